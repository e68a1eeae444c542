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
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) view.findViewById(R.id.date)).setText(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
        ((TextView) view.findViewById(R.id.description)).setText(
                Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("description"))).toString());
        final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
            final String url = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            thumbnail.setImageDrawable(null);
            thumbnail.setTag(Integer.valueOf(id));
            boolean show = (showImages || showVideo) && url.length() > 0;
            thumbnail.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                final DrawableCallback target = new ImageViewDrawableCallback(thumbnail, id);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputStream in = new URL(url).openStream();
                            final Drawable image = Drawable.createFromStream(in, null);
                            in.close();
                            thumbnail.post(new Runnable() {
                                @Override
                                public void run() {
                                    target.onDrawableLoaded(image);
                                }
                            });
                        } catch (Exception e) {
                            // no thumbnail: the row keeps its blank image
                        }
                    }
                }).start();
            }
        }
    }
}
