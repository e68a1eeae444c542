package com.mivorio.dev230557.app223248;

/**
 * Uses an item enclosure as the thumbnail when its type contains "image"; length is requested but
 * never used.
 */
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

        String str = "handleParsedAttribute: " + valueNumber;
        switch (valueNumber) {
            case 0:
                this.linkType = value;
                str = "link type: " + this.linkType;
                break;
            case 1:
                this.enclosureUrl = value;
                str = "image enclosure url: " + this.enclosureUrl;
                str = "image enclosure type: " + this.linkType;
                // Relies on type being read before url. When the type is not an image, control
                // falls through to default, which only builds a string.
                if (!(this.linkType == null || this.linkType.indexOf("image") == -1)) {
                    item.setValue("thumb", this.enclosureUrl);
                    break;
                }
            default:
                str = "link value: " + value;
        }
    }
}
