package com.mivorio.dev230557.app223248;

/**
 * The app owner's own banner pool; no network of its own is configured, so it offers no banner.
 */
final class BannerAdPool extends AdNetworkBase {
}
