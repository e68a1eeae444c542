package com.mivorio.dev230557.app223248;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the panel once its closing animation has run.
 */
final class SlidingPanelAnimationListener implements Animation.AnimationListener {
	private final SlidingPanel panel;

	SlidingPanelAnimationListener(SlidingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
