package com.mivorio.dev230557.app223248;

/**
 * Artist, album and year tags of an audio file.
 */
final class TrackMetadata {
  private final String artist;
  private final String album;
  private final String year;

  /**
   * Plain immutable holder; nothing here checks or changes the values.
   */
  TrackMetadata(String artist, String album, String year) {
    this.artist = artist;
    this.album = album;
    this.year = year;
  }

  String getArtist() {
    return artist;
  }

  String getAlbum() {
    return album;
  }

  String getYear() {
    return year;
  }
}
