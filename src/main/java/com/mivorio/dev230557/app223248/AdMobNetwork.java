package com.mivorio.dev230557.app223248;

import android.view.View;

// AdMob banner slot. No AdMob view is bundled, so it is never enabled and shows nothing.
public final class AdMobNetwork extends InlineBanner {

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean bindView(View adView) {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected int getStubViewId() {
		return R.id.ad_stub;
	}
}
