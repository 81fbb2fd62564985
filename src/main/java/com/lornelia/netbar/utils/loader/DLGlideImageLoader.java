/*
 * Implements the app's image-loading interface on top of Glide by turning each call into a Glide
 * request. A URL or resource id, with RequestOptions built fresh for each call, goes into an
 * ImageView, or, for loadAsBitmap, into a Bitmap that is handed to a callback. Every method that
 * builds a request first offers its arguments to PatchProxy and returns early when an installed
 * redirect handles the call, so the Glide code runs only when no patch takes over. Callback
 * variants attach an anonymous RequestListener that reports success or failure to the caller's
 * IDLImageCallback and returns false, so Glide still finishes its normal handling. Exceptions
 * raised while building a request are caught and dropped.
 */
package com.lornelia.netbar.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.loader.IDLImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Has no instance fields, so the only state its methods share is the static redirect field, which
 * each method reads before doing any work.
 */
public class DLGlideImageLoader implements IDLImageLoader {
    // Robust hot-patch redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void displayImage(ImageView target, String url) {
        // PatchProxy receives the arguments, this instance, the redirect and the parameter types.
        // When the redirect is set and reports the call as supported, the patched code has already
        // run, and returning here skips the Glide request below.
        if (PatchProxy.proxy(new Object[]{target, url}, this, changeQuickRedirect, false, 2412, new Class[]{ImageView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown while building or starting the request is caught and discarded, so
        // the caller sees neither an exception nor any other sign that the load never began.
        try {
            // The transparent placeholder is shown while loading, so a reused view does not keep
            // showing its previous image. dontTransform stops Glide from adding a transformation
            // derived from the view's scale type.
            RequestOptions requestOptions = new RequestOptions().fitCenter().dontTransform().placeholder(android.R.color.transparent);
            // Binding to the view's context ties the request to that context's lifecycle.
            // into(target) replaces any request already running on this view, so when a view is
            // rebound quickly, only the latest URL ends up displayed.
            Glide.with(target.getContext()).load(url).apply(requestOptions).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayImage(ImageView target, String url, int width, int height) {
        if (PatchProxy.proxy(new Object[]{target, url, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2413, new Class[]{ImageView.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            new RequestOptions().dontTransform();
            RequestOptions requestOptions = new RequestOptions().dontTransform().placeholder(android.R.color.transparent);
            Glide.with(target.getContext()).load(url).apply(requestOptions).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayImage(ImageView target, String url, IDLImageCallback onImageLoadListener) {
        if (PatchProxy.proxy(new Object[]{target, url, onImageLoadListener}, this, changeQuickRedirect, false, 2414, new Class[]{ImageView.class, String.class, IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions().dontTransform().placeholder(android.R.color.transparent);
            // The listener is a raw RequestListener, so Glide calls the Object overload of
            // onResourceReady, which casts and delegates to the Drawable overload. The cast holds
            // because load(url) without asBitmap produces a Drawable.
            Glide.with(target.getContext()).load(url).apply(requestOptions).listener(new RequestListener() {
                // The anonymous listener has its own static redirect, separate from the outer
                // class's field, so its callbacks are checked against a different hook than
                // displayImage itself.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    // The proxy's argument array holds objects, so the boolean flag is boxed as a
                    // Byte of 1 or 0, while the class array still declares it as a primitive
                    // boolean.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2419, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // The caller's callback is optional. When it is null, nothing is notified, but
                    // Glide still handles the failure through the false return.
                    if (onImageLoadListener != null) {
                        onImageLoadListener.onFail(e);
                    }
                    // Returning false tells Glide the failure was not consumed, so it carries on
                    // as usual and hands the failure to the view target, which shows any error
                    // drawable.
                    return false;
                }

                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2420, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (onImageLoadListener != null) {
                        onImageLoadListener.onSuccess();
                    }
                    // Returning false keeps Glide's default path, so the drawable is still set on
                    // the view after onSuccess fires. The callback therefore runs just before the
                    // image actually appears.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2421, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Raw-type entry point that Glide actually calls. A redirect here can override
                    // the result before the typed overload ever runs.
                    return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }
            }).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayImage(ImageView target, String url, int width, int height, IDLImageCallback onImageLoadListener) {
        if (PatchProxy.proxy(new Object[]{target, url, new Integer(width), new Integer(height), onImageLoadListener}, this, changeQuickRedirect, false, 2415, new Class[]{ImageView.class, String.class, Integer.TYPE, Integer.TYPE, IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // override sets the target size for decoding. For example, 200 and 100 make Glide
            // decode for a 200 by 100 target instead of waiting for the view to be measured.
            RequestOptions requestOptions = new RequestOptions().dontTransform().placeholder(android.R.color.transparent).override(width, height);
            // The callbacks behave exactly like the three-argument URL variant; only the requested
            // size differs.
            Glide.with(target.getContext()).load(url).apply(requestOptions).listener(new RequestListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2422, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (onImageLoadListener != null) {
                        onImageLoadListener.onFail(e);
                    }
                    return false;
                }

                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2423, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (onImageLoadListener != null) {
                        onImageLoadListener.onSuccess();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2424, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }
            }).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayImage(ImageView target, int resId) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(resId)}, this, changeQuickRedirect, false, 2416, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // dontAnimate turns off the default transition, so a local resource appears at once
            // with no fade from the transparent placeholder.
            RequestOptions requestOptions = new RequestOptions().dontTransform().placeholder(android.R.color.transparent).dontAnimate();
            // Boxing the id as an Integer makes Glide treat the model as an Android resource id
            // rather than as a URL string.
            Glide.with(target.getContext()).load(Integer.valueOf(resId)).apply(requestOptions).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayImage(ImageView target, int resId, int width, int height) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(resId), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2417, new Class[]{ImageView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Same resource-id load as above, but with override setting the target size and the
            // default transition left on.
            RequestOptions requestOptions = new RequestOptions().dontTransform().placeholder(android.R.color.transparent).override(width, height);
            Glide.with(target.getContext()).load(Integer.valueOf(resId)).apply(requestOptions).into(target);
        } catch (Exception e) {
        }
    }

    @Override
    public void displayGif(ImageView target, int resId) {
    }

    @Override
    public void displayGifOnce(ImageView target, int resId) {
    }

    /**
     * Decodes the URL into a Bitmap without any view, so the result reaches the caller only
     * through the callback. If the callback is null, the load still runs but nobody sees the
     * bitmap.
     */
    @Override
    public void loadAsBitmap(Context context, String url, int width, int height, IDLImageCallback onImageLoadListener) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(width), new Integer(height), onImageLoadListener}, this, changeQuickRedirect, false, 2418, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, IDLImageCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // override is applied only when both dimensions are positive. For example, 300 and 0
            // take the else branch, so no size option is set for that request.
            if (width > 0 && height > 0) {
                RequestOptions requestOptions = new RequestOptions().override(width, height);
                // asBitmap makes Glide produce a Bitmap, so the raw Object overload casts to
                // Bitmap before delegating to the typed onResourceReady.
                Glide.with(context).asBitmap().load(url).apply(requestOptions).listener(new RequestListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2428, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        } else if (onImageLoadListener == null) {
                            return false;
                        } else {
                            onImageLoadListener.onFail(e);
                            return false;
                        }
                    }

                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2429, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        } else if (onImageLoadListener == null) {
                            return false;
                        } else {
                            // model is the URL string passed to load, so the caller receives that
                            // address together with the decoded bitmap. Returning false leaves the
                            // result with Glide's own target.
                            onImageLoadListener.onSuccess(model.toString(), resource);
                            return false;
                        }
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2430, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Raw-type entry point that Glide calls. It checks its own redirect first
                        // and then casts, so a redirect can answer without the typed overload
                        // running.
                        return onResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }
                }).into(width, height);
            } else {
                // Mirrors the branch above without the override options. Its listener reports
                // failure and success to the callback in the same way, using its own redirect.
                Glide.with(context).asBitmap().load(url).listener(new RequestListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2425, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        } else if (onImageLoadListener == null) {
                            return false;
                        } else {
                            onImageLoadListener.onFail(e);
                            return false;
                        }
                    }

                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2426, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        } else if (onImageLoadListener == null) {
                            return false;
                        } else {
                            onImageLoadListener.onSuccess(model.toString(), resource);
                            return false;
                        }
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2427, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        return onResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }
                }).into(width, height);
            }
        } catch (Exception e) {
        }
    }

}
