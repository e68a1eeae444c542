/*
 * Handles a link element whose values arrive as rel, type and then the link value. When the third
 * value arrives, it may set link, or both media_link and thumb.
 */
package com.mivorio.dev230557.app223248;

final class RssItemLinkRule extends com.xml.parser.rules.BaseRule {
    private String value = "";
    private String rel = "";
    private String type = "";

    final FeedRules owner;

    RssItemLinkRule(FeedRules owner, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        switch (valueNumber) {
            case 0:
                this.rel = value;
                break;
            case 1:
                this.type = value;
                break;
            case 2:
                this.value = value;
                // A missing type or "text/html", together with a missing rel, "self" or
                // "alternate", gives a page link. An image type with rel "enclosure" gives a
                // thumbnail and media link. The two type conditions exclude each other, so at most
                // one branch runs.
                if ((type == null || type.equals("text/html"))
                        && (rel == null || rel.equals("self") || rel.equals("alternate"))) {
                    item.setValue("link", value);
                }
                if (type != null && type.indexOf("image") != -1 && rel != null && rel.equals("enclosure")) {
                    item.setValue("media_link", value);
                    item.setValue("thumb", value);
                }
        }
    }
}
