/*
 * Every public method first calls canLoad and quietly does nothing when the context belongs to a
 * finishing or destroyed activity; loadAdImg then reports a failure to its listener. Rounded loads
 * share one transformation, a centre crop followed by RoundedCorners, built by rounded. The splash
 * and pre-fetch methods both use the DATA disk-cache strategy, so the source bytes fetched by
 * downloadImg are found again by loadSplash. loadBg uses a custom view target, so any view can
 * take the image as its background.
 */
package com.lornelia.netbar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.netbar.widget.dialog.single.IDialog;

/**
 * Image loading for the whole app, on Glide 4: plain, rounded, round (head), GIF, as a view's
 * background, and pre-fetching. A load for an activity that is finishing or destroyed is skipped (Glide
 * would refuse it).
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /** False when context is (or wraps) an activity that is finishing or destroyed. */
    static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Unwraps nested ContextWrappers until it reaches an Activity. It stops on a null base
        // context or one that wraps itself, which would otherwise loop forever.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context inner = ((ContextWrapper) base).getBaseContext();
            if (inner == null || inner == base) {
                break;
            }
            base = inner;
        }
        // A context that is not an activity, such as the application context, is always allowed.
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so earlier devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * With placeholder shown while loading and when the load fails. The older screens (app/**) pass a
     * corner radius in pixels here instead: a value that is no resource id (ids have a package byte) rounds.
     */
    public static void loadUrl(Context context, String url, ImageView imageView, int placeholder) {
        if (!canLoad(context)) {
            return;
        }
        // Resource ids carry a non-zero top byte. For example, a radius of 12 shifts to 0 and is
        // taken as a corner radius, while an id such as 0x7f080012 shifts to 0x7f and is used as a
        // placeholder. A placeholder of 0 is therefore treated as radius 0.
        if ((placeholder >>> 24) == 0) {
            loadRadiosBg(context, url, imageView, placeholder);
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Centre-cropped with corners of radius pixels. */
    public static void loadRadiosBg(Context context, String url, ImageView imageView, int radius) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(rounded(radius)))
                .into(imageView);
    }

    /** Centre-cropped with rounded corners, and a placeholder while loading or after a failure. */
    public static void loadRadiosBg(Context context, String url, ImageView imageView, int radius, int placeholder) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(rounded(radius)).placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    private static MultiTransformation<android.graphics.Bitmap> rounded(int radius) {
        // The crop is applied before the rounding so the corners fall on the view's bounds. The
        // radius is at least 1, since RoundedCorners rejects 0 or less; radius 0 becomes 1.
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
    }

    /** Loads the image as the background of any view (the image fills the view). */
    public static void loadBg(Context context, View target, String url) {
        if (!canLoad(context) || target == null) {
            return;
        }
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(target) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Glide passes the placeholder, or null, when the request is cleared, so the
                // background follows it.
                view.setBackground(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // the view keeps its background
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The drawable fills the view as its background, scaled to the view's bounds
                // rather than cropped.
                view.setBackground(resource);
            }
        });
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /** A GIF from the app's resources (loading spinners). */
    public static void loadGif(Context context, int resId, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    /** A GIF with rounded corners of radius pixels. */
    public static void loadGif(Context context, String url, ImageView imageView, int radius) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asGif().load(url)
                .apply(RequestOptions.bitmapTransform(rounded(radius)))
                .into(imageView);
    }

    /** A user's head image, cut to a circle. */
    public static void loadHeadImg(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /** The splash picture: from the disk cache when it was fetched before (see downloadImg). */
    public static void loadSplash(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // DATA keeps the original source bytes on disk, so this finds what downloadImg stored
        // whatever size or crop it is displayed at.
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop())
                .into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    /** Fetches an image into the disk cache at the given size, so a later load shows it at once. */
    public static void downloadImg(Context context, String url, int width, int height) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .preload(width, height);
    }

    /**
     * An ad picture in a dialog that waits for its data: the listener learns whether the picture came
     * (the dialog then shows) or not.
     */
    public static void loadAdImg(Context context, String url, ImageView imageView, final IDialog.loadDataListener listener) {
        if (!canLoad(context)) {
            // A skipped load still counts as a failure, so a waiting dialog is never left without
            // an answer.
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        Glide.with(context).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false lets Glide go on and set the error drawable in the
                        // ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        // Returning false lets Glide set the drawable in the ImageView as usual.
                        return false;
                    }
                })
                .into(imageView);
    }
}
