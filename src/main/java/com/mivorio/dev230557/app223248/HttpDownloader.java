package com.mivorio.dev230557.app223248;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Locale;

/**
 * Fetches a url into a file over HTTP.
 */
final class HttpDownloader {
	private HttpDownloader() {
	}

	/**
	 * Throws for an HTTP error or a reply whose Content-Type is one of unacceptableMimeTypes.
	 * Stops early when the listener is cancelled. The file is kept only when the whole body
	 * arrived.
	 */
	static void download(String url, File dest, String acceptHeader, Collection<String> unacceptableMimeTypes,
			DownloadProgressListener listener) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A null acceptHeader leaves the connection's default Accept header.
			if (acceptHeader != null) {
				connection.setRequestProperty("Accept", acceptHeader);
			}
			// getResponseCode sends the request; only 200 is accepted, so redirects that are not
			// followed also throw.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
			}
			String contentType = connection.getContentType();
			if (contentType != null && unacceptableMimeTypes != null) {
				// Example: "Audio/MPEG; charset=x" gives "audio/mpeg". Locale.US keeps case
				// mapping independent of the device locale.
				String mimeType = contentType.split(";")[0].trim().toLowerCase(Locale.US);
				if (unacceptableMimeTypes.contains(mimeType)) {
					throw new IOException("Unacceptable MIME type " + mimeType);
				}
			}
			// This is -1 when the server sends no length, and then bytes never equals total.
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			// The file is opened only after the status and type checks pass, so a rejected reply
			// leaves no file behind.
			OutputStream out = new FileOutputStream(dest);
			boolean complete = false;
			try {
				byte[] buffer = new byte[8192];
				long bytes = 0;
				int count;
				// Cancellation is checked before each read, so at most one more 8192-byte chunk is
				// written after it is set.
				while (!listener.cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					bytes += count;
					listener.onProgress(bytes, total);
				}
				// complete stays false when a read or write throws, so a partial file is deleted.
				complete = !listener.cancelled;
			} finally {
				in.close();
				out.close();
				if (!complete) {
					dest.delete();
				}
			}
		} finally {
			connection.disconnect();
		}
	}
}
