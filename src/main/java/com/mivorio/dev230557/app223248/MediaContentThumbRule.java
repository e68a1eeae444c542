/*
 * Handles media:content for any FeedRules, taking the url and then the type. For an image type it
 * always sets media_link, but sets thumb only while the item's thumbnail is still the empty
 * string, so a thumbnail found earlier is kept.
 */
package com.mivorio.dev230557.app223248;

final class MediaContentThumbRule extends com.xml.parser.rules.BaseRule {
    private String url = "";
    private String type = "";

    final FeedRules owner;

    MediaContentThumbRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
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
                this.type = value;
                if (this.type != null && this.type.indexOf("image") != -1) {
                    if ("".equals(item.thumbnail)) {
                        item.setValue("thumb", this.url);
                    }
                    item.setValue("media_link", this.url);
                }
        }
    }

}
