package com.mivorio.dev230557.app223248;

/**
 * Receives the listener statistics a StreamInfoTask read from a stream server.
 */
interface TrackInfoListener {
  /**
   * Gets StreamStats.empty() when the page could not be read or parsed.
   */
  void onTrackInfo(StreamStats info);
}
