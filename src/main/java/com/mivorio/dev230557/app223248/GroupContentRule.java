/*
 * Reads media:content inside a media:group, receiving the url and then the YouTube format
 * attribute. When the format is exactly "5", the stored url becomes the item's media_link.
 */
package com.mivorio.dev230557.app223248;

final class GroupContentRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    private String url = "";
    private String format = "";

    GroupContentRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        switch (valueNumber) {
            case 0:
                this.url = value;
                break;
            case 1:
                this.format = value;
                // Any other format, or a null one, leaves media_link unchanged.
                if (this.format != null && this.format.equals("5")) {
                    item.setValue("media_link", this.url);
                }
        }
    }
}
