package com.mivorio.dev230557.app223248;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A playlist as saved to an app-private JSON file, with the time it was saved.
 */
final class PlaylistStore {
    /**
     * Volatile so other threads see the loader's updates. It moves from PENDING to RUNNING, then
     * to DONE or ERROR.
     */
    volatile TaskState state = TaskState.PENDING;
    long timestamp;
    JSONObject playlist;

    PlaylistStore() {
    }

    PlaylistStore(Playlist playlist) {
        this.playlist = playlist.toJson();
    }

    /** Throws FileNotFoundException when the file is missing, IOException when it cannot be read. */
    void load(Context context, String filename) throws IOException {
        state = TaskState.RUNNING;
        // The whole file is read into memory before it is parsed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.openFileInput(filename)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // An existing but empty file is a store with nothing in it (see isEmpty).
            JSONObject json = new JSONObject(bytes.size() > 0 ? bytes.toString("UTF-8") : "{\"timestamp\":0,\"playlist\":{}}");
            // A missing timestamp or playlist key throws JSONException. That ends as an
            // IOException with state ERROR.
            timestamp = json.getLong("timestamp");
            playlist = json.getJSONObject("playlist");
            state = TaskState.DONE;
        } catch (IOException | JSONException e) {
            state = TaskState.ERROR;
            // FileNotFoundException is an IOException, so it passes through unwrapped. JSON errors
            // are wrapped.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    void write(DataOutputStream out) throws IOException {
        // The saved time is the time of writing, and this object's timestamp changes with it.
        timestamp = System.currentTimeMillis();
        try {
            out.write(new JSONObject().put("timestamp", timestamp).put("playlist", playlist)
                    .toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** True only after a load that found a playlist without tracks. */
    boolean isEmpty() {
        // playlist is never null here, since load sets it before setting DONE.
        return state == TaskState.DONE && (playlist.optJSONArray("items") == null
                || playlist.optJSONArray("items").length() == 0);
    }
}
