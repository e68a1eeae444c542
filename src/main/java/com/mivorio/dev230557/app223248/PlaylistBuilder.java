package com.mivorio.dev230557.app223248;

import android.content.Context;

/**
 * Builds an empty playlist with the given attributes; PlaylistExpander fills in the tracks.
 */
final class PlaylistBuilder {
    /**
     * build returns this same instance, so setters called after build still change the returned
     * playlist.
     */
    private final Playlist playlist = new Playlist((String) null, null);

    /** The playlist keeps no context: it travels in intents and is saved to a file. */
    PlaylistBuilder(Context context) {
    }

    PlaylistBuilder setId(String id) {
        playlist.id = id;
        return this;
    }

    /**
     * The context is not kept; this call only keeps the chain going.
     */
    PlaylistBuilder setContext(Context context) {
        return this;
    }

    PlaylistBuilder setSource(PlaylistSource source) {
        playlist.source = source;
        return this;
    }

    PlaylistBuilder setPlaylistMode(PlaylistMode mode) {
        playlist.playlistMode = mode;
        return this;
    }

    PlaylistBuilder setRepeatMode(RepeatMode mode) {
        playlist.repeatMode = mode;
        return this;
    }

    PlaylistBuilder setOwner(String owner) {
        playlist.owner = owner;
        return this;
    }

    /**
     * The title stays null and the item list stays empty, since no setter here touches them.
     */
    Playlist build() {
        return playlist;
    }
}
