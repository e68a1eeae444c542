/*
 * Caches a grid row's title, subtitle and thumbnail views so ActivityGridAdapter looks them up
 * once per inflated row.
 */
package com.mivorio.dev230557.app223248;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder
{
   TextView titleView = null;
   TextView subtitleView = null;
   ImageView thumbnailView = null;
   int position = 0;
}
