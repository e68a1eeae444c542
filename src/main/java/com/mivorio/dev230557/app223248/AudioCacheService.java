/*
 * Keeps an audio cache in memory and runs its file saves, file loads, item downloads and item
 * deletes, answering the CacheStore calls by handing each one to the current cache object, or
 * returning a default when there is none. Saving, loading and downloading run in separate services
 * started with intents, and their result broadcasts come back through three receivers that
 * onCreate registers and onDestroy unregisters. The saving and loading flags and file names track
 * the one save and one load in flight. pendingLoadFileName holds a load that must wait until the
 * current cache file has been saved. Outcomes are sent on as AudioCache broadcasts for other
 * components to observe.
 */
package com.mivorio.dev230557.app223248;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves both as a started service, driven by onStartCommand actions, and as a bound service
 * through ServiceBinder. The receivers below reach back into its package-private fields.
 */
public class AudioCacheService extends Service implements CacheStore {
	private final Handler handler = new Handler();
	private AudioCacheSaverReceiver saverReceiver;
	private AudioCacheLoaderReceiver loaderReceiver;
    private FileDownloaderReceiver downloaderReceiver;
	
	/**
	 * Stored by setListener only. The delegated cache gets its own listener in onCreate and again
	 * after each load.
	 */
	CacheListener listener;
	/**
	 * Delegate for every CacheStore call. A LOADED broadcast replaces it with the map parsed from
	 * the intent, and onDestroy sets it to null, so every delegating method checks for null first.
	 */
	CacheStore cache = new AudioCacheMap();
	/**
	 * Set by startSaving and cleared by each saver outcome.
	 */
	boolean saving;
	boolean loading;
	/**
	 * Name of the save in flight. Saver replies for any other name are ignored, and startSaving
	 * skips a second request for this same name.
	 */
	String savingFileName;
	/**
	 * Name of the load in flight. Loader replies for any other name are ignored.
	 */
	String loadingFileName;
	/**
	 * File to load once the current save finishes. An empty string means no load is waiting, and
	 * the receivers test its length rather than null.
	 */
	String pendingLoadFileName = "";
	/**
	 * File the current cache was loaded from. It stays empty until the first LOADED broadcast, and
	 * while it is empty onDestroy saves nothing because startSaving rejects empty names.
	 */
	String cacheFileName = "";

