/*
 * Handles the result of deleting an item's local file: on success the item becomes unplayable and
 * READY and the deletion is broadcast, otherwise only an error is broadcast.
 */
package com.mivorio.dev230557.app223248;

/**
 * Updates the cache once FileDeleteTask has deleted an item's local file.
 */
final class DeleteCallback implements FileDeleteCallback {
	final AudioCacheService service;
	final String itemPath;
	final String filePath;

	DeleteCallback(AudioCacheService service, String itemPath, String filePath) {
		this.service = service;
		this.itemPath = itemPath;
		this.filePath = filePath;
	}

	@Override
	public void onDeleted(boolean success) {
		if (success) {
			// Only the local copy is gone, so the item is marked unplayable.
			service.setPlayable(itemPath, false);
			service.setStatus(itemPath, CacheData.READY);
			service.broadcastDeleted(itemPath, filePath);
		} else {
			service.broadcastError(filePath, "Could not delete " + filePath);
		}
	}
}
