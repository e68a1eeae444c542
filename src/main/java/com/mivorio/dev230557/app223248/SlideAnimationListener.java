package com.mivorio.dev230557.app223248;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view (a banner, a sliding panel) once it has slid out of sight.
 */
class SlideAnimationListener implements Animation.AnimationListener {
	private final View view;

	SlideAnimationListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, not INVISIBLE, so the hidden view also stops taking layout space once it has slid
		// out.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
