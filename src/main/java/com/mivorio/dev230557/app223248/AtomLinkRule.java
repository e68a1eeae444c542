/*
 * Handles one Atom link element per feed item, whose type, rel and href attributes arrive as value
 * numbers 0, 1 and 2. The first two are kept in fields, and when href arrives the rule decides
 * whether the URL is an image enclosure, a page link, or neither.
 */
package com.mivorio.dev230557.app223248;

final class AtomLinkRule extends com.xml.parser.rules.BaseRule {
    final FeedRules owner;

    private String type = "";
    private String rel = "";
    private String href = "";

    AtomLinkRule(FeedRules fr, com.xml.parser.rules.RuleType type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = fr;
    }

    @Override
    public void handleValue(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        switch (valueNumber) {
            case 0:
                this.type = value;
                break;
            case 1:
                this.rel = value;
                break;
            case 2:
                this.href = value;
                // Example: type "image/jpeg" with rel "enclosure" fills media_link and thumb,
                // while a missing type or "text/html" with rel "alternate" fills link instead.
                if (this.type != null && this.type.indexOf("image") != -1
                        && this.rel != null && this.rel.equals("enclosure")) {
                    item.setValue("media_link", this.href);
                    item.setValue("thumb", this.href);
                }
                if (this.type == null || this.type.equals("text/html")) {
                    if (this.rel == null || this.rel.equals("self") || this.rel.equals("alternate")) {
                        item.setValue("link", value);
                    }
                }
        }
    }
}
