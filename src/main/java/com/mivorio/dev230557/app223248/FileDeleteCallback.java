/*
 * Receives whether a background file deletion succeeded.
 */
package com.mivorio.dev230557.app223248;

public interface FileDeleteCallback {
    void onDeleted(boolean success);
}
