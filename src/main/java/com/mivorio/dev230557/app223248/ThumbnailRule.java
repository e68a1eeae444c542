package com.mivorio.dev230557.app223248;

/**
 * Sets the thumbnail from the url attribute of a media thumbnail element; a later match overwrites
 * an earlier one.
 */
final class ThumbnailRule extends com.a.a.a.a_2 {

    final FeedRules owner;

    ThumbnailRule(FeedRules owner, com.a.a.a.c type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void a(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
