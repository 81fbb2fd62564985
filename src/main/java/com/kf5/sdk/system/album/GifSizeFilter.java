/*
 * Rejects GIF picks in the album picker by checking their decoded pixel bounds and byte size
 * against limits fixed at construction. constraintTypes names GIF as the only type. filter returns
 * an IncapableCause with a localized message when a limit is broken, and null otherwise.
 */
package com.kf5.sdk.system.album;

import android.content.Context;
import android.graphics.Point;

import com.chosen.album.filter.Filter;
import com.chosen.album.internal.entity.Item;
import com.kf5.sdk.R;

import java.util.HashSet;
import java.util.Set;

public class GifSizeFilter extends Filter {

    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    GifSizeFilter(int maxWidth, int maxHeight, int maxSize) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<com.chosen.album.MimeType> constraintTypes() {
        return new HashSet<com.chosen.album.MimeType>() {
            {
                add(com.chosen.album.MimeType.GIF);
            }
        };
    }

    @Override
    public com.chosen.album.internal.entity.IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        Point size = com.chosen.album.internal.utils.PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // A GIF fails when it is narrower than maxWidth, shorter than maxHeight, or larger than
        // maxSize bytes; with 320, 320 and 5 MiB, a 300x400 GIF is rejected for its width alone.
        if (size.x < maxWidth || size.y < maxHeight || item.size > maxSize) {
            return new com.chosen.album.internal.entity.IncapableCause(1, context.getString(R.string.kf5_error_gif, maxWidth, String.valueOf(com.chosen.album.internal.utils.PhotoMetadataUtils.getSizeInMB(maxSize))));
        }
        return null;
    }
}
