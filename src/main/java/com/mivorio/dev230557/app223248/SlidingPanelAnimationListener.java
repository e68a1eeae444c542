package com.mivorio.dev230557.app223248;

/**
 * Hides the panel once its closing animation has run.
 */
final class SlidingPanelAnimationListener extends SlideAnimationListener {
	SlidingPanelAnimationListener(SlidingPanel panel) {
		// SlidingPanel is passed as the View, so the base listener hides it.
		super(panel);
	}
}
