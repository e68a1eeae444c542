// Stand-in for the AdMob SDK's ad listener interface, with the events the app handles: no ad received,
// an ad received, and the ad opened by a tap.
package com.google.ads;

/**
 * The AdMob interface also passes the Ad and has more events.
 */
public interface AdListener {
    void onFailedToReceiveAd(AdRequest.ErrorCode error);

    void onReceiveAd();

    void onPresentScreen();
}
