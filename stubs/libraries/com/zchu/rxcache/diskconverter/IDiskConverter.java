/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * Turns values into the bytes of their disk file and back.
 */
package com.zchu.rxcache.diskconverter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IDiskConverter {
    /** The value read from source, null when it can't be read as type. */
    <T> T load(InputStream source, Type type);

    /** Whether data was written. */
    boolean writer(OutputStream sink, Object data);
}
