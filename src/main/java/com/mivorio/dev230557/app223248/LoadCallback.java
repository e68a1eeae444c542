package com.mivorio.dev230557.app223248;

/**
 * Callback type held by DataWrapper; no member of it is called.
 */
public interface LoadCallback {
}
