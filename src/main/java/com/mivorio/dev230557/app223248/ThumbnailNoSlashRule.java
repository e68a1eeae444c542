/*
 * Copies each value it receives into the item's thumb. FeedRules binds it to the Media RSS
 * thumbnail path whose namespace URI has no trailing slash.
 */
package com.mivorio.dev230557.app223248;

final class ThumbnailNoSlashRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    ThumbnailNoSlashRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
