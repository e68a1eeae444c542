/*
 * Handles clicks and ad events for one ad slot. A click opens a fixed web address through
 * EmailLauncher and shows a short toast if no activity can handle it. When an ad fails to arrive,
 * the slot's stub view is hidden, the fallback handler is asked to fill the view, and the failure
 * is tracked. A received ad is tracked and resets the fallback sequence.
 */
package com.mivorio.dev230557.app223248;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class AdClickListener implements View.OnClickListener, com.google.ads.AdListener {
    /**
     * Weak references let the view and the handler be collected while this listener is still
     * registered with the ad view.
     */
    final WeakReference viewRef;
    final WeakReference fallbackRef;
	final int viewId;
	final int fallbackId;

	public AdClickListener(View view, int stubId, AdListener fallbackHandler) {
		viewRef = new WeakReference(view);
		fallbackId = 0;
		viewId = stubId;
		fallbackRef = new WeakReference(fallbackHandler);
	}

	@Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (context != null) {
	    	try {
	    		String marketUrl = "http://www.appmaker.example";
	    		EmailLauncher.launchUrl(context, marketUrl);
	    	} catch (ActivityNotFoundException e) {
	    		Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
	    	}
        }
    }

	@Override
	public void onFailedToReceiveAd(com.google.ads.AdRequest.ErrorCode adFailedResult) {
		if (viewRef != null) {
			View view = (View) viewRef.get();
			if (view != null) {
				View stub = view.findViewById(viewId);
				if (stub != null)
					stub.setVisibility(View.GONE);
				
				AdListener fallbackHandler = (AdListener) fallbackRef.get();
				if (fallbackHandler != null) {
					fallbackHandler.showFallbackAd(view);
				}	
			}
		}
		// The failure is tracked even when the view or the handler has already been collected.
		Analytics.trackAdFailed();
	}

	@Override
	public void onReceiveAd() {
		Analytics.trackAdReceived();
		
		AdListener fallbackHandler = (AdListener) fallbackRef.get();
		if (fallbackHandler != null)
			fallbackHandler.resetFallbackIndex();
	}

	@Override
	public void onPresentScreen() {
		Analytics.trackAdClicked();
	}
}
