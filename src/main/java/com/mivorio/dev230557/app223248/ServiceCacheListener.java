package com.mivorio.dev230557.app223248;

/**
 * Passes status changes of the service's own cache map on as STATUS_CHANGE broadcasts.
 */
final class ServiceCacheListener implements CacheListener {
	final AudioCacheService service;

	ServiceCacheListener(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onStatusChanged(String path, CacheData status) {
		// Same broadcast as ReceiverCacheListener sends.
		service.broadcastStatusChange(path, status);
	}
}
