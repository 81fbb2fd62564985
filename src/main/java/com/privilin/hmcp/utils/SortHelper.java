/*
 * Resolves the host of a URL on a background thread and reports the outcome as one line of text;
 * putSorted queues the work and trace builds the text, which always comes back as text and never
 * as an exception.
 */
package com.privilin.hmcp.utils;

import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Traces the host of a failed request's URL in the background (name resolution and its time) and
 * hands the trace text to the given Comparable's compareTo, which stores it with the request
 * record.
 */
public class SortHelper {

    /**
     * One worker thread, so traces run one at a time in the order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void putSorted(final String url, final Comparable sink) {
        if (url == null || sink == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The Comparable's return value is ignored; compareTo serves only to receive the
                // text.
                sink.compareTo(trace(url));
            }
        });
    }

    static String trace(String url) {
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (Exception e) {
            return "bad url: " + url;
        }
        // getHost is null for a URL without an authority, such as a relative path.
        if (host == null) {
            return "no host: " + url;
        }
        long start = System.currentTimeMillis();
        try {
            // Only the name resolution is timed, giving e.g. "host -> [...] in 12ms".
            InetAddress[] addresses = InetAddress.getAllByName(host);
            return host + " -> " + Arrays.toString(addresses) + " in " + (System.currentTimeMillis() - start) + "ms";
        } catch (Exception e) {
            return host + " unresolved: " + e.getMessage();
        }
    }
}
