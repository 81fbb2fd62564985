package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading backend that DLImageLoader delegates to. DLImageLoader has no loading logic of its
 * own, so every method here must be implemented.
 */
public interface IDLImageLoader {

    /**
     * 显示一张图片
     * @param imageView      图片添加到的控件
     * @param url            图片地址
     */
    void displayImage(ImageView imageView, String url);

    /**
     * 显示gif
     * @param imageView      图片添加到的控件
     * @param resId          图片资源ID
     */
    void displayGif(ImageView imageView, int resId);

    /**
     * 显示gif，只播放单次
     * @param view      图片添加到的控件
     * @param resId          图片资源ID
     */
    void displayGifOnce(ImageView view, int resId);

    /**
     * 显示一张指定大小的图片
     * @param imageView      图片添加到的控件
     * @param url            图片地址
     * @param width          imageView指定宽度
     * @param height         imageView指定高度
     */
    void displayImage(ImageView imageView, String url, int width, int height);

    /**
     * 异步获取一张图片
     * @param context            上下文
     * @param imageUrl           图片地址
     * @param width          指定宽度
     * @param height         指定高度
     * @param callback       回调
     */
    void loadAsBitmap(Context context, String imageUrl, int width, int height, IDLImageCallback callback);


    /**
     * 显示一张图片带回调
     * @param imageView      图片添加到的控件
     * @param url            图片地址
     * @param callback       回调
     */
    void displayImage(ImageView imageView, String url, IDLImageCallback callback);

    /**
     * 显示一张指定大小的图片带回调
     * @param imageView      图片添加到的控件
     * @param url            图片地址
     * @param width          imageView指定宽度
     * @param height         imageView指定高度
     * @param callback       回调
     */
    void displayImage(ImageView imageView, String url, int width, int height, IDLImageCallback callback);

    /**
     * 显示一张图片
     * @param imageView      图片添加到的控件
     * @param resoureId            图片资源ID
     */
    void displayImage(ImageView imageView, int resoureId);
    /**
     * 显示一张指定大小的图片
     * @param imageView      图片添加到的控件
     * @param resoureId            图片资源ID
     * @param width          imageView指定宽度
     * @param height         imageView指定高度
     */
    void displayImage(ImageView imageView, int resoureId, int width, int height);
}
