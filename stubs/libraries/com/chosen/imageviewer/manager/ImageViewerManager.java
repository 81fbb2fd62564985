/*
 * Stand-in for the chat module's image viewer library (com.chosen.imageviewer, a fork of
 * SherlockGougou's BigImageViewPager): not served by any registry.
 * Opens the viewer on a list of pictures (URLs or file paths).
 */
package com.chosen.imageviewer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chosen.imageviewer.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public final class ImageViewerManager {
    private ImageViewerManager() {
    }

    /**
     * folder: where the download button saves; showDownButton: whether it is shown; index: the
     * picture shown first (out of range: the first).
     */
    public static void open(Context context, String folder, boolean showDownButton, int index, List<String> images) {
        if (context == null || images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, index >= 0 && index < images.size() ? index : 0);
        intent.putExtra(ImagePreviewActivity.EXTRA_FOLDER, folder);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWNLOAD, showDownButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
