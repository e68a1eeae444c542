package com.mivorio.dev230557.app223248;

import android.view.View;

// LeadBolt banner slot. No LeadBolt view is bundled, so it is never enabled and shows nothing.
public final class LeadBoltNetwork extends InlineBanner {
	private String sectionId;

	public LeadBoltNetwork(String sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean bindView(View adView) {
		// No view is ever bound, so binding always reports failure.
		return false;
	}

	@Override
	protected int getLayoutResId() {
		// 0 means there is no layout to inflate, in line with isEnabled returning false.
		return 0;
	}

	@Override
	protected int getStubViewId() {
		return R.id.ad_stub;
	}
}
