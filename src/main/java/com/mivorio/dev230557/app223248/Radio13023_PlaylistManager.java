/*
 * Runs playlist work on the IntentService worker thread, one queued intent at a time. A LOAD
 * intent reads a playlist from a private file and accepts it only if its stored timestamp is
 * within a maximum age. An EXPAND intent builds a full playlist from four string-array resources
 * plus metadata copied from a given playlist, and can then save it. A SAVE intent writes a
 * playlist to a private file. Each outcome is reported by a broadcast carrying the filename,
 * playlist or playlist id as extras. Progress is kept in the status field and mirrored under the
 * STATUS key of a private SharedPreferences file, so the static isSaving, isLoading and
 * isExpanding checks can read it from any context; CANCEL is acted on in onStartCommand.
 */
package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads, expands and saves playlists in a background thread and reports
 * the results to the caller by broadcast.
 * 
 * Saves playlists to a file on the Android filesystem (app private area). When loading
 * a playlist, checks its age and reports it as stale if too old.
 * 
 */
public class Radio13023_PlaylistManager extends IntentService {

    /**
     * Written only by onStartCommand on the main thread and read by the worker thread, so volatile
     * makes the write visible there; nothing resets it, so once set it stays set for this service
     * instance.
     */
    private volatile boolean cancelled;

    /**
     * Holds the store of the latest load or save; each loadPlaylist and savePlaylist call replaces
     * it, and onStartCommand and onDestroy mark it CANCELLED to stop work in progress.
     */
    private volatile PlaylistStore store;

    /**
     * Set only by an EXPAND intent, but kept afterwards, so the LOAD cancellation check also
     * consults it.
     */
    private volatile PlaylistExpander expander;

    /**
     * Last status set through setStatus; error and not-loaded broadcasts send its name as the
     * STATUS extra, so it must be set before they are sent.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * The name is used for the IntentService worker thread.
     */
    public Radio13023_PlaylistManager() {
        super("Radio13023_PlaylistManager");
    }

    // Open named playlist, content from file (if file not old), or null if needs update
    private Playlist loadPlaylist(String filename, long maxAge) {
        // Try to open file
        store = new PlaylistStore();

        if (store == null) {
            return null;
        }

        Playlist playlist = null;
        try {
            // Time is taken before reading, so time spent loading does not count toward the
            // playlist's age.
            long now = System.currentTimeMillis();

            // A FileNotFoundException or IOException thrown while loading lands in the catches
            // below, leaving playlist null.
            store.load(this, filename);

            // Nothing loaded or load failed
            if (store.isEmpty() || (store.state == TaskState.ERROR))
                return null;

            // Check age
            long age = now - store.timestamp;
            // With the default maxAge of 86,400,000 ms (one day), a file stamped 90,000,000 ms ago
            // gives age > maxAge and is reported STALE; a timestamp in the future gives a negative
            // age and is also STALE; maxAge of zero or less accepts any age.
            if (maxAge <= 0 // no max age specified
                    || (age >= 0 && age <= maxAge)) {
                // FRESH is set only here; every other path returns null.
                playlist = new Playlist(store, this);
                setStatus(PlaylistStatus.FRESH);
            } else {
                // Playlist too old
                setStatus(PlaylistStatus.STALE);
            }
        } catch (FileNotFoundException e) {
            // A missing file is reported as NOT_FOUND rather than a load error, and the caller
            // then broadcasts PLAYLIST_NOT_LOADED.
            setStatus(PlaylistStatus.NOT_FOUND);
        } catch (IOException e) {
            setStatus(PlaylistStatus.ERROR_LOADING);
            e.printStackTrace();
        }

        // Return loaded playlist
        return playlist;
    }

