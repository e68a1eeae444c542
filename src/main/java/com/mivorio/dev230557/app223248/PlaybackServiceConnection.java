/*
 * Ties the activity to the playback service. On connect it stores the service, refreshes the state
 * and now-playing display, and resumes if the activity's own playlist is paused. It then
 * reconciles playlists: if the service already holds a matching non-empty playlist, the activity
 * adopts it; if the service has none, the activity hands over its own. Disconnect only clears the
 * bound flag.
 */
package com.mivorio.dev230557.app223248;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
  final Radio13023 radio;

  PlaybackServiceConnection(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder b) {
    radio.audioService = (AudioService) ((ServiceBinder) b).getService();
    radio.serviceBound = true;
    radio.refreshPlaybackState();
    radio.refreshNowPlaying();
    if (radio.audioService != null && radio.isPlayingOurPlaylist()) {
      PlaybackState currentState = radio.audioService.getState();
      if (currentState == PlaybackState.Paused) {
        radio.resumePlayback();
      }
    }

    if (radio.playlist != null && radio.audioService != null) {
      Playlist servicePlaylist = radio.audioService.getPlaylist();
      if (servicePlaylist != null && servicePlaylist.size() != 0) {
        // If the service holds a non-empty playlist that does not match, it is left alone and the
        // activity keeps its own.
        if (radio.playlist.isSamePlaylist(servicePlaylist)) {
          // Adopting the service's instance leaves the activity, the service and the list adapter
          // all referring to one playlist object.
          radio.playlist = servicePlaylist;
          radio.audioService.preparePlaylist();
          radio.audioService.setPlaybackMode(radio.getPlaybackMode());
          radio.getPlaybackMode();
          AudioListAdapter adapter = (AudioListAdapter) radio.getListAdapter();
          if (adapter != null) {
            adapter.setPlaylist(servicePlaylist);
          }
        }
      } else {
        radio.audioService.setPlaylist(radio.playlist);
        radio.audioService.preparePlaylist();
        radio.audioService.setPlaybackMode(radio.getPlaybackMode());
      }

      radio.getPlaybackMode();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    radio.serviceBound = false;
  }
}
