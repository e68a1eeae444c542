/*
 * Applies the playlist manager service's results to the radio activity. A loaded or expanded
 * playlist replaces the activity's playlist, with repeat reset to OFF and the current shuffle mode
 * kept, is attached to the audio service and is rebound to the list. Only a loaded playlist is
 * saved again, and only an expansion hides the refresh progress. A failed load starts an
 * expansion.
 */
package com.mivorio.dev230557.app223248;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio13023PlaylistManagerReceiver extends BroadcastReceiver
{
	final Radio13023 radio;

	public Radio13023PlaylistManagerReceiver(Radio13023 radio)
	{
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
		{
			// Whether to hand the new playlist to the service is decided before the activity's
			// playlist is replaced: only when the service has none or holds this same playlist.
			boolean updateService = radio.audioService != null;
			if (updateService)
			{
				Playlist playlist = radio.audioService.getPlaylist();
				updateService = (playlist == null || playlist.isSamePlaylist(radio.playlist));
			}

			RepeatMode repeatMode = RepeatMode.OFF;
			// Read before the swap, so the shuffle mode carries over to the new playlist.
			PlaylistMode playlistMode = radio.getPlaylistMode();

			Playlist playlist = intent.getParcelableExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST");
			if (playlist != null)
			{
				radio.playlist = playlist;
				radio.playlist.setRepeatMode(repeatMode);
				radio.playlist.setPlaylistMode(playlistMode);
				Radio13023.attachPlaylist(radio, radio.playlist);

				radio.bindListAdapter(radio.getListView());
				radio.savePlaylist();

				if (updateService)
				{
					radio.audioService.setPlaylist(radio.playlist);
					radio.audioService.notifyPlaylistChanged();
				}

				radio.refreshNowPlaying();

				if (radio.audioService != null && radio.isPlayingOurPlaylist() &&
						radio.audioService.getState() == PlaybackState.Paused)
				{
					Radio13023.scheduleControlsHide(radio);
				}
			}
		}
		else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
		{
			// With no saved playlist, the list is rebuilt from the resource arrays.
			radio.expandPlaylist();
		}
		else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
		{
			boolean updateService = radio.audioService != null;
			if (updateService)
			{
				Playlist playlist = radio.audioService.getPlaylist();
				updateService = (playlist == null || playlist.isSamePlaylist(radio.playlist));
			}

			RepeatMode repeatMode = RepeatMode.OFF;
			PlaylistMode playlistMode = radio.getPlaylistMode();

			Playlist playlist = intent.getParcelableExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST");
			if (playlist != null)
			{
				radio.playlist = playlist;
				radio.playlist.setRepeatMode(repeatMode);
				radio.playlist.setPlaylistMode(playlistMode);
				Radio13023.attachPlaylist(radio, radio.playlist);

				radio.bindListAdapter(radio.getListView());

				if (updateService)
				{
					radio.audioService.setPlaylist(radio.playlist);
					radio.audioService.notifyPlaylistChanged();
				}
			}

			// Progress is hidden even when the broadcast carries no playlist.
			radio.hideRefreshProgress();
		}
		else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
		{

		}
		else if ("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.ERROR".equals(action))
		{
			String statusMessage = intent.getStringExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.STATUS");
			if (statusMessage != null)
			{
				// valueOf throws if the status is not a PlaylistStatus name; statuses other than
				// ERROR_EXPANDING change nothing.
				PlaylistStatus errorType = PlaylistStatus.valueOf(statusMessage);
				switch (errorType)
				{
					case ERROR_EXPANDING:
						radio.hideRefreshProgress();
						break;
				}
			}
		}
	}
}
