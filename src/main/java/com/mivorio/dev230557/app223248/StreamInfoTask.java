package com.mivorio.dev230557.app223248;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads the listener statistics of a SHOUTcast-style stream from the "7.html" page on the stream's
 * host and port. The page body is "current,status,peak,max,unique,bitrate,song". Any failure is
 * reported as StreamStats.empty().
 */
final class StreamInfoTask extends AsyncTask<String, Void, StreamStats> implements Cancelable {
  private final TrackInfoListener listener;

  StreamInfoTask(TrackInfoListener listener) {
    this.listener = listener;
  }

  @Override
  protected StreamStats doInBackground(String... uris) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(new URL(uris[0]), "/7.html").openConnection();
      try {
        // The servers hand this page only to browsers.
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android)");
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          return StreamStats.empty();
        }
        InputStream in = connection.getInputStream();
        // With the \A delimiter the whole body is one token. An empty body throws, and the catch
        // below returns empty stats.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Tags are stripped first. Limit 7 keeps commas in the song in the last field:
        // "<body>12,1,40,100,30,128,A, B</body>" gives song "A, B".
        String[] f = body.replaceAll("<[^>]*>", "").trim().split(",", 7);
        return new StreamStats(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()),
            Integer.parseInt(f[2].trim()), Integer.parseInt(f[3].trim()),
            Integer.parseInt(f[4].trim()), Integer.parseInt(f[5].trim()), f.length > 6 ? f[6] : "");
      } finally {
        connection.disconnect();
      }
    } catch (Exception e) {
      // Network errors, short bodies and non-numeric fields all end here as empty().
      return StreamStats.empty();
    }
  }

  @Override
  protected void onPostExecute(StreamStats stats) {
    listener.onTrackInfo(stats);
  }
}
