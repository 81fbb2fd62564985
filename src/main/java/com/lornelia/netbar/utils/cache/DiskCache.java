/*
 * Wraps a DiskLruCache whose entries each hold one value, so every read and write uses index 0.
 * Callers get an instance only through open. Objects go through Gson to JSON text and then through
 * the same string methods. Every key passes through hashKey first, so the same caller key always
 * lands on the same entry. An IOException never leaves a method: reads answer null, remove answers
 * false and writes are dropped.
 */
package com.lornelia.netbar.utils.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelia.netbar.utils.MD5.EncryptUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * A size-bounded disk cache of texts (least recently used entries go first), on the DiskLruCache that
 * comes with Glide. Keys of any form are stored under their MD5; values are UTF-8 text, objects as Gson
 * JSON. Failures are logged away: a failed read answers null.
 */
public class DiskCache {

    /**
     * The underlying store; it was opened with one value per entry.
     */
    private final DiskLruCache cache;
    private final Gson gson = new Gson();

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    /** Opens (creating) the cache in directory; null when it cannot be opened. */
    public static DiskCache open(File directory, int appVersion, int maxBytes) {
        try {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The value count of 1 is why get and set always use index 0. The result of mkdirs is
            // not looked at; only an IOException from open makes the result null, so callers must
            // check for null.
            return new DiskCache(DiskLruCache.open(directory, appVersion, 1, maxBytes));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Turns keys of any length or character set into one fixed hash form, so the same key always
     * names the same entry file.
     */
    private static String hashKey(String key) {
        return EncryptUtil.MD5(key);
    }

    public String getString(String key) {
        try {
            DiskLruCache.Value value = cache.get(hashKey(key));
            // A missing entry and a read error both give null, so callers cannot tell them apart.
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gives null both when nothing is stored and when the stored text does not parse as type,
     * since Gson's parse errors are RuntimeExceptions.
     */
    public <T> T getGson(String key, Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A null value deletes the entry instead of storing anything.
     */
    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(hashKey(key));
            // edit gives null while another edit of the same entry is open; the write is then
            // dropped without notice.
            if (editor == null) {
                return;
            }
            editor.set(0, value);
            editor.commit();
            // Flushing after each commit writes the journal, so the entry is on disk before the
            // method returns.
            cache.flush();
        } catch (IOException e) {
            if (editor != null) {
                // Aborting releases the entry so later edits can open it; abortUnlessCommitted
                // does nothing when commit already ran and only flush threw.
                editor.abortUnlessCommitted();
            }
        }
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        putGson(key, data, typeToken.getType());
    }

    /**
     * A Type keeps generic arguments, e.g. a List of some item class; the TypeToken overload reads
     * it out and lands here.
     */
    public <T> void putGson(String key, T data, Type type) {
        putString(key, gson.toJson(data, type));
    }

    public boolean remove(String key) {
        try {
            return cache.remove(hashKey(key));
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes the cache and deletes all its files. */
    public void delete() {
        try {
            cache.delete();
        } catch (IOException e) {
            // the files stay; nothing else to do
        }
    }
}
