package com.mivorio.dev230557.app223248;

import android.widget.Toast;

/**
 * Shows a feed service message to the user; posted to the main thread.
 */
final class MessageRunnable implements Runnable {
    final RssService service;
    private final String message;

    MessageRunnable(RssService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        // The service serves as the toast's context. Toast needs a thread with a Looper, so this
        // must run on one.
        Toast.makeText(service, message, Toast.LENGTH_LONG).show();
    }
}
