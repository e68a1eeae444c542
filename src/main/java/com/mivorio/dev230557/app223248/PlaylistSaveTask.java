/*
 * Saves the first playlist passed in as a timestamped PlaylistStore in an app-private file,
 * returning true on success and false on an I/O failure.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a playlist to an app-private file in the background.
 */
final class PlaylistSaveTask extends BackgroundTask<Playlist, Boolean> {
    private final Context context;
    private final String filename;

    PlaylistSaveTask(Context context, String filename) {
        // Keeps the application context, so the task holds no activity.
        this.context = context.getApplicationContext();
        this.filename = filename;
    }

    @Override
    protected Boolean doInBackground(Playlist... playlists) {
        // Try-with-resources closes the stream, which flushes the buffer; MODE_PRIVATE replaces
        // any earlier file.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                context.openFileOutput(filename, Context.MODE_PRIVATE)))) {
            new PlaylistStore(playlists[0]).write(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
