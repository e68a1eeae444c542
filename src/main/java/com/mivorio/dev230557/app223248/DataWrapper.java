/*
 * Holds a LoadCallback in a final field set at construction.
 */
package com.mivorio.dev230557.app223248;

public final class DataWrapper {

    final LoadCallback wrapped;

    public DataWrapper(LoadCallback callback) {
        this.wrapped = callback;

    }
}
