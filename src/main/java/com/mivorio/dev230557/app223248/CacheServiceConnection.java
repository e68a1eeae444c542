/*
 * Ties the activity to the audio cache service. On connect it stores the service, marks it bound,
 * loads the cache file and re-reads the playback mode. On disconnect it clears the bound flag and
 * the cache state before re-reading the mode.
 */
package com.mivorio.dev230557.app223248;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
  final Radio13023 radio;

  CacheServiceConnection(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder b) {
    radio.audioCacheService = (AudioCacheService) ((ServiceBinder) b).getService();
    radio.audioCacheBound = true;
    radio.audioCacheService.loadCache("Radio13023_cache.dat");
    radio.getPlaybackMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    radio.audioCacheBound = false;
    radio.resetCacheState();
    radio.getPlaybackMode();
  }
}
