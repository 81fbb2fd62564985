/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * The settings of the current pick, set by SelectionCreator and read by the picker screen.
 */
package com.chosen.album.internal.entity;

import com.chosen.album.MimeType;
import com.chosen.album.engine.ImageEngine;
import com.chosen.album.filter.Filter;
import com.chosen.album.listener.OnCheckedListener;
import com.chosen.album.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    public int originalMaxSize = Integer.MAX_VALUE;
    public boolean autoHideToobar;
    public OnCheckedListener onCheckedListener;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults, for a new pick. */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.mimeTypeSet = null;
        INSTANCE.mediaTypeExclusive = true;
        INSTANCE.showSingleMediaType = false;
        INSTANCE.countable = false;
        INSTANCE.capture = false;
        INSTANCE.captureStrategy = null;
        INSTANCE.maxSelectable = 1;
        INSTANCE.filters = new ArrayList<>();
        INSTANCE.gridExpectedSize = 0;
        INSTANCE.orientation = 0;
        INSTANCE.thumbnailScale = 0.5f;
        INSTANCE.imageEngine = null;
        INSTANCE.onSelectedListener = null;
        INSTANCE.originalable = false;
        INSTANCE.originalMaxSize = Integer.MAX_VALUE;
        INSTANCE.autoHideToobar = false;
        INSTANCE.onCheckedListener = null;
        return INSTANCE;
    }
}
