package com.mivorio.dev230557.app223248;

/**
 * Takes the thumbnail from a media thumbnail nested in a media content element, overwriting any
 * earlier thumb.
 */
final class ContentThumbnailRule extends com.a.a.a.a_2 {
    final FeedRules owner;

    ContentThumbnailRule(FeedRules owner, com.a.a.a.c type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void a(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
