/*
 * Stand-in for the chat module's album picker (com.chosen.album, a fork of zhihu Matisse): not
 * served by any registry.
 * Rejects items of its types that don't meet its rule.
 */
package com.chosen.album.filter;

import android.content.Context;

import com.chosen.album.MimeType;
import com.chosen.album.internal.entity.IncapableCause;
import com.chosen.album.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Why the item can't be picked, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item is of one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        MimeType type = MimeType.of(item.mimeType, item.uri == null ? null : item.uri.getLastPathSegment());
        return type != null && constraintTypes().contains(type);
    }
}
