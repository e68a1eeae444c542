/*
 * Single-method contract for stopping work; cancel takes an interrupt flag and reports a boolean
 * result.
 */
package com.mivorio.dev230557.app223248;

public interface Cancelable {
    public boolean cancel(boolean interrupt);
}
