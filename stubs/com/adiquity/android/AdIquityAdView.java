// Stand-in for the AdIquity ad SDK's banner view (com.adiquity.android.AdIquityAdView), with only the members
// the app calls. No ad server is reached: startAds paints a plain grey placeholder and reports it to the
// listener as the ad received; onPause/onResume stop and restart that report.
package com.adiquity.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIquityAdView extends FrameLayout {
    public static final int ADIQUITY_AD_UNIT_320_48 = 1;
    private AdIquityAdListener listener;
    private boolean paused;

    public AdIquityAdView(Context context) {
        super(context);
    }

    public AdIquityAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String siteId, String zoneId, int adUnit) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAdListener(AdIquityAdListener listener) {
        this.listener = listener;
    }

    public void useInternalBrowser(boolean internal) {
    }

    public void startAds() {
        paused = false;
        setBackgroundColor(0xFFCCCCCC);
        post(new Runnable() {
            public void run() {
                if (listener != null && !paused) listener.adRequestCompleted(AdIquityAdView.this);
            }
        });
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
