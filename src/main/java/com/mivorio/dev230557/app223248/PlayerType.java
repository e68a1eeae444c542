package com.mivorio.dev230557.app223248;

/**
 * Playback mode: stream or download and play.
 */
enum PlayerType {
    /**
     * There are only two modes, so a switch over this enum needs just these two cases.
     */
    STREAM,
    DOWNLOAD_AND_PLAY
}
