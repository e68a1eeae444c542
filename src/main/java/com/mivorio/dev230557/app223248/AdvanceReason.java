package com.mivorio.dev230557.app223248;

/**
 * Why the playlist moves on: the user asked, or the track finished.
 */
public enum AdvanceReason {
    /**
     * AudioService passes MANUAL from skip() and COMPLETED from onCompleted().
     */
    MANUAL,
    COMPLETED
}
