/*
 * One playlist entry, which can be a stream, a remote file or an asset, held as immutable strings
 * plus a TrackType. It can be built from JSON and written back with the same keys. It also travels
 * as a Parcelable whose field order must match AudioItemCreator. Playback, caching and sharing
 * decide what to do with a track from its type.
 */
package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One playlist track: a stream URL, a remote file or an asset name, with its tags.
 */
public class AudioItem implements Parcelable {
    private final String uri;
    private final String title;
    private final String description;
    private final String album;
    private final String artist;
    private final String year;
    private final TrackType trackType;

    AudioItem(String uri, String title, String description, String album, String artist, String year,
            TrackType trackType) {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.album = album;
        this.artist = artist;
        this.year = year;
        this.trackType = trackType;
    }

    /**
     * optString gives an empty string, not null, for a missing key. The type text is turned into a
     * TrackType by TrackType.parse.
     */
    AudioItem(JSONObject json) {
        this(json.optString("uri"), json.optString("title"), json.optString("description"),
                json.optString("album"), json.optString("artist"), json.optString("year"),
                TrackType.parse(json.optString("type")));
    }

    JSONObject toJson() throws JSONException {
        // The keys match those the JSON constructor reads. The type is stored by its enum name.
        return new JSONObject().put("uri", uri).put("title", title).put("description", description)
                .put("album", album).put("artist", artist).put("year", year).put("type", trackType.name());
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public boolean isAsset() {
        return trackType == TrackType.ASSET;
    }

    /** Only remote files can be downloaded to the cache. */
    public boolean isCacheable() {
        return trackType == TrackType.FILE;
    }

    /** Assets have no address outside the app. */
    public boolean shouldShareUri() {
        return !isAsset();
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getYear() {
        return year;
    }

    public static boolean isSameItem(AudioItem a, AudioItem b) {
        // Returns true for the same reference, including two nulls, and false when only one is
        // null. Otherwise the uri and title must both match, and TextUtils.equals treats two null
        // fields as equal. Two items with the same uri but different titles count as different.
        return a == b || (a != null && b != null && TextUtils.equals(a.uri, b.uri)
                && TextUtils.equals(a.title, b.title));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written in constructor order, with the type as its enum name. AudioItemCreator reads in
        // this order and uses valueOf.
        out.writeString(uri);
        out.writeString(title);
        out.writeString(description);
        out.writeString(album);
        out.writeString(artist);
        out.writeString(year);
        out.writeString(trackType.name());
    }

    public static final Parcelable.Creator CREATOR = new AudioItemCreator();
}
