/*
 * Activity that lists the radio playlist, plays it through a bound audio service and caches items
 * through a bound cache service. onCreate does one of two things: it asks the playlist manager
 * service to load a saved playlist, or it builds a non-expandable playlist directly. A loaded or
 * expanded playlist arrives later through the playlist manager receiver, which onStart registers.
 * Buttons, options and context-menu entries either call the bound services directly or send them
 * intents. onStart binds the services and registers the three receivers, and onStop saves the
 * playlist and undoes those bindings and registrations, so the two must stay paired.
 */
package com.mivorio.dev230557.app223248;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

/**
 * onClick dispatches on the view id, so any control wired to this listener must use one of the ids
 * it checks.
 */
public class Radio13023 extends SherlockListActivity implements View.OnClickListener
{
	/**
	 * True while the track info dialog is open; it is restored from saved state and gates both
	 * filling the dialog views and saving their scroll offset.
	 */
	boolean showingTrackInfo;
	private final Handler handler = new Handler();
	/**
	 * The playlist shown in the list. It stays null until onCreate builds it or the playlist
	 * manager receiver delivers it, so nearly every use checks it first.
	 */
	Playlist playlist;
	AudioService audioService;
	private MenuItem refreshMenuItem;
	/**
	 * When true, the playlist comes from the playlist manager service and onStop sends it back
	 * there to be saved.
	 */
	private boolean playlistExpandable;
	private Radio13023PlaylistManagerReceiver playlistManagerReceiver;
	boolean audioCacheBound;
	private Radio13023AudioServiceReceiver audioServiceReceiver;
	private Radio13023SetRingtoneReceiver setRingtoneReceiver;
	private ServiceConnection audioConnection = new PlaybackServiceConnection(this);
	AudioCacheService audioCacheService;
	private ServiceConnection audioCacheConnection = new CacheServiceConnection(this);
	String statusText;
	/**
	 * List scroll state captured in onSaveInstanceState, read back in onRestoreInstanceState and
	 * applied once in onResume.
	 */
	private Parcelable listState;
	private PlayerType playerType = PlayerType.STREAM;
	/**
	 * Delayed task wrapping a BlinkRunnable; only scheduleControlsHide starts it, and
	 * cancelControlsHide stops it and makes the time view visible again.
	 */
	RepeatingTask controlsHider = new RepeatingTask(new BlinkRunnable(this));
	Runnable progressUpdater = new ProgressUpdater(this);
	/**
	 * Records a request to show refresh progress made before the refresh menu item exists;
	 * onCreateOptionsMenu replays it once the item is found.
	 */
	private boolean progressWhenReady;
	/**
	 * The metadata lookup started when dialog 3 is prepared; it is kept so onDestroy can cancel
	 * it, and it is cleared when the lookup finishes.
	 */
	Cancelable trackInfoTask;
	private View trackInfoView;
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	/**
	 * Scroll offset of the track info dialog; it is saved with the instance state and reapplied
	 * after the description text is set.
	 */
	int trackInfoScrollY;
	String trackInfoDescription;
	TextView currentTimeView;
	SeekBar seekBar;
	/**
	 * Item whose info is being fetched. It is set by the context menu before dialog 3, cleared
	 * when the lookup ends, and saved so that a pending lookup survives recreation.
	 */
	AudioItem trackInfoItem;
	private Toast toast = null;
	/**
	 * serviceBound and bindRequested together stop onStart from issuing a second bind while one is
	 * pending; onStop clears both after unbinding.
	 */
	boolean serviceBound = false;
	private boolean bindRequested = false;
	private PlaylistSaveTask playlistSaveTask;
	BackgroundTask backgroundTask;
	private boolean needRefreshAction;
	/**
	 * Added to a list row to get a playlist index, in item clicks, context-menu creation and
	 * context-menu selection alike.
	 */
	private int listOffset;
	private TextView trackTitleView;
	private boolean configChanging;
	/**
	 * These flags decide which context-menu entries are offered: ringtone, notification and alarm
	 * start off, and share starts on.
	 */
	private boolean ringtoneAllowed = false;
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareAllowed = true;
	/**
	 * -1 means no colour has been chosen yet, and onCreate then asks ActionBarHelper for one.
	 */
	int actionBarColor = -1;
	private boolean shareProviderEnabled = false;
	boolean playlistReady = false;
	private ImageView backgroundImage;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton stopButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view)
	{
		// Every branch below dispatches on the view's id, so a null view has nothing to act on.
		if (view == null)
		{
			return;
		}

		int viewId = view.getId();
		if (viewId == R.id.play)
		{
			// Play first hands this activity's playlist to the service, so playback starts from
			// this list at its current track, or at index 0 when there is no playlist.
			if (audioService != null)
			{
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();

				Intent playIntent = new Intent(audioService.getPlayAction()).setPackage(getPackageName());
				playIntent.putExtra("com.mivorio.dev230557.app223248.extra.TRACK_INDEX",
						playlist != null ? playlist.getCurrentTrackIndex() : 0);
				playIntent.putExtra("com.mivorio.dev230557.app223248.extra.PLAYER_TYPE", 3);
				this.startService(playIntent);

				Analytics.trackEvent("Radio", "Play", "Radio13023");
			}
		}
		else if (viewId == R.id.pause)
		{
			if (audioService != null)
			{
				// Pause and stop are sent only when the audio service is bound; without it the tap
				// is ignored.
				Intent pauseIntent = new Intent(audioService.getPauseAction()).setPackage(getPackageName());
				this.startService(pauseIntent);
			}
		}
		else if (viewId == R.id.stop)
		{
			if (audioService != null)
			{
				Intent stopIntent = new Intent(audioService.getStopAction()).setPackage(getPackageName());
				this.startService(stopIntent);
			}
		}
		else if (viewId == R.id.prev)
		{
			// When the service is playing this playlist, moving back is left to the service.
			// Otherwise only the local current track moves, and the list is redrawn to show the
			// change.
			if (isPlayingOurPlaylist())
			{
				Intent prevIntent = new Intent(audioService.getPreviousAction()).setPackage(getPackageName());
				this.startService(prevIntent);
			}
			else if (playlist != null)
			{
				playlist.moveToPrevious();
				BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
				if (listAdapter != null)
				{
					listAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if (viewId == R.id.next)
		{
			// Same split as previous: the service advances if it is on this playlist, else the
			// local playlist moves with the MANUAL reason.
			if (isPlayingOurPlaylist())
			{
				Intent nextIntent = new Intent(audioService.getNextAction()).setPackage(getPackageName());
				this.startService(nextIntent);
			}
			else if (playlist != null)
			{
				playlist.moveToNext(AdvanceReason.MANUAL);

				BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
				if (listAdapter != null)
				{
					listAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if (viewId == R.id.indicator_shuffle_box)
		{
			PlaylistMode mode = getPlaylistMode();
			// Any mode other than SEQUENTIAL switches back to SEQUENTIAL, so the toggle has
			// exactly two states.
			if (mode == PlaylistMode.SEQUENTIAL)
			{
				setPlaylistMode(PlaylistMode.SHUFFLE, "Shuffle is on.");
			}
			else
			{
				setPlaylistMode(PlaylistMode.SEQUENTIAL, "Shuffle is off.");
			}
		}
		else if (viewId == R.id.indicator_repeat_box)
		{
			// Repeat cycles from OFF to ONE_TRACK to ALL_TRACKS and back to OFF. With no playlist
			// it starts from OFF, so the first tap picks ONE_TRACK.
			RepeatMode mode = (playlist != null) ? playlist.repeatMode : RepeatMode.OFF;
			switch (mode)
			{
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, "Repeat is off.");
					break;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		int itemId = item.getItemId();
		// -1 is not a playlist row, so such items go straight to the framework.
		if (itemId == -1)
		{
			return super.onContextItemSelected(item);
		}

		// Menu items carry the list row as their id, and adding listOffset turns that row into a
		// playlist index; for example, row 2 with an offset of 1 selects item 3.
		itemId += listOffset;

		int groupId = item.getGroupId();
		switch (groupId)
		{
			case 6: // Track info
				if (playlist != null)
				{
					AudioItem infoItem = playlist.getItem(itemId);
					if (infoItem != null)
					{
						infoItem.getTrackType().isLiveStream();
						// The item is stored before dialog 3 is shown, because onPrepareDialog
						// reads it to choose and start the lookup.
						trackInfoItem = infoItem;
						showDialog(3);
					}
				}
				return true;

			case 12: // Cache locally without playing
				if (playlist != null)
				{
					AudioItem cacheItem = playlist.getItem(itemId);
					if (cacheItem != null)
					{
						// Only cacheable items that are not live streams are downloaded. The bound
						// service is called directly; otherwise the same request goes out as a
						// DOWNLOAD intent with autoplay off.
						if (cacheItem.isCacheable() && !cacheItem.getTrackType().isLiveStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.startDownload(cacheItem.getUri(), false, false);
							}
							else
							{
								Intent intent = new Intent("com.mivorio.dev230557.app223248.AudioCache.action.DOWNLOAD").setPackage(getPackageName());
								intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", cacheItem.getUri());
								intent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", false);
								startService(intent);
							}
						}
					}
				}
				return true;

			case 11: // Cache locally and start playing as soon as possible
				if (playlist != null)
				{
					AudioItem cacheItem = playlist.getItem(itemId);
					if (cacheItem != null)
					{
						// Same route as caching without playing, except that autoplay is requested
						// both in the direct call and in the intent.
						if (cacheItem.isCacheable() && !cacheItem.getTrackType().isLiveStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.startDownload(cacheItem.getUri(), false, true);
							}
							else
							{
								Intent intent = new Intent("com.mivorio.dev230557.app223248.AudioCache.action.DOWNLOAD").setPackage(getPackageName());
								intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", cacheItem.getUri());
								intent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", true);
								startService(intent);
							}

							Analytics.trackEvent("Radio", "Play", "Radio13023");
						}
					}
				}
				return true;

			case 13: // Cancel download
				// Cancelling needs the bound cache service, because there is no intent route for
				// it.
				if (playlist != null && audioCacheService != null)
				{
					AudioItem cacheItem = playlist.getItem(itemId);
					if (cacheItem != null)
					{
						audioCacheService.cancelDownload(cacheItem.getUri());
					}
				}
				return true;

			case 14: // Play
				playTrack(itemId);

				Analytics.trackEvent("Radio", "Play", "Radio13023");
				return true;

			case 15: // Play
				playTrack(itemId);

				Analytics.trackEvent("Radio", "Play", "Radio13023");
				return true;

			case 1: // Ringtone
				if (ringtoneAllowed)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_RINGTONE);
				}
				return true;

			case 2: // Notification sound
				if (notificationAllowed)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_NOTIFICATION);
				}
				return true;

			case 3: // Alarm sound
				if (alarmAllowed)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_ALARM);
				}
				return true;

			case 4: // Share
				if (shareAllowed)
				{
					Intent sendIntent = null;
					if (playlist != null)
					{
						AudioItem audioItem = playlist.getItem(itemId);
						if (audioItem != null)
						{
							String text = describeItem(audioItem);
							// An item with neither a title nor a uri describes as empty text, so
							// the share text falls back to the share title from ActionBarHelper.
							if (text.length() == 0)
							{
								String title = ActionBarHelper.getShareTitle(this, actionBarColor);
								text = getString(R.string.listening_to) + " " + title;
							}

							sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, text);
						}
						else
						{
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_attached_playlist, Toast.LENGTH_LONG).show();
					}

					if (sendIntent != null)
					{
						startActivity(sendIntent);
					}
				}
				return true;

			case 16: // Pause
				if (audioService != null && playlist != null)
				{
					Playlist servicePlaylist = audioService.getPlaylist();

					// Pause acts only when the chosen row is the current track of the playlist the
					// service holds. The service is first told the playlist changed and taken out
					// of the foreground.
					if (playlist.isSamePlaylist(servicePlaylist) && playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setInForeground(false);

						Intent intent = new Intent(audioService.getPauseAction()).setPackage(getPackageName());
						startService(intent);
					}
				}
				return true;

			case 17: // Stop
				if (audioService != null && playlist != null)
				{
					Playlist servicePlaylist = audioService.getPlaylist();

					if (playlist.isSamePlaylist(servicePlaylist) && playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setInForeground(false);

						Intent intent = new Intent(audioService.getStopAction()).setPackage(getPackageName());
						startService(intent);
					}
				}
				return true;

			case 18: // Reset the saved progress
				if (audioService != null && playlist != null)
				{
					boolean changed = false;
					Playlist servicePlaylist = audioService.getPlaylist();

					// For the service's current track, the service resets the track itself and the
					// cached progress is zeroed. For any other row, only the cached progress is
					// zeroed, and only if the cache service is bound. The list is redrawn only
					// when something was reset.
					if (playlist.isSamePlaylist(servicePlaylist) && playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setInForeground(false);
						audioService.resetCurrentTrack();

						if (audioCacheService != null)
						{
							audioCacheService.setProgress(playlist.getCacheKey(itemId), 0);
						}

						changed = true;
					}
					else if (audioCacheService != null)
					{
						audioCacheService.setProgress(playlist.getCacheKey(itemId), 0);
						changed = true;
					}

					if (changed)
					{
						BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
						if (listAdapter != null)
						{
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				return true;

			case 19: // Delete from device and/or remove downloaded item
			{
				if (playlist != null)
				{
					AudioItem cacheItem = playlist.getItem(itemId);
					if (cacheItem != null)
					{
						// Deletion goes to the bound cache service directly, or else as a DELETE
						// intent carrying the item's uri.
						if (audioCacheService != null)
						{
							audioCacheService.deleteItem(cacheItem.getUri());
						}
						else
						{
							Intent intent = new Intent("com.mivorio.dev230557.app223248.AudioCache.action.DELETE").setPackage(getPackageName());
							intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", cacheItem.getUri());
							startService(intent);
						}
					}
				}
			}
			return true;

			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_list);

		// The radio controls are inflated into the stub. NO_ID lets the inflated root keep the id
		// from its own layout, and the stub is hidden if inflation yields nothing.
		ViewStub controlsStub = (ViewStub)findViewById(R.id.music_controls);
		if (controlsStub != null)
		{
			controlsStub.setLayoutResource(R.layout.radio_controls);
			controlsStub.setInflatedId(View.NO_ID);
			if (controlsStub.inflate() == null)
			{
				controlsStub.setVisibility(View.GONE);
			}
		}

		// Buttons are looked up once and kept in fields; updatePlayPauseButtons repeats the lookup
		// if a field is still null.
		if (playButton == null)
		{
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null)
		{
			playButton.setOnClickListener(this);
		}

		if (pauseButton == null)
		{
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null)
		{
			pauseButton.setOnClickListener(this);
		}

		if (stopButton == null)
		{
			stopButton = (ImageButton)findViewById(R.id.stop);
		}
		if (stopButton != null)
		{
			stopButton.setOnClickListener(this);
		}

		Analytics.initTrackers(this);

		// The colour is resolved only while it still holds the -1 sentinel.
		if (actionBarColor == -1)
		{
			actionBarColor = ActionBarHelper.getActionBarColor(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.initActionBar(actionBar, false);
			ActionBarHelper.applyColor(actionBar, actionBarColor);
		}

		ListView listView = getListView();
		registerForContextMenu(listView);

		backgroundImage = (ImageView)findViewById(R.id.background_image);
		if (backgroundImage != null)
		{
			backgroundImage.setImageResource(R.drawable.radio13023_background_image);
		}

		View view = findViewById(R.id.background_frosting);
		if (view != null)
		{
			// ARGB value with alpha 0x7F, about half transparent, giving a dark grey veil over the
			// background image.
			view.setBackgroundColor(0x7F333333);
		}

		// trackInfoActive records whether a lookup was pending or the dialog was open before
		// recreation; that later decides the maximum age passed to the playlist load.
		boolean trackInfoActive = false;
		if (savedInstanceState != null)
		{
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
			trackInfoActive = trackInfoItem != null || showingTrackInfo;
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null)
			{
				// A restored status text is shown at once instead of waiting for the service to
				// report.
				setTrackTitle(statusText);
			}
			progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// If the playlist manager is not already loading, this activity starts the work itself.
		// Otherwise it only restores its flags and shows refresh progress while an expansion is
		// running.
		if (!Radio13023_PlaylistManager.isLoading(this))
		{
			playlistExpandable = Playlist.isExpandable(this);
			if (playlistExpandable)
			{
				// An expandable playlist needs the refresh action, so that it can be rebuilt on
				// demand.
				needRefreshAction = true;

				// A saved playlist older than one day is reloaded, unless track info is being shown
				long maxAge = 0;
				if (!showingTrackInfo && !trackInfoActive)
				{
					// 60 × 60 × 24 × 1000 = 86,400,000 ms. While track info is active, maxAge
					// stays 0 and is sent as 0.
					maxAge = (60L * 60L * 24L * 1000L);
				}

				Intent loadIntent = new Intent("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.LOAD",
						null,
						this,
						Radio13023_PlaylistManager.class);
				loadIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME",
						"Radio13023_playlist.json");
				loadIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
				startService(loadIntent);
			}
			else
			{
				// A non-expandable playlist is built here and bound to the list at once, with no
				// service round trip.
				playlist = new PlaylistBuilder(this)
						.setId("Radio13023/radio_playlist_223248_230557_13023")
						.setContext(this)
						.setSource(PlaylistSource.AUTOMATIC)
						.setPlaylistMode(getPlaylistMode())
						.setRepeatMode(RepeatMode.OFF)
						.setOwner(getClass().getName())
						.build();
				bindListAdapter(listView);
			}
		}
		else
		{
			if (savedInstanceState == null)
			{
				playlistExpandable = Playlist.isExpandable(this);
				// Without saved state, the flags are read fresh because no state was carried over
				// from an earlier instance.
				needRefreshAction = playlistExpandable;
			}

			if (Radio13023_PlaylistManager.isExpanding(this))
			{
				showRefreshProgress();
			}
		}

		// While this activity is in front, the hardware volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		AdManager.showAdIfReady(this);
		StartupHelper.init(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);

		AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// The validity check runs on the offset index, while the items below are added with the
		// plain row as their id, which onContextItemSelected offsets again.
		int position = mi.position + listOffset;

		if (playlist != null)
		{
			if (playlist.isValidIndex(position))
			{
				AudioItem audioItem = playlist.getItem(position);

				if (audioItem != null)
				{
					menu.setHeaderTitle(audioItem.getTitle());
					menu.add(6, mi.position, 0, R.string.audio_context_menu_track_info);
				}
				else
				{
					menu.setHeaderTitle(R.string.audio_context_menu_title);
				}

				// Each optional entry is added only when its permission flag is set, and
				// onContextItemSelected checks the same flag again.
				if (ringtoneAllowed)
				{
					menu.add(1, mi.position, 0, R.string.audio_context_menu_ringtone);
				}
				if (notificationAllowed)
				{
					menu.add(2, mi.position, 0, R.string.audio_context_menu_notification_sound);
				}
				if (alarmAllowed)
				{
					menu.add(3, mi.position, 0, R.string.audio_context_menu_alarm_sound);
				}
				if (shareAllowed)
				{
					menu.add(4, mi.position, 0, R.string.audio_context_menu_share);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			// Dialog 0 comes from DialogFactory. Dialog 2 shows fetched track info and keeps its
			// inflated view in trackInfoView for updateTrackInfoViews. Dialog 3 is an
			// indeterminate progress dialog shown during the lookup, and cancelling it goes to
			// TrackInfoCancelListener.
			case 0:
				dialog = DialogFactory.createDialog(this);
				break;

			case 2:
				LayoutInflater factory = LayoutInflater.from(this);
				this.trackInfoView = factory.inflate(R.layout.audio_track_info, null);

				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.track_info_dialog_title)
						.setView(this.trackInfoView)
						.setPositiveButton(R.string.ok, new PlayerClickListener(this))
						.setOnCancelListener(new PlayerCancelListener(this))
						.create();
				break;

			case 3:
			{
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);
				progressDialog.setOnCancelListener(new TrackInfoCancelListener(this));
			}
			break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.radio_list_options_menu, menu);

		// The share action provider is set up only when enabled, which the field starts as false.
		// Otherwise the share item is removed from the menu.
		if (shareProviderEnabled)
		{
			MenuItem item = menu.findItem(R.id.share);
			if (item != null)
			{
				ShareActionProvider shareProvider = (ShareActionProvider)item.getActionProvider();
				shareProvider.setShareHistoryFileName("share_history.xml");
				shareProvider.setShareIntent(buildShareIntent());
			}
		}
		else
		{
			menu.removeItem(R.id.share);
		}

		ActionBarHelper.addCommonItems(inflater, menu);

		// The refresh item is kept only when needRefreshAction is set, and a progress request made
		// earlier is replayed now that the item exists. Without the item, refreshMenuItem stays
		// null, so later progress requests only set the flag.
		if (needRefreshAction)
		{
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressWhenReady)
			{
				showRefreshProgress();
			}
		}
		else
		{
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// A lookup still running when the activity is destroyed is cancelled, and the references
		// to it are dropped.
		if (trackInfoTask != null)
		{
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}

		trackInfoItem = null;
		this.audioService = null;

		if (backgroundImage != null)
		{
			// Clearing both drawables drops the view's references to the background image.
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Row position plus listOffset is the playlist index; negative indexes start nothing.
		int index = position + listOffset;

		if (index >= 0)
		{
			playTrack(index);

			Analytics.trackEvent("Radio", "Play", "Radio13023");
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
			case R.id.stop:
				if (audioService != null)
				{
					Intent stopIntent = new Intent(audioService.getStopAction()).setPackage(getPackageName());
					this.startService(stopIntent);
				}
				handled = true;
				break;

			case R.id.refresh:
				// Scroll position, player state and current track are written out before the
				// playlist is rebuilt.
				savePlaybackState();
				expandPlaylist();

				Analytics.trackEvent("Radio", "Refresh", "Radio13023");
				Analytics.trackCustomEvent("Radio", "Refresh", null);

				handled = true;
				break;

			case R.id.share:
				startActivity(buildShareIntent());
				handled = true;
				break;

			// The shuffle items leave handled false, so after the mode changes the item is still
			// passed to ActionBarHelper and then to super.
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlaylistMode.SHUFFLE, null);
				break;

			case R.id.shuffle_mode_off:
				setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
				break;

			case R.id.repeat_mode_off:
				// Repeat items count as handled only when there is a playlist to change.
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.OFF, null);
					handled = true;
				}
				break;

			case R.id.repeat_mode_single:
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					handled = true;
				}
				break;

			case R.id.repeat_mode_all:
				if (playlist != null)
				{
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					handled = true;
				}
				break;

			case R.id.goto_current_track:
			{
				Toast.makeText(this, R.string.no_current_track_available, Toast.LENGTH_LONG).show();
				handled = true;
				break;
			}
		}

		// Unhandled items go to the shared ActionBarHelper items first and then to the framework.
		if (!handled)
		{
			if (ActionBarHelper.handleMenuItem(this, item))
			{
				return true;
			}

			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Scroll position, player state and current track are written to preferences on every
		// pause.
		savePlaybackState();

		AdManager.onPauseAds();
		AdManager.onActivityPaused(this);

		// Cleared here after onRetainNonConfigurationInstance set it during a configuration
		// change.
		configChanging = false;
	}

	/**
	 * Empties every track info field, so the dialog falls back to the no_title text and hides each
	 * optional row.
	 */
	final void clearTrackInfo()
	{
		trackInfoTitle = "";
		trackInfoAlbum = "";
		trackInfoArtist = "";
		trackInfoYear = "";
		trackInfoShoutcast = "";
		trackInfoDescription = "";
		trackInfoScrollY = 0;
	}

	// The lookup is over: nothing is pending any more.
	final void updateTrackInfoDialog()
	{
		// With trackInfoItem cleared, onSaveInstanceState no longer records a pending lookup.
		trackInfoTask = null;
		trackInfoItem = null;
	}

	/**
	 * Fills the track info dialog from the trackInfo fields. Nothing happens until trackInfoView
	 * exists, which onCreateDialog creates for dialog 2, and until showingTrackInfo is set.
	 */
	final void updateTrackInfoViews()
	{
		{
			if (showingTrackInfo && trackInfoView != null)
			{
				TextView textView;

				textView = (TextView)trackInfoView.findViewById(R.id.title_text);
				if (textView != null)
				{
					// An empty title shows the no_title string instead. Each field below shows or
					// hides its heading, divider line and text together, depending on whether the
					// field is empty.
					if (trackInfoTitle != null && trackInfoTitle.length() > 0)
					{
						textView.setText(trackInfoTitle);
					}
					else
					{
						textView.setText(getString(R.string.no_title));
					}
				}

				View headerView = trackInfoView.findViewById(R.id.artist_heading);
				View lineView  = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView)trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0)
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.VISIBLE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.VISIBLE);
					}
					if (textView != null)
					{
						textView.setText(trackInfoArtist);
						textView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.GONE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.GONE);
					}
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				}

				headerView = trackInfoView.findViewById(R.id.album_heading);
				lineView  = trackInfoView.findViewById(R.id.album_line);
				textView = (TextView)trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0)
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.VISIBLE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.VISIBLE);
					}
					if (textView != null)
					{
						textView.setText(trackInfoAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.GONE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.GONE);
					}
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				}

				headerView = trackInfoView.findViewById(R.id.year_heading);
				lineView  = trackInfoView.findViewById(R.id.year_line);
				textView = (TextView)trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0)
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.VISIBLE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.VISIBLE);
					}
					if (textView != null)
					{
						textView.setText(trackInfoYear);
						textView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.GONE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.GONE);
					}
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				}

				headerView = trackInfoView.findViewById(R.id.shoutcast_heading);
				lineView  = trackInfoView.findViewById(R.id.shoutcast_line);
				textView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0)
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.VISIBLE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.VISIBLE);
					}
					if (textView != null)
					{
						textView.setText(trackInfoShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.GONE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.GONE);
					}
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				}

				headerView = trackInfoView.findViewById(R.id.description_heading);
				lineView  = trackInfoView.findViewById(R.id.description_line);
				textView = (TextView)trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0)
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.VISIBLE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.VISIBLE);
					}
					if (textView != null)
					{
						textView.setText(trackInfoDescription);
						textView.setVisibility(View.VISIBLE);

						final ScrollView stv =
								(ScrollView)trackInfoView.findViewById(R.id.scrollview);
						if (stv != null)
						{
							// The scroll restore is posted to the ScrollView rather than run now,
							// so it is applied on a later pass of the UI thread once the new text
							// is in place.
							stv.post(new ScrollToPositionRunnable(this, stv));
						}
					}
				}
				else
				{
					if (headerView != null)
					{
						headerView.setVisibility(View.GONE);
					}
					if (lineView != null)
					{
						lineView.setVisibility(View.GONE);
					}
					if (textView != null)
					{
						textView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		// Dialog 2 is refilled from the stored fields each time it is shown, and dialog 3 starts a
		// fresh lookup each time it is shown.
		if (id == 2)
		{
			updateTrackInfoViews();
		}
		else if (id == 3)
		{
			AudioItem item = trackInfoItem;
			if (item != null)
			{
				// The lookup depends on the item: live streams use StreamInfoTask on the uri,
				// assets use AssetInfoTask on an asset file descriptor, and anything else uses
				// UriInfoTask on the uri. Each task is stored in trackInfoTask.
				if (item.getTrackType().isLiveStream())
				{
					TrackInfoCallback callback = new TrackInfoCallback(this, item);
					StreamInfoTask streamInfoTask = new StreamInfoTask(callback);
					trackInfoTask = streamInfoTask;
					streamInfoTask.execute(item.getUri());
				}
				else if (item.isAsset())
				{
					MetadataCallback callback = new MetadataCallback(this, item);
					AssetInfoTask retriever = new AssetInfoTask(callback);
					trackInfoTask = retriever;
					try
					{
						String fromUri = item.getUri();
						String folder = playlist.getFolder();
						// A non-empty playlist folder becomes a path prefix; for example, folder
						// "audio" and uri "a.mp3" open "audio/a.mp3".
						if (folder != null && !"".equals(folder))
						{
							fromUri = folder + "/" + fromUri;
						}
						retriever.execute(getAssets().openFd(fromUri));
					}
					catch (IOException e)
					{
						// If the asset cannot be opened, the pending state is cleared and the
						// error is reported through a posted runnable instead of inline.
						e.printStackTrace();
						trackInfoTask = null;
						trackInfoItem = null;

						if (handler != null)
						{
							handler.post(new TrackInfoErrorRunnable(this, item));
						}
					}
				}
				else
				{
					MetadataCallback callback = new MetadataCallback(this, item);
					UriInfoTask retriever = new UriInfoTask(callback);
					trackInfoTask = retriever;
					retriever.execute(item.getUri());
				}
			}
			else
			{
				if (handler != null)
				{
					// With no item to look up, a toast runnable is posted and the failure is
					// recorded as an analytics event.
					handler.post(new TrackInfoUnavailableToast(this));
				}

				Analytics.trackCustomEvent("Radio", "Show Track Info", "Error (AudioItem null)");
			}
		}
		else if (id == 0)
		{
			DialogFactory.prepareDialog(dialog);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
		// The state is only stored here; onResume applies it to the list.
		listState = state.getParcelable("listState");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The saved list state is applied once and then dropped, so later resumes keep the user's
		// current scroll.
		if (listState != null)
		{
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}

		AdManager.onActivityResumed(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Marks that the activity is being recreated for a configuration change; onPause clears
		// the flag.
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// The list state is kept in the field as well as in the bundle.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		// A pending lookup item is saved only when there is one, and the dialog's scroll offset
		// only while the dialog is open. The remaining fields are saved every time, nulls
		// included.
		if (trackInfoItem != null)
		{
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null)
		{
			View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null)
			{
				trackInfoScrollY = scrollView.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		outState.putString("TrackInfoTitle", trackInfoTitle);
		outState.putString("TrackInfoAlbum", trackInfoAlbum);
		outState.putString("TrackInfoArtist", trackInfoArtist);
		outState.putString("TrackInfoYear", trackInfoYear);
		outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		outState.putString("TrackInfoDescription", trackInfoDescription);
		outState.putBoolean("StartProgressWhenActionReady", progressWhenReady);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		AdManager.isAdEnabled();
		ActionBarHelper.applyColor(getSupportActionBar(), actionBarColor);

		// The player type is reread from preferences on every start.
		playerType = PodcastPreferences.getPlayerType(this);

		// A bind is requested only when none is bound or pending; onStop clears both flags after
		// unbinding.
		if (!serviceBound && !bindRequested)
		{
			bindRequested = true;
			Intent bindIntent = new Intent("com.mivorio.dev230557.app223248.audio.action.START").setPackage(getPackageName());
			bindIntent.putExtra("com.mivorio.dev230557.app223248.extra.PLAYER_TYPE", 3);
			bindService(bindIntent, audioConnection, Context.BIND_AUTO_CREATE);
		}

		// The cache service is bound whenever audioCacheBound is false, with no pending-request
		// flag like the one the audio service uses.
		if (!audioCacheBound)
		{
			Intent cacheIntent = new Intent("com.mivorio.dev230557.app223248.AudioCache.action.START").setPackage(getPackageName());
			bindService(cacheIntent, audioCacheConnection, Context.BIND_AUTO_CREATE);
		}

		// Each receiver is created and registered only while its field is null, and onStop
		// unregisters it and nulls the field, so there is one registration per start.
		if (audioServiceReceiver == null)
		{
			IntentFilter audioFilter = new IntentFilter("com.mivorio.dev230557.app223248.broadcast.STATE_CHANGED");
			audioFilter.addAction("com.mivorio.dev230557.app223248.broadcast.NOW_PLAYING_TEXT_CHANGED");
			audioFilter.addAction("com.mivorio.dev230557.app223248.broadcast.POSITION_CHANGED");
			audioFilter.addAction("com.mivorio.dev230557.app223248.broadcast.TRACK_CHANGED");
			audioFilter.addAction("com.mivorio.dev230557.app223248.broadcast.ERROR");
			audioFilter.addCategory(Intent.CATEGORY_DEFAULT);

			audioServiceReceiver = new Radio13023AudioServiceReceiver(this);
			if (audioServiceReceiver != null)
			{
				registerReceiver(audioServiceReceiver, audioFilter);
			}
		}

		if (setRingtoneReceiver == null)
		{
			IntentFilter intentFilter = new IntentFilter("com.mivorio.dev230557.app223248.SetRingtoneService.RINGTONE_SET");
			intentFilter.addAction("com.mivorio.dev230557.app223248.SetRingtoneService.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			setRingtoneReceiver = new Radio13023SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null)
			{
				registerReceiver(setRingtoneReceiver, intentFilter);
			}
		}

		if (playlistManagerReceiver == null)
		{
			IntentFilter intentFilter = new IntentFilter("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_LOADED");
			intentFilter.addAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			intentFilter.addAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_SAVED");
			intentFilter.addAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			intentFilter.addAction("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

			playlistManagerReceiver = new Radio13023PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null)
			{
				registerReceiver(playlistManagerReceiver, intentFilter);
			}
		}

		// Reflects the service's current track, time and buttons if the service is already bound
		// and playing this playlist.
		refreshNowPlaying();

		Analytics.reportActivityStart(this, "Radio");
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// The playlist is sent off to be saved unless the manager is already saving.
		if (playlistExpandable && !Radio13023_PlaylistManager.isSaving(this))
		{
			savePlaylist();
		}

		if (playlistSaveTask != null)
		{
			playlistSaveTask.cancel(true);
			playlistSaveTask = null;
		}

		// The audio service is unbound only once bound. Clearing bindRequested with it lets the
		// next onStart bind again.
		if (serviceBound)
		{
			unbindService(audioConnection);
			serviceBound = false;
			bindRequested = false;
		}

		if (audioCacheBound)
		{
			unbindService(audioCacheConnection);
			audioCacheBound = false;
		}

		if (audioServiceReceiver != null)
		{
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}

		if (setRingtoneReceiver != null)
		{
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}

		if (playlistManagerReceiver != null)
		{
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}

		// Cached views are dropped, so that the next lookup finds them again and refreshNowPlaying
		// sets the title afresh.
		trackTitleView = null;
		seekBar = null;

		// Any refresh spinner is removed and a pending progress request is forgotten.
		hideRefreshProgress();

		AdManager.onActivityStopped(this);
		Analytics.reportActivityStop(this);
	}

	/**
	 * Asks SetRingtoneService to set the item at pos as a ringtone, notification or alarm sound.
	 * External storage must be mounted, and live streams are refused with a toast naming the
	 * chosen type. The service gets the item, the playlist folder and the type.
	 */
	private void setAsRingtone(int pos, int ringtoneType)
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			AudioItem audioItem = null;

			if (playlist != null)
			{
				if (playlist.isValidIndex(pos))
				{
					audioItem = playlist.getItem(pos);
				}

				if (audioItem != null)
				{
					if (audioItem.getTrackType().isLiveStream())
					{
						String typeName = getRingtoneTypeName(ringtoneType);
						String message = getString(R.string.unable_to_set_live_stream, typeName);
						Toast.makeText(this, message, Toast.LENGTH_LONG).show();
					}
					else
					{
						Intent setRingtoneIntent = new Intent(this, SetRingtoneService.class);
						setRingtoneIntent.putExtra("com.mivorio.dev230557.app223248.SetRingtoneService.AUDIO_ITEM", audioItem);
						setRingtoneIntent.putExtra("com.mivorio.dev230557.app223248.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						setRingtoneIntent.putExtra("com.mivorio.dev230557.app223248.SetRingtoneService.RINGTONE_TYPE",
								ringtoneType);
						startService(setRingtoneIntent);
					}
				}
				else
				{
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_attached_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			String typeName = getRingtoneTypeName(ringtoneType);
			String message = getString(R.string.unable_to_set_no_external_storage, typeName);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Binds the list to the current playlist. It creates the adapter on first use and otherwise
	 * just swaps its playlist, then restores the scroll position that savePlaybackState stored.
	 */
	void bindListAdapter(ListView listView)
	{
		if (listView == null)
		{
			return;
		}

		AudioListAdapter listAdapter = (AudioListAdapter)getListAdapter();
		if (listAdapter == null)
		{
			listAdapter = new AudioListAdapter(this, playlist);
			setListAdapter(listAdapter);
		}
		else
		{
			listAdapter = (AudioListAdapter)getListAdapter();
			if (listAdapter != null)
			{
				listAdapter.setPlaylist(playlist);
			}
		}

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null)
		{
			// Missing preferences default to the top of the list.
			int lastPosition = prefs.getInt("listIndex", 0);
			int lastTop = prefs.getInt("listTop", 0);
			getListView().setSelectionFromTop(lastPosition, lastTop);
		}
	}

	/**
	 * Builds the share text for one item. For example, title "Song" with album "A" and year "1999"
	 * but no artist gives the listening_to text followed by "Song (A, 1999)". An untitled item
	 * uses its uri instead, and null or empty input gives "".
	 */
	private String describeItem(AudioItem audioItem)
	{
		String expansion = "";
		if (audioItem != null)
		{
			String listeningTo = getString(R.string.listening_to);

			String title = audioItem.getTitle();
			if (title != null && title.length() > 0)
			{
				String desc = listeningTo + " " + title;

				String album = audioItem.getAlbum();
				String artist = audioItem.getArtist();
				String year = audioItem.getYear();

				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasYear = year != null && year.length() > 0;

				// The parenthesised part joins only the non-empty fields, in album, artist and
				// year order, with ", " between them.
				if (hasAlbum || hasArtist || hasYear)
				{
					desc += " (";

					if (hasAlbum)
					{
						desc += album;
						if (hasArtist)
						{
							desc += ", " + artist;
						}
						if (hasYear)
						{
							desc += ", " + year;
						}
					}
					else
					{
						if (hasArtist)
						{
							desc += artist;
							if (hasYear)
							{
								desc += ", " + year;
							}
						}
						else
						{
							if (hasYear)
							{
								desc += year;
							}
						}
					}

					desc += ")";
				}

				// The uri is appended only when the item allows its uri to be shared.
				if (audioItem.shouldShareUri())
				{
					if (desc.length() > 0)
					{
						desc += " ";
					}
					desc += audioItem.getUri();
				}

				expansion = desc;
			}
			else
			{
				String location = audioItem.getUri();
				if (location != null && location.length() > 0)
				{
					expansion = listeningTo + " " + audioItem.getUri();
				}
			}
		}

		return expansion;
	}

	/**
	 * Applies a shuffle mode to the activity's playlist and to the service's playlist, stores it
	 * under PLAYLIST_MODE in the shared AudioActivity preferences, and shows message when it is
	 * non-empty.
	 */
	private void setPlaylistMode(PlaylistMode mode, String message)
	{
		if (playlist != null)
		{
			playlist.setPlaylistMode(mode);
		}

		Playlist servicePlaylist = null;
		if (audioService != null)
		{
			servicePlaylist = audioService.getPlaylist();
		}

		if (servicePlaylist != null)
		{
			servicePlaylist.setPlaylistMode(mode);
		}

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev230557.app223248.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putString("PLAYLIST_MODE", mode.name());
				editor.commit();
			}
		}

		if (message != null && message.length() > 0)
		{
			showMessage(message);
		}
	}

	/**
	 * Applies a repeat mode to the service and to the activity's playlist, stores it under
	 * REPEAT_MODE in the same preferences file as the shuffle mode, and shows message when it is
	 * non-empty.
	 */
	private void setRepeatMode(RepeatMode mode, String message)
	{
		if (audioService != null)
		{
			audioService.setRepeatMode(mode);
		}

		if (playlist != null)
		{
			playlist.setRepeatMode(mode);
		}

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev230557.app223248.AudioActivity", Context.MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}

		if (message != null && message.length() > 0)
		{
			showMessage(message);
		}
	}

	/**
	 * Reuses one Toast, so each new message replaces the text of the same toast instead of
	 * creating another.
	 */
	private void showMessage(String message)
	{
		if (message != null && message.length() > 0)
		{
			if (toast == null)
			{
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null)
			{
				toast.setText(message);
				toast.show();
			}
		}
	}

	void updatePlayPauseButtons(boolean isPlaying)
	{
		// Pause shows only when the service is playing this playlist; otherwise play shows.
		// Exactly one of the two buttons is visible.
		isPlaying = isPlaying && isPlayingOurPlaylist();

		if (playButton == null)
		{
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null)
		{
			if (isPlaying)
			{
				playButton.setVisibility(View.GONE);
			}
			else
			{
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if (pauseButton == null)
		{
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null)
		{
			if (isPlaying)
			{
				pauseButton.setVisibility(View.VISIBLE);
			}
			else
			{
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only when the cache service is bound, the uri is non-empty, and a file exists at the
	 * path the cache service gives for that uri.
	 */
	static boolean isCachedLocally(Radio13023 radio, String uri)
	{
		return radio.audioCacheService != null && uri != null && uri.length() > 0
				&& new File(radio.audioCacheService.getFilePath(uri)).exists();
	}

	/**
	 * Makes position the current track and asks the bound service to play it from this playlist.
	 * It binds if the service is not yet bound, or refreshes the now-playing views if it is.
	 */
	private void playTrack(int position)
	{
		if (playlist != null)
		{
			playlist.setCurrentTrack(position);
		}

		AudioItem audioItem = (AudioItem)getListAdapter().getItem(position);
		if (audioItem != null)
		{
			if (audioService != null)
			{
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
				audioService.setInForeground(false);

				Intent playIntent = new Intent(audioService.getPlayAction()).setPackage(getPackageName());
				playIntent.putExtra("com.mivorio.dev230557.app223248.extra.TRACK_INDEX", position);
				startService(playIntent);

				// Nulling the title view makes refreshNowPlaying set the new track's title on its
				// next run.
				trackTitleView = null;

				if (!serviceBound)
				{
					bindRequested = true;
					// The play intent doubles as the bind intent, and bindRequested is set so
					// onStart does not bind again.
					bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
				}
				else
				{
					refreshNowPlaying();
				}
			}
		}
	}

	/**
	 * Hands playlist to the bound audio service and notifies it, keeping the service's position
	 * and playback state when the service already holds a playlist. Nothing happens without a
	 * service or a playlist.
	 */
	static void attachPlaylist(Radio13023 radio, Playlist playlist)
	{
		if (radio.audioService != null && playlist != null)
		{
			Playlist servicePlaylist = radio.audioService.getPlaylist();
			if (servicePlaylist != null)
			{
				Playlist.verify();
				// When the service's playlist differs from the activity's, the new one is attached
				// only if isSamePlaylist says it is the same playlist. Otherwise the method
				// returns and the service keeps what it is playing.
				if (!servicePlaylist.isEqualTo((Object)radio.playlist))
				{
					if (servicePlaylist.isSamePlaylist(playlist))
					{
						// Find the service's current item in the new playlist
						int currentTrack = servicePlaylist.getCurrentTrackIndex();
						// The service's own index is kept when it still points at the item being
						// played. Otherwise that item is searched for in the new list, by item and
						// then by uri, where -1 means not found; only a valid index is applied.
						if (currentTrack == -1
								|| !AudioItem.isSameItem(servicePlaylist.getItem(currentTrack), radio.audioService.getCurrentItem()))
						{
							AudioItem serviceItem = radio.audioService.getCurrentItem();
							if (serviceItem != null)
							{
								currentTrack = playlist.indexOfItem(serviceItem);
								if (currentTrack == -1)
								{
									currentTrack = playlist.indexOfUri(serviceItem.getUri());
								}
							}
							else
							{
								currentTrack = -1;
							}
						}

						if (playlist.isValidIndex(currentTrack))
						{
							playlist.setCurrentTrack(currentTrack);
						}
					}
					else
					{
						return;
					}
				}

				// The new playlist takes over the service's playback state before it replaces the
				// old playlist in the service.
				playlist.setState(radio.audioService.getState());
			}

			radio.audioService.setPlaylist(playlist);
			radio.audioService.notifyPlaylistChanged();
		}
	}

	/**
	 * The time view is looked up once and cached; missing views are skipped.
	 */
	void setTimeText(String timeText)
	{
		if (currentTimeView == null)
		{
			currentTimeView = (TextView)findViewById(R.id.time_current);
		}
		if (currentTimeView != null)
		{
			currentTimeView.setText(timeText);
		}
	}

	/**
	 * Maps the three RingtoneManager types to display names and throws for any other value.
	 */
	private String getRingtoneTypeName(int ringtoneType)
	{
		String typeName;
		switch (ringtoneType)
		{
			case RingtoneManager.TYPE_RINGTONE:
				typeName = getString(R.string.ringtone);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				typeName = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_ALARM:
				typeName = getString(R.string.alarm_sound);
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return typeName;
	}

	void setTrackTitle(String title)
	{
		// statusText is updated even when there is no view to show it, so saved state and later
		// checks still see the latest text.
		statusText = title;
		if (trackTitleView == null)
		{
			trackTitleView = (TextView)findViewById(R.id.track_title);
		}
		if (trackTitleView != null)
		{
			trackTitleView.setText(title);
		}
	}

	/**
	 * Asks the playlist manager to rebuild the playlist from the track resource arrays and save it
	 * afterwards, and shows refresh progress. The result comes back as a PLAYLIST_EXPANDED
	 * broadcast.
	 */
	final void expandPlaylist()
	{
		Intent expandIntent = new Intent("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.EXPAND",
				null, this, Radio13023_PlaylistManager.class);
		Playlist playlist = new PlaylistBuilder(this)
				.setId("Radio13023/radio_playlist_223248_230557_13023")
				.setSource(PlaylistSource.AUTOMATIC)
				.setPlaylistMode(getPlaylistMode())
				.setRepeatMode(RepeatMode.OFF)
				.setOwner(getClass().getName())
				.build();

		if (playlist != null)
		{
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST", playlist);
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILES_RES_ID",
					R.array.Radio13023_track_files);
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Radio13023_track_titles);
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Radio13023_track_descriptions);
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Radio13023_track_types);
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME",
					"Radio13023_playlist.json");
			expandIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(expandIntent);
			showRefreshProgress();
		}
		else
		{
			// If no playlist can be built, the list is rebound to whatever playlist the activity
			// already has.
			Toast.makeText(this, "Unable to expand playlist.", Toast.LENGTH_LONG).show();
			bindListAdapter(getListView());
		}
	}

	final PlaylistMode getPlaylistMode()
	{
		// The mode is read from the activity's playlist first, then from the service, and is
		// SEQUENTIAL when neither exists.
		PlaylistMode result = null;
		if (result == null)
		{
			if (playlist != null)
			{
				result = playlist.getPlaylistMode();
			}
			else if (audioService != null)
			{
				result = audioService.getPlaylistMode();
			}
			else
			{
				result = PlaylistMode.SEQUENTIAL;
			}
		}
		return result;
	}

	/**
	 * Stores the first visible row and its top pixel offset, so bindListAdapter can restore the
	 * exact scroll. For example, row 12 scrolled up by 30 pixels stores 12 and -30. It also stores
	 * the player state and current track when a playlist exists.
	 */
	private void savePlaybackState()
	{
		int index = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null)
			{
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);

				if (playlist != null)
				{
					editor.putString("playerState", playlist.getPlayerState().name());
					int currentTrack = playlist.getCurrentTrackIndex();
					editor.putInt("currentTrack", currentTrack);
				}

				editor.commit();
			}
		}
	}

	/**
	 * True only when the service is bound, this activity has a playlist, and the service holds the
	 * same playlist by isSamePlaylist.
	 */
	final boolean isPlayingOurPlaylist()
	{
		boolean result = false;
		if (audioService != null)
		{
			if (playlist != null)
			{
				Playlist servicePlaylist = audioService.getPlaylist();
				result = playlist.isSamePlaylist(servicePlaylist);
			}
		}
		return result;
	}

	/**
	 * Builds the share intent. It prefers the service's now-playing text, skipping the no_track
	 * placeholder, plus the item's uri when sharing is allowed. Failing that it describes the
	 * playlist's current item, and it finally falls back to the share title from ActionBarHelper.
	 */
	private Intent buildShareIntent()
	{
		String shareText = "";

		if (audioService != null && audioService.hasCurrentTrack())
		{
			String title = audioService.getNowPlayingText();
			if (title != null && title.length() > 0 &&
					!title.equals(getString(R.string.no_track)))
			{
				shareText = getString(R.string.listening_to) + " " + title;
			}

			AudioItem audioItem = audioService.getCurrentItem();
			if (audioItem != null && audioItem.shouldShareUri())
			{
				if (shareText.length() > 0)
				{
					shareText += " ";
				}
				shareText += audioItem.getUri();
			}
		}
		else if (playlist != null)
		{
			int currentTrack = playlist.getCurrentTrackIndex();
			if (currentTrack != -1)
			{
				AudioItem audioItem = playlist.getCurrentItem();
				shareText = describeItem(audioItem);
			}
		}
		if (shareText.length() == 0)
		{
			String appName = ActionBarHelper.getShareTitle(this, actionBarColor);
			shareText = getString(R.string.listening_to) + " " + appName;
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

		return sendIntent;
	}

	/**
	 * Stops a scheduled controls task and shows the time view again; nothing happens before the
	 * time view has been found.
	 */
	static void cancelControlsHide(Radio13023 radio)
	{
		if (radio.controlsHider != null && radio.currentTimeView != null)
		{
			RepeatingTask task = radio.controlsHider;
			task.handler.removeCallbacks(task.tick);
			task.scheduled = false;
			radio.currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a spinner in the refresh item, or, if the item does not exist yet, records the request
	 * for onCreateOptionsMenu.
	 */
	private void showRefreshProgress()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressWhenReady = false;
		}
		else
		{
			progressWhenReady = true;
		}
	}

	final void hideRefreshProgress()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(null);
		}
		progressWhenReady = false;
	}

	/**
	 * Puts the seek bar back to 0 and the time text to 0:00, looking up the seek bar first if
	 * needed.
	 */
	static void resetSeekBar(Radio13023 radio)
	{
		if (radio.seekBar == null)
		{
			radio.seekBar = (SeekBar)radio.findViewById(R.id.seekbar);
		}
		if (radio.seekBar != null)
		{
			radio.seekBar.setProgress(0);
		}
		radio.setTimeText("0:00");
	}

	/**
	 * Updates the title, time and buttons only while the service is playing this playlist. The
	 * title is set only when the title view was dropped. The progress updater is posted one second
	 * ahead while playing.
	 */
	final void refreshNowPlaying()
	{
		if (audioService != null && isPlayingOurPlaylist())
		{
			if (audioService.hasCurrentTrack())
			{
				if (trackTitleView == null)
				{
					setTrackTitle(audioService.getNowPlayingText());
				}
				int position = audioService.getCurrentPosition();
				// -1 means the service has no position, so 0:00 is shown instead.
				if (position != -1)
				{
					setTimeText(TimeFormatter.format(position));
				}
				else
				{
					setTimeText("0:00");
				}
				if (audioService.isPlaying())
				{
					if (currentTimeView != null)
					{
						currentTimeView.postDelayed(progressUpdater, 1000);
					}
				}
			}
			else
			{
				setTimeText("0:00");
			}

			boolean isPlaying =
					audioService.isPlaying();
			updatePlayPauseButtons(isPlaying);
		}
	}

	/**
	 * Finds the seek bar and time views if needed and syncs the play and pause buttons with the
	 * service.
	 */
	final void refreshPlaybackState()
	{
		if (seekBar == null)
		{
			seekBar = (SeekBar)findViewById(R.id.seekbar);
		}
		if (currentTimeView == null)
		{
			currentTimeView = (TextView)findViewById(R.id.time_current);
		}
		updatePlayPauseButtons(audioService != null && audioService.isPlaying());
	}

	final PlayerType getPlaybackMode()
	{
		return playerType;
	}

	final void resetCacheState()
	{
		audioCacheService = null;
	}

	/**
	 * Needs a bound audio service, because the play action comes from it.
	 */
	final void resumePlayback()
	{
		Intent playIntent = new Intent(audioService.getPlayAction()).setPackage(getPackageName());
		playIntent.putExtra("com.mivorio.dev230557.app223248.extra.PLAYER_TYPE", 3);
		startService(playIntent);
	}

	/**
	 * Sends the current playlist to the manager to be written under the same file name that
	 * onCreate loads.
	 */
	final void savePlaylist()
	{
		Intent saveIntent = new Intent("com.mivorio.dev230557.app223248.Radio13023.PlaylistManager.action.SAVE",
				null, this, Radio13023_PlaylistManager.class);
		saveIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.FILENAME",
				"Radio13023_playlist.json");
		saveIntent.putExtra("com.mivorio.dev230557.app223248.PlaylistManager.extra.PLAYLIST", playlist);
		startService(saveIntent);
	}

	/**
	 * Posts the controls task only when it is not already scheduled, so repeated pauses do not
	 * stack callbacks.
	 */
	static void scheduleControlsHide(Radio13023 radio)
	{
		if (radio.controlsHider != null)
		{
			RepeatingTask task = radio.controlsHider;
			if (!task.scheduled)
			{
				task.handler.postDelayed(task.tick, task.intervalMs);
				task.scheduled = true;
			}
		}
	}
}
