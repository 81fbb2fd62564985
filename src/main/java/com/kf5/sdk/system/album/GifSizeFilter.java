package com.kf5.sdk.system.album;

import android.content.Context;
import android.graphics.Point;

import com.chosen.album.filter.a_2;
import com.chosen.album.internal.entity.Item;
import com.kf5.sdk.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Filter applied to GIF items only; it rejects a GIF that is narrower or shorter than the minimum
 * size, or larger in bytes than maxSize.
 */
public class GifSizeFilter extends a_2 {

    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    GifSizeFilter(int maxWidth, int maxHeight, int maxSize) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<com.chosen.album.b> a() {
        return new HashSet<com.chosen.album.b>() {
            {
                add(com.chosen.album.b.GIF);
            }
        };
    }

    @Override
    public com.chosen.album.internal.entity.b a(Context context, Item item) {
        if (!b(context, item)) {
            return null;
        }
        Point size = com.chosen.album.internal.utils.d.b(context.getContentResolver(), item.a());
        // Width and height are lower bounds while maxSize is an upper byte bound, so a 300x400 GIF
        // fails against 320x320 even when small.
        if (size.x < maxWidth || size.y < maxHeight || item.f > maxSize) {
            // Returns a result built with code 1 and a message naming the width and the formatted
            // byte limit; null means the item passes.
            return new com.chosen.album.internal.entity.b(1, context.getString(R.string.kf5_error_gif, maxWidth, String.valueOf(com.chosen.album.internal.utils.d.a(maxSize))));
        }
        return null;
    }
}
