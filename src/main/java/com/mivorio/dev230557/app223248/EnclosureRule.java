/*
 * Handles an RSS enclosure element whose attributes arrive as type, url and length (values 0, 1
 * and 2). It stores the type, and when the url arrives it sets the item's thumb only if the type
 * contains "image". The length value matches no case and has no effect.
 */
package com.mivorio.dev230557.app223248;

final class EnclosureRule extends com.xml.parser.rules.BaseRule {
    private String linkType = "";
    private String enclosureUrl = "";

    final FeedRules owner;

    EnclosureRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;

        switch (valueNumber) {
            case 0:
                this.linkType = value;
                break;
            case 1:
                this.enclosureUrl = value;
                // Relies on type being read before url. When the type is not an image, nothing
                // is set.
                if (!(this.linkType == null || this.linkType.indexOf("image") == -1)) {
                    item.setValue("thumb", this.enclosureUrl);
                    break;
                }
        }
    }
}
