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
        launchSelector(com.chosen.album.b.b(), activity, requestCode);
    }

    public static void pickGifs(Activity activity, int requestCode) {
        launchSelector(com.chosen.album.b.a(), activity, requestCode);
    }

    /**
     * Builds and launches the album picker with single selection, the GIF filter and the grid size
     * from resources; the result comes back to the activity under requestCode.
     */
    private static void launchSelector(Set<com.chosen.album.b> mimeTypes, final Activity activity, int requestCode) {
        com.chosen.album.a_2.a(activity)
                .a(mimeTypes, false)
                .b(true)
                .c(false)
                .a(new com.chosen.album.internal.entity.a_2(true, "com.zhihu.matisse.sample.fileprovider", "test"))
                .b(1)
                .a(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .f(activity.getResources().getDimensionPixelSize(R.dimen.kf5_grid_expected_size))
                .d(1)
                .a(0.85f)
                .a(new AlbumImageEngine())
                .a(new com.chosen.album.listener.c() {
                    // These listeners only log; the selection itself is delivered through the
                    // activity result.
                    @Override
                    public void a(List<Uri> uriList, List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .d(true)
                .c(50)
                .e(true)
                .a(new com.chosen.album.listener.a_2() {
                    @Override
                    public void a(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .g(requestCode);
    }
}
