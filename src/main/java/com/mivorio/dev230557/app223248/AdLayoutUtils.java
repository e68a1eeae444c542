package com.mivorio.dev230557.app223248;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

final class AdLayoutUtils {
	/**
	 * Inflates a fallback ad layout next to the failed ad: into the failed view's parent, or into
	 * the failed view itself when it is a ViewGroup without a parent. Returns the added view, or
	 * null when there is no layout or no place for it.
	 */
	static View inflateAdLayout(View failedView, int layoutResId) {
		if (failedView == null || layoutResId == 0)
			return null;
		ViewGroup parent = null;
		// The parent is checked first, so a failed ViewGroup that has a parent gets a sibling
		// rather than a child.
		if (failedView.getParent() instanceof ViewGroup)
			parent = (ViewGroup) failedView.getParent();
		else if (failedView instanceof ViewGroup)
			parent = (ViewGroup) failedView;
		if (parent == null)
			return null;
		// attachToRoot is false so the parent's layout params apply; addView then appends the view
		// as the parent's last child.
		View view = LayoutInflater.from(failedView.getContext()).inflate(layoutResId, parent, false);
		parent.addView(view);
		return view;
	}
}