    @Override
    public void onCreate() {
    	// A missing cache, or the shared EMPTY map, is replaced, so the listener below goes onto a
    	// map this service owns.
    	if (cache == null || cache == AudioCacheMap.EMPTY) {
    		cache = new AudioCacheMap();
    	}
    	cache.setListener(new ServiceCacheListener(this));
        // Each receiver is built and registered only while its field is null, so a receiver is
        // never registered twice.
        if (downloaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev230557.app223248.FileDownloader.broadcast.ERROR");
            // An intent matches a filter only if the filter lists every category the intent
            // carries. These broadcasts carry CATEGORY_DEFAULT, so the filter must list it too.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerAppReceiver(downloaderReceiver, filter);
            }
        }
    	if (saverReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
    		if (saverReceiver != null) {
    			registerAppReceiver(saverReceiver, filter);
    			// Save state starts clean whenever the saver receiver is freshly registered.
    			saving = false;
    			savingFileName = "";
    		}
    	}
    	if (loaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
    		if (loaderReceiver != null) {
    			registerAppReceiver(loaderReceiver, filter);
    			// Load state starts clean in the same way for the loader receiver.
    			loading = false;
    			loadingFileName = "";
    		}
    	}
    }
    
    /**
     * Android 13 and later take an export flag, and RECEIVER_NOT_EXPORTED keeps other apps from
     * sending to these receivers. Earlier versions use the two-argument overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Every receiver is unregistered before its field is cleared, so a later onCreate can
        // register a new one.
        if (downloaderReceiver != null) {
        	unregisterReceiver(downloaderReceiver);
        	downloaderReceiver = null;
        }
    	if (saverReceiver != null) {
    		unregisterReceiver(saverReceiver);
    		saverReceiver = null;
    		saving = false;
    		savingFileName = "";
    	}
    	if (loaderReceiver != null) {
    		unregisterReceiver(loaderReceiver);
    		loaderReceiver = null;
    		loading = false;
    		loadingFileName = "";
    	}
        // The receivers are already gone at this point, so no reply to this save reaches the
        // service. savingFileName was reset just above, so the same-name check in startSaving
        // cannot block this final save.
        startSaving(cacheFileName);
        // Once the listener is detached and cache is null, every CacheStore method returns its
        // default and every start method does nothing.
        if (cache != null) {
    		cache.setListener(null);
        }
        cache = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	String action = intent.getAction();
        // START does no work; the intent only makes sure the service has been created.
        if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.START")) {
        }
        else if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.SAVE_CACHE")) {
        	String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
            // A missing or empty FILENAME extra falls back to the default cache file, and the load
            // branch below does the same.
            if (fileName == null || fileName.length() == 0) {
                fileName = "com.mivorio.dev230557.app223248_cache.dat";
            }
        	startSaving(fileName);
        }
        else if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.LOAD_CACHE")) {
        	String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
            if (fileName == null || fileName.length() == 0) {
                fileName = "com.mivorio.dev230557.app223248_cache.dat";
            }
        	startLoading(fileName);
        }
        else if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.SET_ITEM")) {
        }
        else if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.DOWNLOAD")) {
            // If the OVERWRITE or AUTOPLAY extras are missing, they default to false.
            String fromFilePath = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
            boolean overwrite = intent.getBooleanExtra("com.mivorio.dev230557.app223248.extra.OVERWRITE", false);
            boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", false);
            startDownload(fromFilePath, overwrite, autoPlay);
        }
        else if (action.equals("com.mivorio.dev230557.app223248.AudioCache.action.DELETE")) {
            String fromFilePath = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
            deleteItem(fromFilePath);
        }
    	// START_NOT_STICKY: if the system kills the service, it does not recreate it unless new
    	// start intents arrive.
    	return Service.START_NOT_STICKY;
    }

	@Override
	public final CacheItem getItem(String path) {
		// When cache is null this returns CacheItem.empty(). The other getters return
		// CacheData.NONE, an empty string or false in the same case.
		return cache != null ? cache.getItem(path) : CacheItem.empty();
	}

	@Override
	public final CacheData getStatus(String path) {
		return cache != null ? cache.getStatus(path) : CacheData.NONE;
	}

	@Override
	public final String getCacheDirPath() {
		return cache != null ? cache.getCacheDirPath() : "";
	}

	@Override
	public final void setListener(CacheListener listener) {
		// The listener is kept on the service and is not passed on to the cache.
		this.listener = listener;
	}

	@Override
	public final boolean isCached(String path) {
		return cache != null ? cache.isCached(path) : false;
	}

	@Override
	public final boolean hasItem(String path) {
		return cache != null ? cache.hasItem(path) : false;
	}

	@Override
	public final String getFilePath(String path) {
		return cache != null ? cache.getFilePath(path) : "";
	}

	@Override
	public final String getFileName(String path) {
		return cache != null ? cache.getFileName(path) : "";
	}

	@Override
	public final String generatePath(String path) {
		return cache != null ? cache.generatePath(path) : "";
	}

	/**
	 * The setters below have no effect while cache is null.
	 */
	@Override
	public final void setProgress(String path, int progress) {
		if (cache != null) {
			cache.setProgress(path, progress);
		}
	}
	
	@Override
	public final void setItem(String path, int progress, CacheData status) {
		if (cache != null) {
			cache.setItem(path, progress, status);
		}
	}

	@Override
	public final void setStatus(String path, CacheData status) {
		if (cache != null) {
			cache.setStatus(path, status);
		}
	}

	@Override
	public final void setFilePath(String path, String filePath) {
		if (cache != null) {
			cache.setFilePath(path, filePath);
		}
	}

	@Override
	public final void setPlayable(String path, boolean playable) {
		if (cache != null) {
			cache.setPlayable(path, playable);
		}
	}

	/**
	 * Turns downloader broadcasts into cache status updates and AudioCache broadcasts. A path that
	 * is empty or not already in the cache (hasItem) is ignored.
	 */
	public static class FileDownloaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;
		
		public FileDownloaderReceiver(AudioCacheService service) {
			this.service = service;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
                String path = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
                if (path != null && path.length() > 0) {
                    if (service.cache.hasItem(path)) {
                        final String filePath = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.TO_PATH");
                        // The status is set before the broadcast is sent, so receivers that query
                        // the status see DOWNLOADING.
                        service.cache.setStatus(path, CacheData.DOWNLOADING);
                        service.broadcastDownloading(path, filePath);
                    }
                }
			}
			// On completion the item is marked playable and then DOWNLOADED. The AUTOPLAY flag
			// echoed by the downloader is passed on unchanged.
			if ("com.mivorio.dev230557.app223248.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
                String path = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
                if (path != null && path.length() > 0) {
                    if (service.cache.hasItem(path)) {
                        final String filePath = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.TO_PATH");
                        service.cache.setPlayable(path, true);
                        service.cache.setStatus(path, CacheData.DOWNLOADED);
                        boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", false);
                        service.broadcastDownloaded(path, filePath, autoPlay);
                    }
                }
			}
			else if ("com.mivorio.dev230557.app223248.FileDownloader.broadcast.CANCELLED".equals(action)) {
                String path = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
                if (path != null && path.length() > 0) {
                    if (service.cache.hasItem(path)) {
                        // A cancelled download only updates the status; no AudioCache broadcast is
                        // sent.
                        service.cache.setStatus(path, CacheData.CANCELLED);
                    }
                }
			}
			else if ("com.mivorio.dev230557.app223248.FileDownloader.broadcast.ERROR".equals(action)) {
                String path = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FROM_URI");
                if (path != null && path.length() > 0) {
                    if (service.cache.hasItem(path)) {
                        // Error: the status becomes ERROR before either error broadcast goes out.
                        service.cache.setStatus(path, CacheData.ERROR);
                        String errorMessage = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.ERROR_MESSAGE");
                        // A non-empty message from the downloader is forwarded with its item. Otherwise a
                        // generic error with an empty file is sent.
                        if (errorMessage != null && errorMessage.length() > 0) {
					        service.broadcastError(path, errorMessage);
                        }
                        else {
					        service.broadcastError();
                        }
                    }
                }
			}
		}
	}

	/**
	 * Every save outcome (saved, cancelled or failed) clears the save state and starts any pending
	 * load. A load requested through loadCache therefore goes ahead even when saving the old file
	 * fails.
	 */
	public static class AudioCacheSaverReceiver extends BroadcastReceiver {
		final AudioCacheService service;
		
		public AudioCacheSaverReceiver(AudioCacheService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.SAVED".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				// Only the reply for the save in flight is handled; a late reply for an earlier
				// file name is dropped.
				if (fileName != null && fileName.equals(service.savingFileName)) {
					service.broadcastSaved(fileName);
					service.saving = false;
					service.savingFileName = "";
					// Example: with cacheFileName "a.dat", loadCache("b.dat") sets pending to
					// "b.dat" and saves "a.dat". When SAVED for "a.dat" arrives, the save state is
					// cleared, startLoading("b.dat") is launched and the pending name is emptied.
					if (service.pendingLoadFileName != null && service.pendingLoadFileName.length() > 0) {
						service.startLoading(service.pendingLoadFileName);
						service.pendingLoadFileName = "";
					}
				}
			}
			else if ("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				if (fileName != null && fileName.equals(service.savingFileName)) {
					service.broadcastCancelled(fileName);
					service.saving = false;
					service.savingFileName = "";
					if (service.pendingLoadFileName != null && service.pendingLoadFileName.length() > 0) {
						service.startLoading(service.pendingLoadFileName);
						service.pendingLoadFileName = "";
					}
				}
			}
			else if ("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast.ERROR".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				if (fileName != null && fileName.equals(service.savingFileName)) {
					service.broadcastError();
					service.saving = false;
					service.savingFileName = "";
					if (service.pendingLoadFileName != null && service.pendingLoadFileName.length() > 0) {
						service.startLoading(service.pendingLoadFileName);
						service.pendingLoadFileName = "";
					}
				}
			}
		}
	}

	/**
	 * Applies load results. Only LOADED changes the cache; a cancelled or failed load keeps the
	 * current cache and cacheFileName as they were.
	 */
	public static class AudioCacheLoaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;

		public AudioCacheLoaderReceiver(AudioCacheService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.LOADED".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				if (fileName != null && fileName.equals(service.loadingFileName)) {
					service.cacheFileName = fileName;
					// The whole in-memory cache is swapped for the map carried in the broadcast.
					// Entries changed since the last save of the old file are kept only if that
					// save finished first.
					service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev230557.app223248.extra.AUDIO_CACHE");
					if (fileName.equals(service.pendingLoadFileName)) {
						service.pendingLoadFileName = "";
					}
					// The new map gets its own listener here, since the replaced map held the old
					// one.
					service.cache.setListener(new ReceiverCacheListener(this));
					service.broadcastLoaded(fileName);
					// The loading state is cleared after the LOADED broadcast, so a receiver of
					// that broadcast still sees loading as true.
					service.loading = false;
					service.loadingFileName = "";
				}
			}
			else if ("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				if (fileName != null && fileName.equals(service.loadingFileName)) {
					service.broadcastCancelled(fileName);
					service.loading = false;
					service.loadingFileName = "";
				}
			}
			else if ("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.ERROR".equals(action)) {
				String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
				if (fileName != null && fileName.equals(service.loadingFileName)) {
					service.broadcastError();
					service.loading = false;
					service.loadingFileName = "";
				}
			}
		}
		
	}

	/**
	 * Needs a non-empty name and a cache. The cache is sent as a parcelable AudioCacheMap, so this
	 * cast assumes the delegate is one. The save state is set before the service starts, so its
	 * reply can be matched.
	 */
	private void startSaving(String filename) {
		if (filename != null && filename.length() > 0 && cache != null) {
			// Example: while "a.dat" is being saved, another startSaving("a.dat") does nothing
			// until a saver reply clears savingFileName.
			if (!filename.equals(savingFileName)) {
				Intent intent = new Intent(this, AudioCacheSaver.class);
				intent.putExtra("com.mivorio.dev230557.app223248.extra.AUDIO_CACHE", (AudioCacheMap) cache);
				intent.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", filename);
				saving = true;
				savingFileName = filename;
				startService(intent);
			}
		}
	}

	/**
	 * Sends only the file name; the loaded map comes back in the LOADED broadcast. A cache must
	 * still exist, so nothing loads after onDestroy.
	 */
	final void startLoading(String filename) {
		if (filename != null && filename.length() > 0 && cache != null) {
			if (!filename.equals(loadingFileName)) {
				Intent intent = new Intent(this, AudioCacheLoader.class);
				intent.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", filename);
				loading = true;
				loadingFileName = filename;
				startService(intent);
				// Starting the pending file here means the waiting request is already satisfied,
				// so it is cleared.
				if (filename.equals(pendingLoadFileName)) {
					pendingLoadFileName = "";
				}
			}
		}
	}
	
	// Saves the current cache first when switching to another cache file.
	public final void loadCache(String fileName) {
		if (fileName != null && fileName.length() > 0) {
			if (cacheFileName == null || cacheFileName.length() == 0) {
				startLoading(fileName);
			}
			else if (!fileName.equals(this.cacheFileName)) {
				pendingLoadFileName = fileName;
				startSaving(cacheFileName);
			}
			else {
				pendingLoadFileName = "";
			}
		}
	}

    /**
     * Returns true when the item is already cached with its file on disk (READY plus an
     * ALREADY_IN_CACHE broadcast) or when a download was started. Returns false with no cache, an
     * empty path, or no network. Passing overwrite skips the cache check, and a cached item whose
     * file is missing is downloaded again.
     */
    public final boolean startDownload(String path, boolean overwrite, boolean autoPlay) {
        if (cache != null) {
            if (path != null && path.length() > 0) {
            	if (!overwrite && cache.isCached(path)) {
                    String filePath = cache.getFilePath(path);
                    if (new File(filePath).exists()) {
                        cache.setStatus(path, CacheData.READY);
	                    Intent intent = new Intent();
	                    intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.ALREADY_IN_CACHE");
	                    intent.addCategory(Intent.CATEGORY_DEFAULT);
	                    intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", path);
	                    intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", filePath);
	                    intent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", autoPlay);
	                    sendBroadcast(intent);
	                    return true;
                    }
	            }
            	// Without a network nothing is queued and the status is left unchanged.
            	if (NetworkUtils.isAvailable(this)) {
                    cache.setStatus(path, CacheData.QUEUED);
                    // Makes sure the cache directory exists before the downloader writes into it.
                    File dir = new File(cache.getCacheDirPath());
                    dir.mkdirs();
                    // The target path is stored on the item first, then read back for the TO_PATH
                    // extra, so the downloader and the cache agree on where the file goes.
                    String filePath = cache.generatePath(path);
                    cache.setFilePath(path, filePath);
                    final Intent intent = new Intent(this, FileDownloader.class);
                    intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", path);
                    intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", cache.getFilePath(path));
                    intent.putExtra("com.mivorio.dev230557.app223248.extra.ACCEPT_HEADER", "audio/*");
                    intent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", autoPlay);
                    intent.putExtra("com.mivorio.dev230557.app223248.extra.OVERWRITE", false);
                    ArrayList<String> unacceptableMimeTypes = new ArrayList<String>();
                    unacceptableMimeTypes.add("text/html");
                    intent.putStringArrayListExtra("com.mivorio.dev230557.app223248.extra.UNACCEPTABLE_MIME_TYPES", unacceptableMimeTypes);
                    startService(intent);
                    return true;
                }
            }
        }
	    return false;
    }

    /**
     * Only a DOWNLOADING item causes a cancel request. QUEUED and every other status cause nothing
     * here.
     */
    public final void cancelDownload(String fromItemPath) {
        if (cache != null) {
        	if (fromItemPath != null && fromItemPath.length() > 0) {
        		CacheData status = cache.getStatus(fromItemPath);
                if (status == CacheData.QUEUED) {
                	
                }
                else if (status == CacheData.DOWNLOADING) {
	                // setPackage limits this implicit service intent to this app, which is
	                // required to start a service from an implicit intent on Android 5 and later.
	                final Intent intent = new Intent("com.mivorio.dev230557.app223248.FileDownloader.action.CANCEL").setPackage(getPackageName());
	                intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromItemPath);
	                startService(intent);
                }
            }
        }
    }

    /**
     * Returns true for any cached item, whether its file deletion was started or the file was
     * already gone. Returns false with no cache, an empty path, no network, or an item that is not
     * cached.
     */
    public final boolean deleteItem(String fromItemPath) {
        if (cache != null) {
        	if (fromItemPath != null && fromItemPath.length() > 0) {
        		if (NetworkUtils.isAvailable(this)) {
            		if (cache.isCached(fromItemPath)) {
            			String deleteFromPath = cache.getFilePath(fromItemPath);
            			if (deleteFromPath != null && deleteFromPath.length() > 0) {
                			File file = new File(deleteFromPath);
                			if (file.exists()) {
                                // The existing file is deleted in the background, and
                                // DeleteCallback receives both the item path and the file path.
                                new FileDeleteTask(new DeleteCallback(this, fromItemPath, deleteFromPath)).execute(new String[]{deleteFromPath});
                			}
                			else {
                				// With no file on disk, the item is marked unplayable and READY
                				// right away.
                				cache.setPlayable(fromItemPath, false);
                				cache.setStatus(fromItemPath, CacheData.READY);
                			}
            			}
            			return true;
            		}
        		}
			}
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new ServiceBinder that wraps this service.
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Allow rebinding.
        return true;
    }

    /**
     * Each broadcast helper sends an implicit broadcast with CATEGORY_DEFAULT, so receivers must
     * list that category in their filters.
     */
    final void broadcastDownloading(String fromPath, String toPath) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.DOWNLOADING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromPath);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", toPath);
        sendBroadcast(intent);
    }

    final void broadcastDownloaded(String fromPath, String toPath, boolean autoPlay) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.DOWNLOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromPath);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", toPath);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.AUTOPLAY", autoPlay);
        sendBroadcast(intent);
    }

    final void broadcastDeleted(String fromPath, String filePath) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.DELETED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FROM_URI", fromPath);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.TO_PATH", filePath);
        sendBroadcast(intent);
    }

    /**
     * Same ERROR action as the generic form, but FILE holds the item path and ERROR_MESSAGE holds
     * the downloader's text.
     */
    final void broadcastError(String file, String errorMessage) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.ERROR_MESSAGE", errorMessage);
        intent.putExtra("com.mivorio.dev230557.app223248.extra.FILE", file);
        sendBroadcast(intent);
    }

    final void broadcastSaved(String fileName) {
    	Intent intent = new Intent();
    	intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.SAVED");
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", fileName);
    	sendBroadcast(intent);
    }
    
    final void broadcastLoaded(String fileName) {
    	Intent intent = new Intent();
    	intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.LOADED");
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", fileName);
    	sendBroadcast(intent);
    }
    
    final void broadcastCancelled(String fileName) {
    	Intent intent = new Intent();
    	intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.CANCELLED");
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", fileName);
    	sendBroadcast(intent);
    }
    
    /**
     * Generic error: FILE is set but ERROR_MESSAGE is absent, which tells receivers this error
     * carries no message.
     */
    final void broadcastError() {
    	Intent intent = new Intent();
    	intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.ERROR");
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.FILE", "");
    	sendBroadcast(intent);
    }
    
    /**
     * The status is sent as its enum name, so receivers can restore it with valueOf. It must not
     * be null, or name() throws.
     */
    final void broadcastStatusChange(String fileName, CacheData status) {
    	Intent intent = new Intent();
    	intent.setAction("com.mivorio.dev230557.app223248.AudioCache.broadcast.STATUS_CHANGE");
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.STATUS", status.name());
    	intent.putExtra("com.mivorio.dev230557.app223248.extra.FILE", fileName);
    	sendBroadcast(intent);
    }
}
