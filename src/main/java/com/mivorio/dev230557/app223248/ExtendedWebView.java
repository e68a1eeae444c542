/*
 * A WebView subclass that adds a test for whether its content can scroll further left or right,
 * built from the view's protected scroll measurements.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Tells whether the content can still scroll horizontally in the direction of changeX
    public final boolean canScrollHorizontallyBy(int changeX) {
        boolean result;

        int scrollX = computeHorizontalScrollOffset();
        // The range is the largest possible offset, total width minus visible width, so content
        // 1000 wide in a 400 view gives 600. The rightward test uses range-1, so offset 599
        // already reports no room.
        int scrollXRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

        // A zero range means the content fits, so neither direction can scroll.
        if (scrollXRange==0) {
            result = false;
        } else if (changeX < 0) {
            // scroll left
            result = scrollX > 0;
        } else {
            // scroll right
            result = scrollX < (scrollXRange-1);
        }

        return result;
    }

}
