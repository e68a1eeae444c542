// Stand-in for the MobPartner ad SDK's banner view (com.mobpartner.android.publisher.views.MobPartnerAdBanner),
// with only the members the app calls. No ad server is reached: getMobPartnerAd paints a plain grey placeholder
// and reports it to the listener as the campaign loaded and the ad shown, unless the banner was stopped.
package com.mobpartner.android.publisher.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;

public class MobPartnerAdBanner extends MobPartnerAdView {
    private MobPartnerAdListener listener;
    private boolean stopped;

    public MobPartnerAdBanner(Context context) {
        super(context);
    }

    public MobPartnerAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoolId(String poolId) {
    }

    public void setMobPartnerAdListener(MobPartnerAdListener listener) {
        this.listener = listener;
    }

    public void getMobPartnerAd() {
        stopped = false;
        setBackgroundColor(0xFFBBBBBB);
        post(new Runnable() {
            public void run() {
                if (listener != null && !stopped) {
                    listener.onLoadAdSucceeded(MobPartnerAdBanner.this, new MobPartnerAdCampaign());
                    listener.onAdChanged(MobPartnerAdBanner.this, new MobPartnerAdObject());
                }
            }
        });
    }

    public void setBannerRotationPeriod(long periodMs) {
    }

    public void stopOrPauseMobPartnerAd() {
        stopped = true;
    }
}
