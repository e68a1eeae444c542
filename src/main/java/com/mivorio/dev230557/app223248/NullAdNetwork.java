/*
 * Behaves exactly like BlankAdNetwork: each check returns false, inflateView yields null, and both
 * the layout and stub ids are 0, so no ad view can come from it.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Ad network that never shows anything.
public final class NullAdNetwork extends InlineBanner {

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	public boolean show(Activity activity, ViewGroup viewGroup, AdPosition host) {
		return false;
	}

	@Override
	public View inflateView(LayoutInflater layoutInflater) {
		return null;
	}
	
	@Override
	protected boolean bindView(View adView) {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		// 0 is the null resource id, so no layout can be inflated from it.
		return 0;
	}

	@Override
	protected int getStubViewId() {
		return 0;
	}

	@Override
	public boolean inflateStub(Activity activity) {
		return false;
	}
	    
}
