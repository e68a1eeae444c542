package com.mivorio.dev230557.app223248;

/**
 * Receives the tags an AssetInfoTask or UriInfoTask read; null when none could be read.
 */
interface MetadataListener {
  /**
   * May be called with null. Implementations check for it before reading any tags.
   */
  void onMetadataLoaded(TrackMetadata metadata);
}
