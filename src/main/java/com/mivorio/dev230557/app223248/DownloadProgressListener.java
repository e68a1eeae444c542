package com.mivorio.dev230557.app223248;

/**
 * Reports the progress of one FileDownloader transfer; setting cancelled stops the transfer.
 */
final class DownloadProgressListener {
	final FileDownloader downloader;
	final String url;
	volatile boolean cancelled;
	/**
	 * This starts at 0, so the first chunk is always reported.
	 */
	private long lastReport;

	DownloadProgressListener(FileDownloader downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	// At most two progress broadcasts a second, and always the last one.
	final void onProgress(long bytes, long total) {
		long now = System.currentTimeMillis();
		// For example, chunks read at 0, 200 and 600 ms are reported at 0 and 600 ms, and the
		// final chunk is always reported.
		if (now - lastReport >= 500 || bytes == total) {
			lastReport = now;
			downloader.broadcastProgress(url, bytes, total);
		}
	}
}
