/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * Values are kept in memory (least recently used dropped beyond memoryMax bytes, counted as their
 * stored size) and in one file per key under diskDir/<appVersion> (oldest dropped beyond diskMax
 * bytes), written by the disk converter. transformObservable() turns an observable of values into
 * one of CacheResults by a strategy.
 */
package com.zchu.rxcache;

import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.data.CacheSource;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;
import com.zchu.rxcache.diskconverter.IDiskConverter;
import com.zchu.rxcache.stategy.IObservableStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RxCache {
    private final File diskDir;
    private final IDiskConverter diskConverter;
    private final int memoryMax;
    private final long diskMax;
    /** key -> entry, in least-recently-used order. */
    private final LinkedHashMap<String, MemoryEntry> memory = new LinkedHashMap<>(16, 0.75f, true);
    private long memorySize;

    private RxCache(Builder builder) {
        this.diskDir = new File(builder.diskDir, String.valueOf(builder.appVersion));
        this.diskConverter = builder.diskConverter;
        this.memoryMax = builder.memoryMax;
        this.diskMax = builder.diskMax;
    }

    public <T> ObservableTransformer<T, CacheResult<T>> transformObservable(final String key, final Type type,
                                                                             final IObservableStrategy strategy) {
        return new ObservableTransformer<T, CacheResult<T>>() {
            @Override
            public ObservableSource<CacheResult<T>> apply(Observable<T> upstream) {
                return strategy.execute(RxCache.this, key, upstream, type);
            }
        };
    }

    /** The stored value of key (memory first, then disk), or nothing. */
    public <T> Observable<CacheResult<T>> load(final String key, final Type type) {
        return Observable.defer(new Callable<ObservableSource<CacheResult<T>>>() {
            @Override
            public ObservableSource<CacheResult<T>> call() {
                CacheResult<T> result = loadSync(key, type);
                return result == null ? Observable.<CacheResult<T>>empty() : Observable.just(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> CacheResult<T> loadSync(String key, Type type) {
        MemoryEntry entry = memory.get(key);
        if (entry != null) {
            return new CacheResult<>(CacheSource.Memory, key, (T) entry.value, entry.timestamp);
        }
        File file = diskFile(key);
        if (!file.isFile()) {
            return null;
        }
        T value;
        try (InputStream in = new FileInputStream(file)) {
            value = diskConverter.load(in, type);
        } catch (IOException e) {
            value = null;
        }
        if (value == null) {
            return null;
        }
        putMemory(key, value, file.length(), file.lastModified());
        return new CacheResult<>(CacheSource.Disk, key, value, file.lastModified());
    }

    /** Stores value under key in memory and on disk. */
    public synchronized boolean save(String key, Object value) {
        if (value == null) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!diskConverter.writer(bytes, value)) {
            return false;
        }
        long now = System.currentTimeMillis();
        putMemory(key, value, bytes.size(), now);
        if (!diskDir.isDirectory() && !diskDir.mkdirs()) {
            return false;
        }
        File file = diskFile(key);
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            return false;
        }
        trimDisk();
        return true;
    }

    private void putMemory(String key, Object value, long size, long timestamp) {
        MemoryEntry old = memory.remove(key);
        if (old != null) {
            memorySize -= old.size;
        }
        if (size > memoryMax) {
            return;
        }
        memory.put(key, new MemoryEntry(value, size, timestamp));
        memorySize += size;
        Iterator<Map.Entry<String, MemoryEntry>> eldest = memory.entrySet().iterator();
        while (memorySize > memoryMax && eldest.hasNext()) {
            memorySize -= eldest.next().getValue().size;
            eldest.remove();
        }
    }

    private void trimDisk() {
        File[] files = diskDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= diskMax) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= diskMax) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private File diskFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(diskDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return new File(diskDir, String.valueOf(key.hashCode()));
        }
    }

    private static final class MemoryEntry {
        final Object value;
        final long size;
        final long timestamp;

        MemoryEntry(Object value, long size, long timestamp) {
            this.value = value;
            this.size = size;
            this.timestamp = timestamp;
        }
    }

    public static final class Builder {
        private int appVersion = 1;
        private File diskDir;
        private IDiskConverter diskConverter;
        private int memoryMax = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        private long diskMax = 50 * 1024 * 1024L;

        /** A new version starts with an empty disk cache. */
        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(IDiskConverter diskConverter) {
            this.diskConverter = diskConverter;
            return this;
        }

        /** In bytes. */
        public Builder memoryMax(int memoryMax) {
            this.memoryMax = memoryMax;
            return this;
        }

        /** In bytes. */
        public Builder diskMax(long diskMax) {
            this.diskMax = diskMax;
            return this;
        }

        public RxCache build() {
            if (diskDir == null) {
                throw new NullPointerException("diskDir is required");
            }
            if (diskConverter == null) {
                diskConverter = new GsonDiskConverter();
            }
            return new RxCache(this);
        }
    }
}
