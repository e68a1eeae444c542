/*
 * Shows track info for an item after the lookup failed. It removes dialog 3, clears and updates
 * the info, fills only the title and description from the item, leaving the other fields empty,
 * then shows dialog 2 and records an analytics event.
 */
package com.mivorio.dev230557.app223248;

final class TrackInfoErrorRunnable implements Runnable {
  final Radio13023 radio;
  final AudioItem item;

  TrackInfoErrorRunnable(Radio13023 radio, AudioItem item) {
    this.radio = radio;
    this.item = item;
  }

  @Override
  public final void run() {
    radio.removeDialog(3);
    radio.clearTrackInfo();
    radio.updateTrackInfoDialog();
    radio.trackInfoTitle = item.getTitle();
    radio.trackInfoArtist = "";
    radio.trackInfoAlbum = "";
    radio.trackInfoYear = "";
    radio.trackInfoShoutcast = "";
    radio.trackInfoDescription = item.getDescription();
    radio.updateTrackInfoViews();
    radio.showingTrackInfo = true;
    radio.showDialog(2);
    Analytics.trackCustomEvent("Radio", "Show Track Info", "Error (AssetFileDescriptor)");
  }
}
