/*
 * Stand-in for youth Banner (com.youth.banner:banner 1.4.x): not served by any registry.
 * Makes the view of each page and puts an image into it; the page views are ImageViews.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
