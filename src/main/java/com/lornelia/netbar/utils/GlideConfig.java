package com.lornelia.netbar.utils;

import android.content.Context;

import com.bumptech.glide.d.a_2;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

public class GlideConfig implements a_2 {

    @Override
    public void applyOptions(final Context context, m builder) {
        // 解码格式使用ARGB_8888
        builder.a(com.bumptech.glide.load.a_2.PREFER_ARGB_8888);
    }
    @Override
    public void registerComponents(Context context, l glide) {

    }
}
