package com.lornelia.netbar.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.l;

public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        // Binds the Glide request to the context's lifecycle, then loads url into imageView.
        l.c(context)
                .a(url)
                .a(imageView);
    }

}
