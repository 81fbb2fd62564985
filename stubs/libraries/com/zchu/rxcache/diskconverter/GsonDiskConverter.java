/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * Stores values as their Gson JSON (UTF-8).
 */
package com.zchu.rxcache.diskconverter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonDiskConverter implements IDiskConverter {
    private final Gson gson;

    public GsonDiskConverter() {
        this.gson = new Gson();
    }

    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8);
            return gson.fromJson(reader, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
            gson.toJson(data, writer);
            writer.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
