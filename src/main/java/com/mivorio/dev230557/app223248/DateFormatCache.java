/*
 * Hands each thread its own SimpleDateFormat per pattern, all set to UTC, from a thread-local map
 * held through a soft reference that memory pressure can clear, after which a fresh map is made.
 * The pattern alone is the key, so for a given thread the locale choice of the first request for a
 * pattern sticks.
 */
package com.mivorio.dev230557.app223248;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DateFormatCache {
    private static final ThreadLocal cache = new SoftMapThreadLocal();

    public static SimpleDateFormat getFormat(String pattern, boolean useLocale) {
        Map formats = (Map)((SoftReference)cache.get()).get();
        if(formats == null) {
            formats = new HashMap();
            cache.set(new SoftReference(formats));
        }

        SimpleDateFormat format = (SimpleDateFormat) formats.get(pattern);
        if(format == null) {
            if(useLocale) {
                format = new SimpleDateFormat(pattern, Locale.getDefault());
            } else {
                format = new SimpleDateFormat(pattern, Locale.US);
            }

            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            formats.put(pattern, format);
        }

        return format;
    }
}
