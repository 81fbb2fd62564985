/*
 * Static entry points that open the album picker for a calling activity, either for any image type
 * or for GIFs only. Both share one configuration and hand the chosen item back through the
 * activity's onActivityResult under the given request code.
 */
package com.kf5.sdk.system.album;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.kf5.sdk.R;

import java.util.List;
import java.util.Set;

public final class ImagePicker {
    private ImagePicker() {

    }

    public static void pickImages(Activity activity, int requestCode) {
        launchSelector(com.chosen.album.MimeType.ofImage(), activity, requestCode);
    }

    public static void pickGifs(Activity activity, int requestCode) {
        launchSelector(com.chosen.album.MimeType.ofGif(), activity, requestCode);
    }

    private static void launchSelector(Set<com.chosen.album.MimeType> mimeTypes, final Activity activity, int requestCode) {
        // Allows one item, with camera capture turned off, and attaches a GifSizeFilter limited to
        // 320x320 pixels and 5 * 1024 * 1024 = 5,242,880 bytes. The selected and checked listeners
        // only log, so the caller reads its result from the activity result.
        com.chosen.album.Matisse.from(activity)
                .choose(mimeTypes, false)
                .countable(true)
                .capture(false)
                .captureStrategy(new com.chosen.album.internal.entity.CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.kf5_grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new AlbumImageEngine())
                .setOnSelectedListener(new com.chosen.album.listener.OnSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uriList, List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(50)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new com.chosen.album.listener.OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .forResult(requestCode);
    }
}
