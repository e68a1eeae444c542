/*
 * A TextView that always reports itself focused and drops focus losses, so focus-dependent
 * TextView behaviour such as marquee scrolling keeps running when another view or window takes
 * focus.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
                public ScrollingTextView(Context context) {
                                super(context);
                }
 
                public ScrollingTextView(Context context, AttributeSet attrs) {
                                super(context, attrs);
                }
 
                public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
                                super(context, attrs, defStyle);
                }
 
                @Override
                public boolean isFocused() {
                                // Always true, whatever the real focus state, so TextView code
                                // that checks isFocused behaves as if the view held focus.
                                return true;
                }
 
                @Override
                protected void onFocusChanged(boolean focused, int direction,
                                                Rect previouslyFocusedRect) {
                                // Only focus gains are forwarded; a loss never reaches TextView,
                                // so it does not react to losing focus.
                                if (focused) {
                                                super.onFocusChanged(focused, direction, previouslyFocusedRect);
                                }
                }
 
                @Override
                public void onWindowFocusChanged(boolean focused) {
                                // Same rule for window focus: losing it is ignored, gaining it is
                                // passed on.
                                if (focused) {
                                                super.onWindowFocusChanged(focused);
                                }
                }
}
