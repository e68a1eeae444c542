/*
 * Reads media:content under an RSS 2.0 item, getting the url as value 0 and the type as value 1.
 * Once the type arrives and contains "image", the stored url becomes the item's media_link.
 */
package com.mivorio.dev230557.app223248;

final class MediaContentRule extends com.xml.parser.rules.BaseRule {
    private String url = "";
    private String mediaType = "";

    final Rss20ItemRules owner;

    MediaContentRule(Rss20ItemRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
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
                this.mediaType = value;
                // For example, "image/png" passes, while "video/mp4" or a null type sets nothing.
                if (this.mediaType != null && this.mediaType.indexOf("image") != -1) {
                    item.setValue("media_link", this.url);
                }
        }
    }
}
