/*
 * Copies each value it receives, the url of a media:thumbnail inside a media:group, into the
 * item's thumb field.
 */
package com.mivorio.dev230557.app223248;

final class GroupThumbnailRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    GroupThumbnailRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
