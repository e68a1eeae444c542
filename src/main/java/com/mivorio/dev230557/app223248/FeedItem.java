package com.mivorio.dev230557.app223248;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Collects the parsed values of one item and writes the row when the item ends (field ITEM). The
 * channel's old rows are deleted at the first new row, so a fetch that yields no item keeps them.
 */
final class FeedItem {
    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final ContentValues values = new ContentValues();
    /**
     * The channel image is not cleared between items, so every row after it has been read carries
     * it.
     */
    private String channelImage = "";
    private boolean oldRowsDeleted = false;
    /**
     * The thumbnail is kept outside values so it can default to the empty string for a row without
     * one.
     */
    String thumbnail = "";

    FeedItem(ContentResolver resolver, long channelId, boolean mediaSupport) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
    }

    void setValue(String field, String value) {
        if (field.equals("ITEM")) {
            // The delete runs only once per FeedItem, at its first item; later items only add
            // rows.
            if (!oldRowsDeleted) {
                resolver.delete(FeedProvider.CONTENT_URI, "channel_id=?", new String[] { String.valueOf(channelId) });
                oldRowsDeleted = true;
            }
            values.put("channel_id", channelId);
            values.put("thumb", thumbnail);
            values.put("channel_image", channelImage);
            resolver.insert(FeedProvider.CONTENT_URI, values);
            // values is cleared after each insert, so the next item starts empty; thumbnail is
            // reset too.
            values.clear();
            thumbnail = "";
        } else if (value == null || value.length() == 0
                || (!mediaSupport && (field.equals("thumb") || field.equals("media_link")))) {
            // nothing to keep: a missing attribute, an empty text, or media without media support
        } else if (field.equals("thumb")) {
            thumbnail = value;
        } else if (field.equals("channel_image")) {
            channelImage = value;
        } else {
            // Any other field name is stored as a column of that name.
            values.put(field, value);
        }
    }
}
