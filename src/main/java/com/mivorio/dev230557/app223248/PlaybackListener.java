/*
 * Declares no methods, so implementing it requires no code.
 */
package com.mivorio.dev230557.app223248;

public interface PlaybackListener {
}
