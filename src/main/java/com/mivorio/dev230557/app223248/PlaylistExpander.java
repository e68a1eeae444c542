/*
 * Sets a new playlist's metadata through chained setters; build then adds one AudioItem per file,
 * taking the title, description and track type at the same index. The volatile flags let another
 * thread watch progress, and cancel stops the loop while keeping the tracks added so far.
 */
package com.mivorio.dev230557.app223248;

/**
 * Builds a playlist from parallel arrays of files, titles, descriptions and track types.
 */
final class PlaylistExpander {
    private final Playlist playlist;
    /**
     * Stays empty until setLists is called, so build without it yields a playlist with no tracks.
     */
    private String[] files = new String[0];
    private String[] titles;
    private String[] descriptions;
    private String[] trackTypes;
    private volatile boolean running;
    private volatile boolean finished;
    private volatile boolean cancelled;

    PlaylistExpander(String id, String title) {
        playlist = new Playlist(id, title);
    }

    PlaylistExpander setSourceUrl(String sourceUrl) {
        playlist.sourceUrl = sourceUrl;
        return this;
    }

    PlaylistExpander setCoverUrl(String coverUrl) {
        playlist.coverUrl = coverUrl;
        return this;
    }

    PlaylistExpander setAuthor(String author) {
        playlist.author = author;
        return this;
    }

    PlaylistExpander setDate(long date) {
        playlist.date = date;
        return this;
    }

    PlaylistExpander setLists(String[] files, String[] titles, String[] descriptions, String[] trackTypes) {
        this.files = files;
        this.titles = titles;
        this.descriptions = descriptions;
        this.trackTypes = trackTypes;
        return this;
    }

    Playlist build() {
        running = true;
        // Only the files array sets the loop length; shorter or null companion arrays give empty
        // strings through at.
        for (int i = 0; i < files.length && !cancelled; i++) {
            playlist.items.add(new AudioItem(files[i], at(titles, i), at(descriptions, i), "", "", "",
                    TrackType.parse(at(trackTypes, i))));
        }
        running = false;
        finished = true;
        return playlist;
    }

    private static String at(String[] array, int index) {
        // With a titles array of length 2 and index 3, this gives an empty string.
        return array != null && index < array.length ? array[index] : "";
    }

    boolean isRunning() {
        return running;
    }

    boolean isFinished() {
        return finished;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}
