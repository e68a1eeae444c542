/*
 * Applies the audio service's broadcasts to the radio activity's views. State changes switch the
 * buttons, time display and title; position changes move the seek bar and time text; text and
 * error broadcasts replace the title. Every broadcast is dropped while the service holds a
 * different playlist.
 */
package com.mivorio.dev230557.app223248;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Radio13023AudioServiceReceiver extends BroadcastReceiver
{
	final Radio13023 radio;

	public Radio13023AudioServiceReceiver(Radio13023 radio)
	{
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (!radio.isPlayingOurPlaylist())
		{
			return;
		}

		if ("com.mivorio.dev230557.app223248.broadcast.STATE_CHANGED".equals(action))
		{
			String stateString = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.STATE");
			intent.getIntExtra("com.mivorio.dev230557.app223248.extra.PLAYER_TYPE", 0);

			// valueOf throws if the STATE extra is missing or names no PlaybackState.
			switch (PlaybackState.valueOf(stateString))
			{
				case Preparing:
				{
					if (radio.audioService != null)
					{
						radio.setTrackTitle(radio.audioService.getNowPlayingText());
					}
					radio.updatePlayPauseButtons(true);
					Radio13023.cancelControlsHide(radio);
					if (radio.seekBar != null)
					{
						radio.seekBar.setProgress(0);
					}
					radio.setTimeText("0:00");
				}
				break;

				case Playing:
				{
					radio.refreshNowPlaying();
					radio.updatePlayPauseButtons(true);
					Radio13023.cancelControlsHide(radio);
				}
				break;

				case Paused:
				{
					radio.updatePlayPauseButtons(false);
					Radio13023.scheduleControlsHide(radio);
				}
				break;

				case Stopped:
				{
					Radio13023.resetSeekBar(radio);
					radio.updatePlayPauseButtons(false);
					Radio13023.cancelControlsHide(radio);

					// On stop, the title is blanked unless it already shows the no_track text.
					if (radio.statusText != null &&
							!radio.statusText.equals(radio.getString(R.string.no_track)))
					{
						radio.setTrackTitle("");
					}
				}
				break;
			}

			// The list is redrawn after every state change.
			BaseAdapter listAdapter = (BaseAdapter)radio.getListAdapter();
			if (listAdapter != null)
			{
				listAdapter.notifyDataSetChanged();
			}
		}
		else if ("com.mivorio.dev230557.app223248.broadcast.POSITION_CHANGED".equals(action))
		{
			int position;
			// Without a seek bar, only the time text follows the position.
			if (radio.seekBar != null)
			{
				position = intent.getIntExtra("com.mivorio.dev230557.app223248.extra.SEEK_POSITION", 0);
				radio.seekBar.setProgress(position);
				radio.setTimeText(TimeFormatter.format(position));
			}
			else
			{
				position = intent.getIntExtra("com.mivorio.dev230557.app223248.extra.SEEK_POSITION", 0);
				radio.setTimeText(TimeFormatter.format(position));
			}
		}
		else if ("com.mivorio.dev230557.app223248.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
		{
			String text = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.NOW_PLAYING_TEXT");
			// Empty text becomes the no_track string. Other text is blanked while the service is
			// stopped, unless the title already shows no_track.
			if (text == null || text.length() == 0)
			{
				text = radio.getString(R.string.no_track);
			}
			else if (radio.audioService != null)
			{
				if (radio.audioService.getState() == PlaybackState.Stopped &&
						radio.statusText != null && !radio.statusText.equals(radio.getString(R.string.no_track)))
				{
					text = "";
				}
			}
			radio.setTrackTitle(text);
		}
		else if ("com.mivorio.dev230557.app223248.broadcast.TRACK_CHANGED".equals(action))
		{

		}
		else if ("com.mivorio.dev230557.app223248.broadcast.ERROR".equals(action))
		{
			String statusMessage = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.ERROR_MESSAGE");
			if (statusMessage != null)
			{
				radio.setTrackTitle(statusMessage);
			}
		}
	}
}
