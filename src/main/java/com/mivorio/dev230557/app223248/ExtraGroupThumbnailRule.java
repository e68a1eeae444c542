/*
 * Stores the url of a media:thumbnail inside a media:group as the item's thumb. FeedRules adds
 * this rule only when channel-level thumbnails are requested.
 */
package com.mivorio.dev230557.app223248;

final class ExtraGroupThumbnailRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    ExtraGroupThumbnailRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
