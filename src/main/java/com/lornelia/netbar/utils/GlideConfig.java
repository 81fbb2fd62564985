/*
 * Glide configuration module that makes image requests prefer full ARGB_8888 decoding by default
 * and registers no extra components.
 */
package com.lornelia.netbar.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfig implements GlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // 解码格式使用ARGB_8888
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
    /**
     * Left empty: no custom loaders or decoders are added.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
