/*
 * Immutable holder of the seven values parsed from the 7.html line. Each getter returns its field
 * unchanged, and a single all-zero instance with an empty song stands for a failed read.
 */
package com.mivorio.dev230557.app223248;

/**
 * Listener statistics of a SHOUTcast-style server, as its 7.html page gives them.
 */
final class StreamStats {
  /**
   * A server really reporting all zeros gives equal field values, so only the reference tells this
   * instance apart.
   */
  private static final StreamStats EMPTY = new StreamStats(0, 0, 0, 0, 0, 0, "");

  private final int currentListeners;
  private final int streamStatus;
  private final int peakListeners;
  private final int maxListeners;
  private final int uniqueListeners;
  private final int bitrate;
  private final String currentSong;

  /**
   * Arguments follow the comma order of the page: current, status, peak, max, unique, bitrate,
   * song.
   */
  StreamStats(int currentListeners, int streamStatus, int peakListeners, int maxListeners,
      int uniqueListeners, int bitrate, String currentSong) {
    this.currentListeners = currentListeners;
    this.streamStatus = streamStatus;
    this.peakListeners = peakListeners;
    this.maxListeners = maxListeners;
    this.uniqueListeners = uniqueListeners;
    this.bitrate = bitrate;
    this.currentSong = currentSong;
  }

  /** The one "no data" instance; callers compare against it by reference. */
  static StreamStats empty() {
    return EMPTY;
  }

  int getCurrentListeners() {
    return currentListeners;
  }

  int getStreamStatus() {
    return streamStatus;
  }

  int getPeakListeners() {
    return peakListeners;
  }

  int getMaxListeners() {
    return maxListeners;
  }

  int getUniqueListeners() {
    return uniqueListeners;
  }

  int getBitrate() {
    return bitrate;
  }

  String getCurrentSong() {
    return currentSong;
  }
}
