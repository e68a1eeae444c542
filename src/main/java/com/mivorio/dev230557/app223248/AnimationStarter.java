/*
 * Runnable that starts a stored animation on a weakly held view. It skips the animation when the
 * view has been collected or is GONE, but an INVISIBLE view still gets it.
 */
package com.mivorio.dev230557.app223248;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference viewRef;
	private final Animation animation;
	
	public AnimationStarter(View view, Animation animation) {
		viewRef = new WeakReference(view);
		this.animation = animation;
	}
	
	public void run() {
		View view = (View) viewRef.get();
		Animation animation = this.animation;
		if (view != null && animation != null) {
			int visibility = view.getVisibility();
			if (visibility != View.GONE) {
				view.startAnimation(animation);
			}
		}
	}			
}
