/*
 * Receives stream statistics for one audio item, turns them into the radio's track info and shows
 * dialog 2 after removing dialog 3. With real statistics, the title gains the current song and a
 * multi-line Shoutcast block lists status, listener counts and bitrate. A null or empty result
 * shows only the item's title.
 */
package com.mivorio.dev230557.app223248;

final class TrackInfoCallback implements TrackInfoListener {
  final Radio13023 radio;
  final AudioItem item;

  TrackInfoCallback(Radio13023 radio, AudioItem item) {
    this.radio = radio;
    this.item = item;
  }

  @Override
  public final void onTrackInfo(StreamStats info) {
    radio.removeDialog(3);
    radio.clearTrackInfo();
    if (info != null && info != StreamStats.empty()) {
      String nl = System.getProperty("line.separator");
      if (info.getCurrentSong().length() > 0) {
        // Example: title "Jazz FM" and song "Blue" give "Jazz FM", two line separators, then
        // "Blue".
        radio.trackInfoTitle = item.getTitle() + nl + nl + info.getCurrentSong();
      } else {
        radio.trackInfoTitle = item.getTitle();
      }
      // Any nonzero stream status counts as online.
      String status = info.getStreamStatus() != 0 ? "Status: online" : "Status: offline";
      radio.trackInfoShoutcast =
          new StringBuilder(status).append(nl).append("Current Listeners: ").append(info.getCurrentListeners())
              .append(" (").append(info.getUniqueListeners()).append(" unique)").append(nl).append("Peak Listeners: ")
              .append(info.getPeakListeners()).append(nl).append("Max Listeners: ").append(info.getMaxListeners()).append(nl)
              .append("Bitrate: ").append(info.getBitrate()).toString();
    } else {
      radio.trackInfoTitle = item.getTitle();
      radio.trackInfoShoutcast = "";
    }

    radio.trackInfoArtist = "";
    radio.trackInfoAlbum = "";
    radio.trackInfoYear = "";
    radio.trackInfoDescription = this.item.getDescription();
    radio.updateTrackInfoViews();
    radio.showingTrackInfo = true;
    radio.updateTrackInfoDialog();
    radio.showDialog(2);
    Analytics.trackCustomEvent("Radio", "Show Track Info", "7.html");
  }
}
