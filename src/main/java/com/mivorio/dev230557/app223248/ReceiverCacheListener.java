package com.mivorio.dev230557.app223248;

/**
 * Passes status changes of a freshly loaded cache map on as STATUS_CHANGE broadcasts of the
 * service that loaded it.
 */
final class ReceiverCacheListener implements CacheListener {
	final AudioCacheService.AudioCacheLoaderReceiver receiver;

	ReceiverCacheListener(AudioCacheService.AudioCacheLoaderReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onStatusChanged(String path, CacheData status) {
		// Sent through the service that owns the receiver, so it looks the same as the service's
		// own status changes.
		receiver.service.broadcastStatusChange(path, status);
	}
}
