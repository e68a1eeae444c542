package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that lets ExtendedWebView children claim horizontal drags, so their content scrolls
 * instead of the pages.
 */
public class WebViewPager extends ViewPager {
	
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// dx is negated before the web view is asked.
		if (v instanceof ExtendedWebView)
			return ((ExtendedWebView) v).canScrollHorizontallyBy(-dx);
		else
			return super.canScroll(v, checkV, dx, x, y);
	}
}
