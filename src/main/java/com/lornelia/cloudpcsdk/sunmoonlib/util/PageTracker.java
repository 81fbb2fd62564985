/*
 * One process-wide instance keeps a bounded, newest-first list of page names. trackPage is
 * synchronized on that instance, so pages from several threads are recorded one at a time, and
 * each one is also sent to DebugLogger.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Remembers the last pages the SDK opened (newest first), for the logs and crash reports.
 */
public class PageTracker {

    /**
     * Cap on the history: adding a 21st page drops the oldest one from the end of the deque.
     */
    private static final int MAX = 20;
    private static final PageTracker INSTANCE = new PageTracker();
    private final Deque<String> mPages = new ArrayDeque<>();

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A null name is ignored. Repeated names are kept as separate entries, not moved to the front.
     */
    public synchronized void trackPage(String page) {
        if (page == null) {
            return;
        }
        mPages.addFirst(page);
        while (mPages.size() > MAX) {
            mPages.removeLast();
        }
        DebugLogger.debug("PageTracker", "page " + page);
    }
}
