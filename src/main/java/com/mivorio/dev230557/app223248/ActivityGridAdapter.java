/*
 * Fills a grid with one row per entry of a titles string array, pairing each title with the
 * subtitle at the same index and an icon fetched through ActivityIconCache. Rows are inflated
 * once, keep their child views in a GridViewHolder set as the row's tag, and are reused on later
 * calls. An icon the cache already holds is shown at once; otherwise a load task is queued and the
 * cache's loader thread is started or replaced, and the thumbnail is left empty. release() frees
 * the typed array and cached icons, and refreshResources() reloads icons from new resources.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class ActivityGridAdapter extends BaseAdapter {
    private final Context context;
    protected final LayoutInflater inflater;
    protected int rowLayoutId;
    protected int thumbnailId;
    protected int titleId;
    protected int subtitleId;
    private String[] titles;
    private String[] subtitles;
    private TypedArray typedArray;
    private int fallbackColor;
    private ActivityIconCache imageLoader = null;
    private Bitmap placeholder = null;

    public ActivityGridAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rowLayoutId = R.layout.mivorio_dashboard_buttongrid_row;
        this.thumbnailId = R.id.dashboard_thumbnail;
        this.titleId = R.id.dashboard_title;
        this.subtitleId = R.id.dashboard_subtitle;
        // The string arrays, icon cache and resource colour are only set up when resources exist;
        // otherwise only the fixed value below is assigned.
        Resources resources = context.getResources();
        if (resources != null)
        {
            this.titles = resources.getStringArray(R.array.activity_titles);
            this.subtitles = resources.getStringArray(R.array.activity_subtitles);
            this.imageLoader = new ActivityIconCache(new ImageDiskCache(context), context);
            try
            {
                this.fallbackColor = resources.getColor(R.color.secondary_color);
                // Returning here skips the fixed fallback, which is reached only when resources
                // are null or the colour resource is not found.
                return;
            }
            catch (Resources.NotFoundException ignored)
            {
            }
        }
        this.fallbackColor = -16743231;
    }

    /**
     * Frees the typed array and the cache's icons, skipping whichever is null.
     */
    public final void release()
    {
        if (typedArray != null)
        {
            typedArray.recycle();
        }
        if (imageLoader != null)
        {
            imageLoader.recycleIcons();
        }
    }

    public final void refreshResources(Context context)
    {
        if (context == null) return;
        if (this.imageLoader != null)
        {
            Resources resources = context.getResources();
            if (resources != null)
                this.imageLoader.reloadIcons(resources);
        }
    }

    /**
     * getView() indexes subtitles with the same positions, so that array must hold at least as
     * many entries as titles.
     */
    public final int getCount()
    {
        return this.titles.length;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        GridViewHolder holder;
        if (view == null)
        {
            // Passing the parent with attachToRoot false gives the row the grid's layout params
            // without adding it; the grid attaches the row itself.
            view = this.inflater.inflate(this.rowLayoutId, parent, false);
            if (view != null)
            {
                holder = new GridViewHolder();
                holder.titleView = (TextView) view.findViewById(this.titleId);
                holder.subtitleView = (TextView) view.findViewById(this.subtitleId);
                holder.thumbnailView = (ImageView) view.findViewById(this.thumbnailId);
                view.setTag(holder);
            }
        }

        if (view != null)
        {
            // Recycled rows still carry the holder set when they were inflated, so findViewById
            // runs once per row.
            holder = (GridViewHolder) view.getTag();
            if (holder != null)
            {
                if (holder.thumbnailView != null)
                {
                    ImageViewDrawableCallback target = new ImageViewDrawableCallback(holder.thumbnailView, position);
                    // The thumbnail is tagged with the position it is asked to show; the tag is
                    // cleared below when the icon can be set right away.
                    holder.thumbnailView.setTag(position);
                    final ActivityIconCache loader = this.imageLoader;
                    Drawable drawable = null;
                    if (loader.callback.hasIcon(position))
                    {
                        drawable = loader.callback.getIcon(position);
                    }
                    // Not cached yet: queue it for the loader thread
                    if (drawable == null)
                    {
                        ImageLoadTask task = new ImageLoadTask(loader);
                        task.position = position;
                        task.target = target;
                        synchronized (loader.loadedIcons) { loader.loadedIcons.add(task); }
                        // A Java thread can only be started once, so a finished loader thread is
                        // replaced by a new one on the same runnable; a thread still running is
                        // not restarted.
                        if (loader.loaderThread.getState() == Thread.State.NEW)
                        {
                            loader.loaderThread.start();
                        }
                        else if (loader.loaderThread.getState() == Thread.State.TERMINATED)
                        {
                            loader.loaderThread = new Thread(loader.loaderRunnable);
                            loader.loaderThread.start();
                        }
                    }
                    if (drawable != null)
                    {
                        holder.thumbnailView.setImageDrawable(drawable);
                        holder.thumbnailView.setTag(null);
                    }
                    else
                    {
                        // Clears any icon left from the row's earlier position.
                        holder.thumbnailView.setImageBitmap(null);
                    }
                }
                if (holder.subtitleView != null)
                {
                    String subtitle = this.subtitles[position];
                    holder.subtitleView.setText(subtitle);
                    // Visibility is set on both branches because a recycled row may carry the
                    // state of its earlier position; GONE makes an empty subtitle take no space.
                    if (subtitle.equals(""))
                    {
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    }
                }
                if (holder.titleView != null)
                {
                    holder.titleView.setText(this.titles[position]);
                }
            }
        }
        return view;
    }

    public final boolean hasStableIds()
    {
        return true;
    }
}
