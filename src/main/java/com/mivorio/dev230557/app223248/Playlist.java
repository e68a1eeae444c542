/*
 * Holds a playlist's attributes, its tracks, and a current-track index that is either a valid
 * index into items or -1 for none. The same JSON form serves both saving and parcelling: toJson
 * writes every field except the playback state, and the private JSON constructor reads it back,
 * using defaults for missing keys. moveToNext and moveToPrevious step the index according to play
 * order and repeat mode. The playback state lives only in memory.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An ordered list of audio tracks with a current track, play order and repeat mode. It travels in
 * intents and is saved as JSON.
 */
public class Playlist implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PlaylistCreator();

    private static final Random random = new Random();

    String id;
    String title;
    String sourceUrl;
    String coverUrl;
    String author;
    long date;
    String owner;
    String folder = "";
    PlaylistSource source = PlaylistSource.AUTOMATIC;
    PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    RepeatMode repeatMode = RepeatMode.OFF;
    private PlaybackState state = PlaybackState.Stopped;
    /**
     * -1 means no current track; setCurrentTrack and the JSON reader turn any out-of-range index
     * into -1.
     */
    private int currentTrack = -1;
    final List<AudioItem> items = new ArrayList<AudioItem>();

    Playlist(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Rebuilds the playlist from the JSON a PlaylistStore loaded; the context is not used.
     */
    Playlist(PlaylistStore store, Context context) {
        this(store.playlist);
    }

    /**
     * The parcel holds a single string, the JSON written by writeToParcel; malformed JSON ends in
     * IllegalArgumentException.
     */
    Playlist(Parcel in) {
        this(readJson(in.readString()));
    }

    private Playlist(JSONObject json) {
        id = json.optString("id", null);
        title = json.optString("title", null);
        sourceUrl = json.optString("sourceUrl", null);
        coverUrl = json.optString("coverUrl", null);
        author = json.optString("author", null);
        date = json.optLong("date");
        owner = json.optString("owner", null);
        // Without a default, optString gives an empty string for a missing key, which matches the
        // field's initial value.
        folder = json.optString("folder");
        // A missing name keeps the field's default; an unknown name makes valueOf throw
        // IllegalArgumentException.
        source = PlaylistSource.valueOf(json.optString("source", source.name()));
        playlistMode = PlaylistMode.valueOf(json.optString("playlistMode", playlistMode.name()));
        repeatMode = RepeatMode.valueOf(json.optString("repeatMode", repeatMode.name()));
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new AudioItem(array.optJSONObject(i)));
        }
        // This runs after items are filled, since isValidIndex checks against their count; for
        // example, a stored 5 with three items becomes -1.
        currentTrack = isValidIndex(json.optInt("currentTrack", -1)) ? json.optInt("currentTrack") : -1;
    }

    private static JSONObject readJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    JSONObject toJson() {
        try {
            JSONArray array = new JSONArray();
            for (AudioItem item : items) {
                array.put(item.toJson());
            }
            return new JSONObject().put("id", id).put("title", title).put("sourceUrl", sourceUrl)
                    .put("coverUrl", coverUrl).put("author", author).put("date", date).put("owner", owner)
                    .put("folder", folder).put("source", source.name()).put("playlistMode", playlistMode.name())
                    .put("repeatMode", repeatMode.name()).put("currentTrack", currentTrack).put("items", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A playlist can be expanded when the resources list tracks for it. */
    static boolean isExpandable(Context context) {
        return context.getResources().getStringArray(R.array.Radio13023_track_files).length > 0;
    }

    static void verify() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public long getDate() {
        return date;
    }

    public String getFolder() {
        return folder;
    }

    public int size() {
        return items.size();
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    public AudioItem getItem(int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    public AudioItem getCurrentItem() {
        return getItem(currentTrack);
    }

    public int getCurrentTrackIndex() {
        return currentTrack;
    }

    public void setCurrentTrack(int index) {
        currentTrack = isValidIndex(index) ? index : -1;
    }

    public boolean isCurrentTrack(int index) {
        // -1 never counts as current, even when no track is selected.
        return index != -1 && index == currentTrack;
    }

    public void moveToPrevious() {
        if (items.isEmpty()) {
            currentTrack = -1;
        } else {
            // Steps back and wraps from the first track, or from none, to the last: with 4 items,
            // index 0 or -1 becomes 3.
            currentTrack = currentTrack > 0 ? currentTrack - 1 : items.size() - 1;
        }
    }

    /** A finished track is followed by none at the end of the list unless all tracks repeat. */
    public void moveToNext(AdvanceReason reason) {
        if (items.isEmpty()) {
            currentTrack = -1;
        } else if (reason == AdvanceReason.COMPLETED && repeatMode == RepeatMode.ONE_TRACK && currentTrack != -1) {
            return;
        } else if (playlistMode == PlaylistMode.SHUFFLE) {
            // Shuffle picks any index, which may be the current one again.
            currentTrack = random.nextInt(items.size());
        } else if (currentTrack + 1 < items.size()) {
            currentTrack++;
        } else {
            // At the last track a manual skip wraps to 0, while a completed track stops at -1
            // unless ALL_TRACKS is set; with 3 items under OFF, a completed index 2 becomes -1.
            currentTrack = (reason == AdvanceReason.MANUAL || repeatMode == RepeatMode.ALL_TRACKS) ? 0 : -1;
        }
    }

    public boolean isSamePlaylist(Playlist other) {
        // Ids are compared null-safely, so two playlists that both have a null id match.
        return other != null && TextUtils.equals(id, other.id);
    }

    public boolean isEqualTo(Object object) {
        // Equal means the same id plus the same tracks in the same order, each pair compared by
        // AudioItem.isSameItem.
        if (!(object instanceof Playlist) || !isSamePlaylist((Playlist) object)) {
            return false;
        }
        Playlist other = (Playlist) object;
        if (other.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!AudioItem.isSameItem(items.get(i), other.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    public int indexOfItem(AudioItem item) {
        // This uses List.indexOf, so matching goes by AudioItem.equals rather than isSameItem.
        return items.indexOf(item);
    }

    public int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            // Returns the first track whose URI equals the given one; a null URI matches a track
            // whose URI is null.
            if (TextUtils.equals(uri, items.get(i).getUri())) {
                return i;
            }
        }
        return -1;
    }

    public String getCacheKey(int index) {
        AudioItem item = getItem(index);
        // A track's URI serves as its cache key; an invalid index gives null.
        return item != null ? item.getUri() : null;
    }

    public PlaylistMode getPlaylistMode() {
        return playlistMode;
    }

    public void setPlaylistMode(PlaylistMode playlistMode) {
        this.playlistMode = playlistMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setState(PlaybackState state) {
        this.state = state;
    }

    public PlaybackState getPlayerState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The whole playlist is parcelled as one JSON string, so the playback state is not carried
        // and the receiving copy starts Stopped.
        out.writeString(toJson().toString());
    }
}
