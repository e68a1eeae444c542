/*
 * Adapts a Playlist to a ListView, with one recycled row per track. Each row shows the title,
 * shows the description only when it has text, and shows a marker on the current track.
 * setPlaylist swaps the data and asks the list to redraw. A null playlist shows an empty list.
 */
package com.mivorio.dev230557.app223248;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a row for each track of a playlist, with its title and description; the current track is marked.
 */
class AudioListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * May be null, and then getCount reports no rows.
     */
    private Playlist playlist;

    AudioListAdapter(Radio13023 radio, Playlist playlist) {
        this.inflater = LayoutInflater.from(radio);
        this.playlist = playlist;
    }

    void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // Asks the list to re-query count and rows for the new playlist.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across playlist changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view in it is set again below.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.audio_list_item, parent, false);
        AudioItem item = playlist.getItem(position);
        ((TextView) view.findViewById(R.id.audio_item_title)).setText(item.getTitle());
        TextView description = (TextView) view.findViewById(R.id.audio_item_description);
        description.setText(item.getDescription());
        // GONE removes an empty description so the row shrinks to the title.
        description.setVisibility(item.getDescription().length() > 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.audio_item_current)
                .setVisibility(playlist.isCurrentTrack(position) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
