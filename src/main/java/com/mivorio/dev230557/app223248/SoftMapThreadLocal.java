/*
 * Gives each thread a soft reference to its own empty HashMap on first get().
 */
package com.mivorio.dev230557.app223248;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class SoftMapThreadLocal extends ThreadLocal {

    protected Object initialValue() {
        return new SoftReference(new HashMap());
    }
}
