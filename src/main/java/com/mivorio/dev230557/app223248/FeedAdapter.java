/*
 * Binds each cursor row of the feed table to an inflated row layout, filling in title, date and
 * the description with its HTML markup stripped. When the layout has a thumbnail view, images or
 * video are enabled and the thumb url is not empty, each bind starts a new thread that reads the
 * image over the network and posts it back to the view's queue, where an ImageViewDrawableCallback
 * receives it. The view's tag holds the row's _id, and the callback is built with the same id.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Feed rows: title, date and plain-text description, plus the thumbnail in the media row, loaded
 * in the background and set only if the row still shows the same item.
 */
final class FeedAdapter extends CursorAdapter {
    /**
     * Inflated for each new row; a layout without R.id.thumbnail shows no images at all.
     */
    private final int layoutId;
    private final boolean showImages;
    private final boolean showVideo;

    FeedAdapter(Context context, int layoutId, Cursor cursor, boolean showImages, boolean showVideo) {
        super(context, cursor, 0);
        this.layoutId = layoutId;
        this.showImages = showImages;
        this.showVideo = showVideo;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row view itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) view.findViewById(R.id.date)).setText(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
        ((TextView) view.findViewById(R.id.description)).setText(
                Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("description"))).toString());
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
            String url = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            // Cleared first so a recycled view does not keep showing the previous row's image
            // while the new one loads.
            thumbnail.setImageDrawable(null);
            thumbnail.setTag(Integer.valueOf(id));
            // The thumb column is NOT NULL DEFAULT '', so an item without an image has an empty
            // string rather than null; either flag alone is enough to allow thumbnails.
            boolean show = (showImages || showVideo) && url.length() > 0;
            thumbnail.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                DrawableCallback target = new ImageViewDrawableCallback(thumbnail, id);
                // One thread per bind: while scrolling, earlier loads are not stopped and still
                // post their result.
                new Thread(new ThumbnailLoader(thumbnail, url, target)).start();
            }
        }
    }

    /** Reads the thumbnail on its own thread and posts it to the row's view. */
    static final class ThumbnailLoader implements Runnable {
        final ImageView thumbnail;
        private final String url;
        private final DrawableCallback target;

        ThumbnailLoader(ImageView thumbnail, String url, DrawableCallback target) {
            this.thumbnail = thumbnail;
            this.url = url;
            this.target = target;
        }

        @Override
        public void run() {
            try {
                InputStream in = new URL(url).openStream();
                Drawable image = Drawable.createFromStream(in, null);
                in.close();
                // post runs the setter on the thread that owns the view, since views may only be
                // changed on the main thread.
                thumbnail.post(new ThumbnailSetter(target, image));
            } catch (Exception e) {
                // no thumbnail: the row keeps its blank image
            }
        }
    }

    /** Hands the loaded thumbnail to its callback on the main thread. */
    static final class ThumbnailSetter implements Runnable {
        final DrawableCallback target;
        private final Drawable image;

        ThumbnailSetter(DrawableCallback target, Drawable image) {
            this.target = target;
            this.image = image;
        }

        @Override
        public void run() {
            // Runs on the main thread, by which time the view may already be bound to another row.
            target.onDrawableLoaded(image);
        }
    }
}