    // Write playlist to named file
    private void savePlaylist(Playlist playlist, String filename) {
        // Needs a non-null playlist and a non-empty filename; otherwise control falls to the
        // ERROR_SAVING broadcast at the bottom.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // The new store replaces any earlier one, so a CANCEL or onDestroy from now on acts on
            // this save.
            store = new PlaylistStore(playlist);
            try {
                if (store != null) {
                    // write store to file
                    store.state = TaskState.RUNNING;
                    DataOutputStream out = null;
                    try {
                        // MODE_PRIVATE creates the file in the app's private files directory or
                        // overwrites an existing one; writes go through a buffer.
                        out = new DataOutputStream(new BufferedOutputStream(
                                openFileOutput(filename, MODE_PRIVATE)));
                        store.write(out);

                        store.state = TaskState.DONE;
                    } catch (IOException e) {
                        // The state is marked ERROR before rethrowing, so the outer catch skips
                        // the SAVED broadcast and the method ends on the ERROR_SAVING path.
                        store.state = TaskState.ERROR;
                        throw e;
                    } finally {
                        // Flush runs before close so buffered bytes reach the file; close runs
                        // even when flush throws, and that exception goes on to the outer catch.
                        if (out != null) {
                            try {
                                out.flush();
                            } catch (IOException e) {
                                throw e;
                            } finally {
                                out.close();
                            }
                        }
                    }

                    // Reached only when write, flush and close all finished without an exception.
                    setStatus(PlaylistStatus.SAVED);
                    Intent intent = new Intent();
                    intent.setAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(intent);
                }
                // Returning here keeps a successful save out of the error path below.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // else (error)
        setStatus(PlaylistStatus.ERROR_SAVING);
        // The filename may be null here if that was why the save was rejected; no playlist id is
        // sent.
        broadcastError(filename, null);
    }

    /**
     * commit writes the preference synchronously, so a static status check that reads it after
     * this returns sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences settings =  getSharedPreferences(
                "com.mivorio.dev230557.app223248.Radio13023.PlaylistManager",
                Context.MODE_PRIVATE);

        if (settings != null) {
            Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Filename and playlist id are added only when non-null, so receivers must allow either extra
     * to be missing.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            intent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            intent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(intent);
    }

    // return true if something currently being saved
    static boolean isSaving(ContextWrapper context) {
        // EXPANDING also counts, so this stays true for a whole expand whether or not
        // SAVE_AFTER_EXPANDING was set.
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING
                || status == PlaylistStatus.EXPANDING;
    }

    // return true if something currently being loaded
    static boolean isLoading(ContextWrapper context) {
        // EXPANDING counts here as well, so during an expand both isLoading and isSaving are true.
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING
                || status == PlaylistStatus.EXPANDING;
    }

    // return true if something currently being expanded
    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns UNKNOWN until some status has been stored; otherwise the stored name is parsed back
     * with valueOf, which throws IllegalArgumentException for a name that is not a PlaylistStatus
     * constant.
     */
    private static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus value = PlaylistStatus.UNKNOWN;
        SharedPreferences settings =  context.getSharedPreferences(
                "com.mivorio.dev230557.app223248.Radio13023.PlaylistManager",
                Context.MODE_PRIVATE);
        if (settings != null && settings.contains("STATUS")) {
            String s = settings.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            value = PlaylistStatus.valueOf(s);
        }
        return value;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * While SAVING, the store is left alone so the file write can finish. Otherwise a PENDING or
     * RUNNING store is marked CANCELLED, and an expander that is running or not yet finished is
     * cancelled.
     */
    @Override
    public void onDestroy() {
        // If saving is running, allow it to finish
        if (status != PlaylistStatus.SAVING) {
            // if store in progress, stop (no point continuing load/expand/save if exiting activity)
            if (store != null
                    && (store.state == TaskState.PENDING || store.state == TaskState.RUNNING)) {
                store.state = TaskState.CANCELLED;
            }
        }

        // if expander in progress, stop (no point continuing load/expand/save if exiting activity)
        if (expander != null
                && (expander.isRunning() || !expander.isFinished())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Intents arrive here in order on the worker thread, so two handlers never run at once.
     */
    @Override
    /** Handle intent action to process:
     *   LOAD -> open playlist from named file
     *   SAVE -> save playlist to named file, overwrite existing file
     *   EXPAND -> expand playlist from resource arrays of files, titles, descriptions and track types
     */
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is stored before the filename is checked, so isLoading reports true as
                // soon as handling starts.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME");
                // The default is 24*60*60*1000 = 86,400,000 ms, one day; the int product fits in
                // an int before it is widened to long.
                long maxAge = intent.getLongExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.MAX_AGE_MILLISECS", 24*60*60*1000);
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                final Playlist playlist = loadPlaylist(filename, maxAge);
                // Cancellation is checked after loading, so a CANCEL that arrives during the load
                // turns even a loaded playlist into a CANCELLED_LOADING error broadcast.
                if (cancelled
                        || (store != null && store.state == TaskState.CANCELLED)
                        || (expander != null && expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                if (playlist != null) {
                    if (playlist != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST", playlist);
                        broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    // The STATUS extra is whatever loadPlaylist left: STALE, NOT_FOUND,
                    // ERROR_LOADING, or still LOADING if the file was empty or the store ended in
                    // ERROR.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.STATUS", status.name());
                    broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcastIntent);
                }

            } else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // A missing playlist ends the expand at once with ERROR_EXPANDING and no id or
                // filename.
                Playlist playlist = intent.getParcelableExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST");
                if (playlist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }

                String playlistId = playlist.getId();

                // Expand playlist
                final int filesId = intent.getIntExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILES_RES_ID", 0);
                // Each resource id defaults to 0 when the extra is absent; getStringArray throws
                // Resources.NotFoundException for id 0.
                final int titlesId = intent.getIntExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.TITLES_RES_ID", 0);
                final int descriptionsId = intent.getIntExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                final int trackTypesId = intent.getIntExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                final String filename = intent.getStringExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME");
                // Saving needs SAVE_AFTER_EXPANDING true and a filename other than the empty
                // string; a null filename passes this test but is then rejected by savePlaylist
                // with ERROR_SAVING.
                final boolean save = !"".equals(filename)
                        && intent.getBooleanExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                // A CANCEL received before the expand begins is reported here, and clearing
                // playlist ensures no EXPANDED broadcast or save follows.
                if (playlist == null || cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                    playlist = null;
                } else {
                    Resources resources = getResources();
                    if (resources == null) {
                        playlist = null;
                    } else {
                        // A new expander is made per EXPAND, seeded with the input playlist's id
                        // and title, and kept in the field so onStartCommand and onDestroy can
                        // cancel it.
                        expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                        if (expander == null) {
                            playlist = null;
                        } else {
                            String[] fileArray = resources.getStringArray(filesId);
                            String[] titleArray = resources.getStringArray(titlesId);
                            String[] descriptionArray = resources.getStringArray(descriptionsId);
                            String[] trackTypeArray = resources.getStringArray(trackTypesId);
                            // Source URL, cover URL, author and date are copied from the input
                            // playlist; if build returns null, the ERROR_EXPANDING branch below
                            // runs.
                            playlist = expander
                                    .setSourceUrl(playlist.getSourceUrl())
                                    .setCoverUrl(playlist.getCoverUrl())
                                    .setAuthor(playlist.getAuthor())
                                    .setDate(playlist.getDate())
                                    .setLists(fileArray, titleArray, descriptionArray, trackTypeArray)
                                    .build();
                        }
                    }
                }

                // Cancellation is checked first, so a cancelled expander reports
                // CANCELLED_EXPANDING even if build returned a playlist.
                if (expander != null && expander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);

                } else if (playlist != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    if (playlist != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST", playlist);
                        broadcastIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                        sendBroadcast(broadcastIntent);
                    }
                    // The save runs after the EXPANDED broadcast, so receivers get the playlist
                    // before the file is written; savePlaylist then replaces the status and sends
                    // its own SAVED or error broadcast.
                    if (save) {
                        savePlaylist(playlist, filename);
                    }

                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
                }

            } else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.SAVE".equals(action)) {
                // For valid input savePlaylist sets SAVING again before writing; invalid input
                // ends as ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playlist = intent.getParcelableExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST");
                final String filename = intent.getStringExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME");

                savePlaylist(playlist, filename);
            } else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancel is handled in onStartCommand
            }
        }
    }

    /**
     * Runs on the main thread for each start request before the intent is queued, so a CANCEL can
     * reach the store and expander while a handler is still working on the worker thread. The
     * super call still queues the CANCEL intent, which onHandleIntent ignores.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If cancel action, cancel
        if (intent != null
                && "com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelled = true;

            // stop store in progress
            if (store != null) {
                store.state = TaskState.CANCELLED;
            }

            // stop expander in progress
            if (expander != null) {
                expander.cancel();
            }

            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }


}
