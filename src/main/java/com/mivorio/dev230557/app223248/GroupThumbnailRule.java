package com.mivorio.dev230557.app223248;

/**
 * Reads a media group thumbnail as the item thumb, overwriting any earlier value.
 */
final class GroupThumbnailRule extends com.a.a.a.a_2 {
    final FeedRules owner;

    GroupThumbnailRule(FeedRules owner, com.a.a.a.c type, String xpathExpr, String... dependencies) {
        super(type, xpathExpr, dependencies);
        this.owner = owner;
    }

    @Override
    public void a(int valueNumber, String value, Object state) {
        FeedItem item = (FeedItem) state;
        item.setValue("thumb", value);
    }
}
