package com.mivorio.dev230557.app223248;

import android.view.View;

/**
 * A bundled image banner; always available, so it is also the last link of the fallback chain.
 * A tap opens the app maker's page through AdClickListener.
 */
public final class StaticBannerNetwork extends InlineBanner {
	private String landingUrl;

	public StaticBannerNetwork(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	@Override
	protected boolean isEnabled() {
		// Needs no SDK or network, so it can always end the fallback chain.
		return true;
	}

	@Override
	protected boolean bindView(View view) {
		// Without an inflated view there is nothing to bind, and false reports the failure.
		if (view == null) {
			return false;
		}
		view.setOnClickListener(new AdClickListener(view, getStubViewId(), callback));
		return true;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.static_banner;
	}

	@Override
	protected int getStubViewId() {
		return R.id.ad_stub;
	}
}
