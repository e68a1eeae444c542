package com.mivorio.dev230557.app223248;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The feed body as read from the connection, passed through unchanged.
 */
final class FeedInputStream extends FilterInputStream {
    /**
     * Every read goes straight to the wrapped connection stream.
     */
    FeedInputStream(InputStream in) {
        super(in);
    }
}
