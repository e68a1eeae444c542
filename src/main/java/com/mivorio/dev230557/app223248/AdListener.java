package com.mivorio.dev230557.app223248;

import android.view.View;

/**
 * Told by a banner network how its ad went: a received ad resets the fallback chain, a failed
 * ad's view is handed on so the next network can take its place.
 */
interface AdListener {
	/**
	 * A received ad makes later failures start the chain from the top.
	 */
	void resetFallbackIndex();

	void showFallbackAd(View failedView);
}
