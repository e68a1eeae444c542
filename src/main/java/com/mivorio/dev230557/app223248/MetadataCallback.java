/*
 * Receives loaded metadata for one audio item, fills the radio's track info fields and shows the
 * track info dialog. It first removes dialog 3 and clears the old info. A null metadata result
 * leaves artist, album and year empty. The item's own title and description are used in both
 * cases, and the Shoutcast text is set to empty.
 */
package com.mivorio.dev230557.app223248;

final class MetadataCallback implements MetadataListener {
  final Radio13023 radio;
  final AudioItem item;

  MetadataCallback(Radio13023 radio, AudioItem item) {
    this.radio = radio;
    this.item = item;
  }

  @Override
  public final void onMetadataLoaded(TrackMetadata metadata) {
    radio.removeDialog(3);
    radio.clearTrackInfo();
    radio.trackInfoTitle = item.getTitle();
    if (metadata != null) {
      radio.trackInfoArtist = metadata.getArtist();
      radio.trackInfoAlbum = metadata.getAlbum();
      radio.trackInfoYear = metadata.getYear();
    } else {
      radio.trackInfoArtist = "";
      radio.trackInfoAlbum = "";
      radio.trackInfoYear = "";
    }
    radio.trackInfoShoutcast = "";
    radio.trackInfoDescription = item.getDescription();
    radio.updateTrackInfoViews();
    radio.showingTrackInfo = true;
    radio.updateTrackInfoDialog();
    radio.showDialog(2);
    Analytics.trackCustomEvent("Radio", "Show Track Info", "MediaMetadata");
  }
}
