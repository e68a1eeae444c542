/*
 * Downloads one file per queued Intent on the IntentService worker thread and reports each stage
 * by broadcast: downloading, progress, downloaded, cancelled or error, each keyed by the source
 * URL. onHandleIntent reads the extras and calls downloadFile, which resolves the destination,
 * holds a Wi-Fi lock and passes the transfer to HttpDownloader with a progress listener. Cancel
 * requests reach onStartCommand on the main thread during a download, so the shared URL, flag and
 * listener are volatile.
 */
package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {
    /**
     * Replaced for each download; the cancel paths set its own cancelled flag so the running
     * transfer can see the request.
     */
    volatile DownloadProgressListener progressListener;
    private volatile String currentUrl;
    /**
     * Set by a matching cancel request or by onDestroy; onHandleIntent checks it after
     * downloadFile returns to pick the cancelled or downloaded broadcast.
     */
    private volatile boolean cancelled;

    public FileDownloader() {
        super("FileDownloader");
    }

    /**
     * Returns the destination file, or null on missing arguments or an IOException. A directory
     * path gets a name guessed from the URL, so a URL ending in /song.mp3 saved into a folder
     * becomes folder/song.mp3.
     */
    private File downloadFile(String fromUrl, String toPath, String acceptHeader,
                                        Collection<String> unacceptableMimeTypes, boolean overwrite) {
        if (fromUrl == null || toPath == null) return null;

        File destFile = new File(toPath);
        if (destFile.isDirectory()) {
            // Try to determine file name
            String tryFilename = URLUtil.guessFileName(fromUrl, null, null);
            if (tryFilename == null) throw new IllegalArgumentException("Could not determine filename.");
            destFile = new File(destFile, tryFilename);
        }

        // With overwrite false and the file already present, nothing is fetched and the existing
        // file is returned, so the caller still reports it as downloaded.
        if (overwrite || !destFile.exists()) {
            WifiManager.WifiLock wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "Mivorio-FileDownloader"); // Make sure we stay connected during download

            try {
                if (wifiLock != null) {
                    // Not reference-counted, so the single release in finally frees it however
                    // many times it was acquired.
                    wifiLock.setReferenceCounted(false);
                    try {
                        // If acquiring is refused, the download still goes ahead without the lock.
                        wifiLock.acquire();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }

                String toPathAbsolute = destFile.getAbsolutePath();

                Intent intent = new Intent();
                intent.setAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADING");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromUrl);
                intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", toPathAbsolute);
                sendBroadcast(intent);

                progressListener = new DownloadProgressListener(this, fromUrl);
                HttpDownloader.download(fromUrl, destFile, acceptHeader, unacceptableMimeTypes, progressListener);
            } catch (IOException e) {
                e.printStackTrace();
                broadcastError(fromUrl, e.getMessage());
                return null;
            } finally {
                // Runs on success and on the error return alike, releasing only a lock that is
                // actually held.
                if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
            }
        }

        return destFile;
    }

    private void broadcastCancelled(String fromUri) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.CANCELLED");
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromUri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    private void broadcastError(String fromUri, String errorMessage) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromUri);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.ERROR_MESSAGE", errorMessage);
        sendBroadcast(intent);
    }

    final void broadcastProgress(String fromUrl, long progressBytes, long totalBytes) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.PROGRESS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromUrl);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.PROGRESS_BYTES", progressBytes);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.TOTAL_BYTES", totalBytes);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        if (progressListener != null) progressListener.cancelled = true;

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cancel is handled in onStartCommand
        if ("com.mivorio.dev230557.app223248.FileDownloader.action.CANCEL".equals(intent.getAction())) return;
        // Kept in a field so onStartCommand can match cancel requests against the download in
        // progress.
        currentUrl = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
        String toPath = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.TO_PATH");
        String acceptHeader = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.ACCEPT_HEADER");
        ArrayList<String> unacceptableMimeTypes = intent.getStringArrayListExtra("com.mivorio.dev230557.app223248.extra.UNACCEPTABLE_MIME_TYPES");
        // Overwrite defaults to true when the extra is absent; autoplay below defaults to false.
        boolean overwrite = intent.getBooleanExtra("com.mivorio.dev230557.app223248.extra.OVERWRITE", true);

        if (currentUrl != null && toPath != null) {
            File outFile = downloadFile(currentUrl, toPath, acceptHeader, unacceptableMimeTypes, overwrite);
            // Checked before outFile, so a cancel during the transfer reports cancelled even if a
            // file was produced.
            if (cancelled) {
                // If download was cancelled, don't broadcast a downloaded event
                broadcastCancelled(currentUrl);
            } else if (outFile != null) {
                boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", false);
                String fromUrl = currentUrl;
                String toPathAbsolute = outFile.getAbsolutePath();
                Intent downloadedIntent = new Intent();
                downloadedIntent.setAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADED");
                downloadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                downloadedIntent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromUrl);
                downloadedIntent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", toPathAbsolute);
                downloadedIntent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", autoPlay);
                sendBroadcast(downloadedIntent);
            }
        } else {
            // One of the required extras is missing, and the reported URL may itself be null.
            broadcastError(currentUrl, "Invalid Parameters");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;

        if (intent != null) {
            action = intent.getAction();
            // Runs on the main thread as soon as the cancel arrives, whereas onHandleIntent would
            // only see it after the current download finishes.
            if (action != null && action.equals("com.mivorio.dev230557.app223248.FileDownloader.action.CANCEL")) {
                // An empty url never matches; otherwise it must equal currentUrl, so a cancel for
                // "a" only acts while "a" is the active download.
                String url = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");

                // A missing url cancels whatever is currently downloading
                if (url == null || url.length() > 0 && url.equals(currentUrl)) {
                    cancelled = true;
                    if (progressListener!=null) progressListener.cancelled = true;

                    // The broadcast carries the active URL, which is still null if no download has
                    // started.
                    broadcastCancelled(currentUrl);
                    stopSelf();
                }
            }
        }

        // The superclass still queues this intent, cancels included, and onHandleIntent then skips
        // the cancels.
        return super.onStartCommand(intent, flags, startId);
    }
}
