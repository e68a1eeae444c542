/*
 * Stores the url attribute of a Media RSS thumbnail nested inside media:content as the item's
 * thumb, whatever value number it is given.
 */
package com.mivorio.dev230557.app223248;

final class ContentThumbnailRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    ContentThumbnailRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
