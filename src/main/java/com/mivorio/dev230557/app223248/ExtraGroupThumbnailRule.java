package com.mivorio.dev230557.app223248;

/**
 * Reads a media group thumbnail; added only when channel-level thumbnails are requested.
 */
final class ExtraGroupThumbnailRule extends com.a.a.a.a_2 {
    final FeedRules owner;

    ExtraGroupThumbnailRule(FeedRules owner, com.a.a.a.c type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void a(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
