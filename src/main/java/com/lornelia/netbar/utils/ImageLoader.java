/*
 * Loads the image at a URL into an ImageView through Glide, scoped to the given Context's
 * lifecycle.
 */
package com.lornelia.netbar.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

}
