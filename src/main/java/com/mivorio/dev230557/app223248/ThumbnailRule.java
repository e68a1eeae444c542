/*
 * Copies each value it receives, the url of a Media RSS thumbnail directly under an item, into the
 * item's thumb field.
 */
package com.mivorio.dev230557.app223248;

final class ThumbnailRule extends com.xml.parser.rules.BaseRule {

    final FeedRules owner;

    ThumbnailRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
