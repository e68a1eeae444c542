// Stand-in for the MobPartner ad SDK's base ad view (com.mobpartner.android.publisher.views.MobPartnerAdView).
package com.mobpartner.android.publisher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobPartnerAdView extends FrameLayout {
    public MobPartnerAdView(Context context) {
        super(context);
    }

    public MobPartnerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
