package com.mivorio.dev230557.app223248;

// AdMob banner slot. No AdMob view is bundled and AdNetworkChooser never creates one; only the lifecycle
// hooks of InlineBanner are called on it.
public abstract class AdMobNetwork extends InlineBanner {
}
