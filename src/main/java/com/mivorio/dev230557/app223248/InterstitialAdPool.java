package com.mivorio.dev230557.app223248;

/**
 * Interstitial pool; no interstitial network is configured, so its events change nothing.
 */
final class InterstitialAdPool extends AdNetworkBase {
}
