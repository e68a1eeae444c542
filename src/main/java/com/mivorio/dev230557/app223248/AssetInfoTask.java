/*
 * Reads the artist, album and year tags of an asset off the UI thread. doInBackground points a
 * MediaMetadataRetriever at the asset's slice of its file and builds a TrackMetadata from the
 * three tags. It releases the retriever and closes the descriptor on every path, so the caller
 * hands over ownership of the descriptor. onPostExecute then passes the result, or null on
 * failure, to the listener on the main thread.
 */
package com.mivorio.dev230557.app223248;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Reads the artist, album and year tags of an asset; null when they cannot be read.
 */
final class AssetInfoTask extends AsyncTask<AssetFileDescriptor, Void, TrackMetadata>
    implements Cancelable {
  private final MetadataListener listener;

  AssetInfoTask(MetadataListener listener) {
    this.listener = listener;
  }

  @Override
  protected TrackMetadata doInBackground(AssetFileDescriptor... fds) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // The asset is a region inside a larger file, so the start offset and length keep the
      // retriever from reading past it.
      retriever.setDataSource(fds[0].getFileDescriptor(), fds[0].getStartOffset(),
          fds[0].getLength());
      return readTags(retriever);
    } catch (RuntimeException e) {
      // Any runtime failure, such as an unreadable file, becomes a null result rather than a
      // crash.
      return null;
    } finally {
      // This runs after both the return and the catch, so the retriever and descriptor are freed
      // whether or not the tags were read.
      release(retriever);
      try {
        fds[0].close();
      } catch (IOException e) {
        // nothing more to free
      }
    }
  }

  @Override
  protected void onPostExecute(TrackMetadata metadata) {
    listener.onMetadataLoaded(metadata);
  }

  static TrackMetadata readTags(MediaMetadataRetriever retriever) {
    // extractMetadata returns null for a missing tag, so any of the three fields may be null.
    return new TrackMetadata(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
  }

  static void release(MediaMetadataRetriever retriever) {
    try {
      retriever.release();
    } catch (Exception e) {
      // already released
    }
  }
}
