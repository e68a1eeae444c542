package com.mivorio.dev230557.app223248;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Reads the artist, album and year tags of a file or URL; null when they cannot be read.
 */
final class UriInfoTask extends AsyncTask<String, Void, TrackMetadata> implements Cancelable {
  private final MetadataListener listener;

  UriInfoTask(MetadataListener listener) {
    this.listener = listener;
  }

  @Override
  protected TrackMetadata doInBackground(String... uris) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // The overload with a header map is the one that accepts network URLs. The empty map adds no
      // headers.
      retriever.setDataSource(uris[0], new HashMap<String, String>());
      return AssetInfoTask.readTags(retriever);
    } catch (RuntimeException e) {
      return null;
    } finally {
      // Runs on every path, including after a failure.
      AssetInfoTask.release(retriever);
    }
  }

  @Override
  protected void onPostExecute(TrackMetadata metadata) {
    listener.onMetadataLoaded(metadata);
  }
}
