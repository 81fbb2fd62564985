/*
 * A process-wide singleton that forwards image display and loading calls to an IDLImageLoader
 * given through init, and can also decode a downsampled bitmap from a resource by itself. Every
 * forwarding method throws IllegalStateException while no loader is set, so init must come first.
 * The resource decode reads the image bounds, picks a power-of-two sample size and then decodes,
 * trying once more at double the sample size if the decode throws. An int array set through
 * setZswkRes is kept and handed back by getGuideRes.
 */
package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class DLImageLoader {
    private IDLImageLoader mLoader;
    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getGuideRes.
     */
    private int[] mZswkRes;

    /**
     * Private so the only instance is the one made by SingletonHolder.
     */
    private DLImageLoader() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final DLImageLoader INSTANCE = new DLImageLoader();
    }

    public static DLImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 按照指定的宽高从资源中解码缩放后的Bitmap
     *
     * @param res       资源
     * @param resId     需要解析Bitmap的资源ID
     * @param reqWidth  显示的宽度
     * @param reqHeight 显示的高度
     * @return 缩放后的Bitmap图片
     */
    public Bitmap decodeBitmapImageFromResouce(Resources res, int resId, int reqWidth,
                                               int reqHeight) {
        // Non-positive sizes are rejected before any decoding is done.
        if (reqWidth <= 0 || reqHeight <= 0) {
            throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
        }
        //初始化BitmapFactory的Options
        // 会根据采样规则压缩
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // 仅仅解码边界，判断图片的分辨率
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight for the sample size calculation.
        BitmapFactory.decodeResource(res, resId, options);
        //计算需要缩放的比例
        options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);

        // Must be reset, or the next decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;

        Bitmap sampleBitmap = null;
        try {
            //再次解码图片，并且将Options的值传入进去，按照指定的缩放比解码
            sampleBitmap = BitmapFactory.decodeResource(res, resId, options);
            return sampleBitmap;
        } catch (Exception e) {
            // The retry re-reads bounds, doubles the sample size and decodes once more; an
            // exception from this second attempt goes to the caller.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            //缩放比例加倍后重试
            options.inSampleSize = options.inSampleSize * 2;

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        }
    }

    /**
     * 通过传入的options类和目标宽高来计算出缩放的倍数,按照2的倍数
     *
     * @param options   压缩图片传入的options
     * @param reqWidth  所需要的宽度
     * @param reqHeight 所需要的高度
     * @return 缩放的倍数
     */
    private int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image asked at 1000x750 gives halves 2000 and 1500; 1500/1 > 750
        // and 2000 >= 1000 so scale becomes 2, then 1500/2 > 750 fails, returning 2 for a
        // 2000x1500 decode. A 1200x900 image at the same request fails the loop at once and is
        // forced to 2, giving 600x450.
        int scale = 1;
        int width = options.outWidth;
        int height = options.outHeight;

        //如果目标宽高都比原图的宽高大，那么就使用默认的缩放比scale=1;
        if (width <= reqWidth && height <= reqHeight) {
            return scale;
        }

        // The loop compares half the source size against the request, so each test asks whether
        // one more doubling would still leave the image at least as large as requested.
        int widthRadio = width / 2;
        int heightRadio = height / 2;
        //缩放比,按照2的幂来计算
        while (heightRadio / scale > reqHeight && widthRadio / scale >= reqWidth) {
            scale *= 2;
        }
        // Any image past the early return is sampled at 2 or more, even when that makes it smaller
        // than requested.
        scale = scale == 1 ? 2 : scale;
        return scale;
    }

    public void init(IDLImageLoader loader) {
        // Replaces any earlier loader; passing null makes the display methods throw again.
        mLoader = loader;
    }

    /**
     * Returns true when no loader has been set; every caller throws in that case.
     */
    private boolean ensureLoader() {
        return mLoader == null;
    }

    /**
     * Each display method only checks for a loader and passes its arguments on unchanged;
     * threading and caching are up to the loader.
     */
    public void displayImage(ImageView imageView, String url) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url);
    }

    public void displayGif(ImageView imageView, int resId) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayGif(imageView, resId);
    }

    public void displayGifOnce(ImageView view, int resId) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayGifOnce(view, resId);
    }

    public void displayImage(ImageView imageView, String url, int width, int height) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, width, height);
    }

    public void displayImage(ImageView imageView, String url, IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, callback);
    }

    public void displayImage(ImageView imageView, String url, int width, int height,
                             IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, width, height, callback);
    }

    public void displayImage(ImageView imageView, int resId) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, resId);
    }

    public void displayImage(ImageView imageView, int resId, int width, int height) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, resId, width, height);
    }

    public void loadAsBitmap(Context context, String imageUrl, int width, int height,
                             IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.loadAsBitmap(context, imageUrl, width, height, callback);
    }

    public void setZswkRes(int[] zswkRes) {
        this.mZswkRes = zswkRes;
    }

    public int[] getGuideRes() {
        return mZswkRes;
    }
}
