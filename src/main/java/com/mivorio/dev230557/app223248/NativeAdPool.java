package com.mivorio.dev230557.app223248;

/**
 * Native-ad pool; no native network is configured, so its events change nothing.
 */
final class NativeAdPool extends AdNetworkBase {
}
