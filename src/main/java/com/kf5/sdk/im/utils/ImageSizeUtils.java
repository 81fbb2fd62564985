/*
 * Sizes picture and video bubbles before they are drawn. calculateSize(int, int, int, int) does
 * the arithmetic. The overloads that take a view pass its result to applyTo, which writes it into
 * the view's layout params. The file overload reads the bounds from the image header, and the
 * video overload reads width, height and rotation from the file's metadata and takes its bounds
 * from DimensionUtils. Unreadable input ends as a 0×0 Size, which applyTo leaves unapplied.
 */
package com.kf5.sdk.im.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits an image's size into a chat row: the ratio is kept, the longer side is brought down to
 * maxSize and the shorter side up to minSize (never past maxSize). The overloads that take a view
 * also give it that size.
 */
public final class ImageSizeUtils {

    /**
     * Mutable result in pixels; both sides are 0 only when the source size was unknown.
     */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private ImageSizeUtils() {
    }

    public static Size calculateSize(int width, int height, int maxSize, int minSize) {
        // Unknown sizes give 0×0 here instead of a division by zero below. BitmapFactory, for
        // example, leaves outWidth at -1 when it cannot read a file.
        if (width <= 0 || height <= 0) {
            return new Size(0, 0);
        }
        float w = width;
        float h = height;
        float longer = Math.max(w, h);
        // Example with maxSize 432 and minSize 180: 2000×500 scales by 0.216 to 432×108. The
        // shorter side 108 is then raised by about 1.667 to 720×180, and the clamp brings the
        // width back to 432, giving 432×180.
        if (longer > maxSize) {
            float scale = maxSize / longer;
            w *= scale;
            h *= scale;
        }
        float shorter = Math.min(w, h);
        if (shorter < minSize) {
            float scale = minSize / shorter;
            w = Math.min(w * scale, maxSize);
            h = Math.min(h * scale, maxSize);
        }
        // A very thin image, such as 10000×1 with maxSize 432 and minSize 0, would round its
        // height to 0; max(1, …) keeps it at 1.
        return new Size(Math.max(1, Math.round(w)), Math.max(1, Math.round(h)));
    }

    public static Size calculateSize(int width, int height, View view, int maxSize, int minSize) {
        Size size = calculateSize(width, height, maxSize, minSize);
        applyTo(view, size);
        return size;
    }

    /**
     * The size of a local image file, read from its header.
     */
    public static Size calculateSize(String localPath, View view, int maxSize, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates no
        // pixels, so even large photos are cheap to measure; its return value is not needed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        return calculateSize(options.outWidth, options.outHeight, view, maxSize, minSize);
    }

    /**
     * The size of a local video file's picture, within the view's context's chat bounds.
     */
    public static Size calculateSize(String localPath, View view) {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A video tagged with a 90 or 270 degree rotation is shown turned, so its sides are
            // swapped to match what the viewer sees.
            if (rotation == 90 || rotation == 270) {
                int swap = width;
                width = height;
                height = swap;
            }
        } catch (RuntimeException e) {
            // not a readable video: the caller falls back to the screen size
        } finally {
            // release() runs in finally so the retriever is freed even when reading failed; any
            // exception it throws is swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return calculateSize(width, height, view, DimensionUtils.getMaxSize(view.getContext()), DimensionUtils.getMinSize(view.getContext()));
    }

    /**
     * Missing or non-numeric metadata counts as 0, which calculateSize treats as an unknown size.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null view or an unknown size leaves the view's layout untouched; a view without layout
     * params gets fresh ViewGroup.LayoutParams.
     */
    private static void applyTo(View view, Size size) {
        if (view == null || size.width <= 0 || size.height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size.width, size.height);
        } else {
            params.width = size.width;
            params.height = size.height;
        }
        view.setLayoutParams(params);
    }
}
