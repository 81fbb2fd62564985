/*
 * Turns a Builder's settings into a shown dialog. onCreate picks the content view (a given view, a
 * given layout or the default layout), sizes the window from computeSize through
 * BaseDialog.applyWindow, and then lets the build listener fill the view. When a load-data
 * listener is set, show() hides the window again and passes this dialog itself as the
 * loadDataListener. The success and failure callbacks then decide whether the dialog becomes
 * visible or is dismissed.
 */
package com.lornelia.netbar.widget.dialog.single;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Dimens;

/**
 * A dialog described by a {@link Builder}: either the builder's own view (filled in by its build
 * listener) or the default layout with title, content and a negative and a positive button.
 * <p>
 * Size: an explicit width/height in pixels; else the screen width less the padding on each side
 * (padding is a design size, see {@link Dimens}) and, with a width-per-height ratio, the matching
 * height; else wrap content. A dialog with a load-data listener stays invisible until its data is
 * reported loaded, and closes if it fails.
 */
public class SingleDialog extends BaseDialog implements IDialog, IDialog.loadDataListener {

    /**
     * Read in onCreate, in show and in the load callbacks; every setting comes from it.
     */
    private final Builder builder;
    private View contentView;
    /**
     * Set on the first load success and never cleared. It keeps a later show from hiding the
     * window again and turns further success or failure reports into no-ops.
     */
    private boolean dataReady;

    private SingleDialog(Builder builder) {
        super(builder.context, R.style.toolkit_single_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.dialogView != null) {
            contentView = builder.dialogView;
            // A view can have only one parent, so a given view still attached elsewhere is
            // detached before it becomes the content.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } else {
            // Inflated with no parent, so the root's layout size attributes are not applied; the
            // window size comes from computeSize instead.
            int layout = builder.layoutRes != 0 ? builder.layoutRes : R.layout.toolkit_single_dialog;
            contentView = LayoutInflater.from(getContext()).inflate(layout, null);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background and shape
            // show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelableOutSide);
        int[] size = computeSize();
        applyWindow(size[0], size[1], builder.dimAmount, builder.animStyle);
        // The default layout is bound only when neither a view nor a layout was given; a custom
        // layout is filled only by the build listener.
        if (builder.dialogView == null && builder.layoutRes == 0) {
            bindDefaultLayout();
        }
        if (builder.buildListener != null) {
            // Passes layoutRes, which is 0 for a given view or for the default layout.
            builder.buildListener.onBuildChildView(this, contentView, builder.layoutRes);
        }
    }

    @Override
    public void show() {
        // The first show runs onCreate, so contentView exists before the load listener is called.
        super.show();
        if (builder.loadDataBuildListener != null && !dataReady) {
            // The window is hidden with zero alpha and no dim instead of not being shown, so it
            // exists while the data loads. The listener can report success synchronously, which
            // shows the dialog at once.
            setVisibleWindow(false);
            builder.loadDataBuildListener.OnLoadDataBuild(this, contentView, this);
        }
    }

    private void setVisibleWindow(boolean visible) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha 0 hides the window's content, and dimAmount follows so the screen behind is not
        // darkened by an invisible dialog.
        params.alpha = visible ? 1f : 0f;
        params.dimAmount = visible ? builder.dimAmount : 0f;
        window.setAttributes(params);
    }

    /** The waited-for data came: the dialog appears. */
    @Override
    public void onLoadSuccess() {
        if (dataReady) {
            return;
        }
        dataReady = true;
        // Success reported before show only sets the flag; show then skips the hiding step.
        if (isShowing()) {
            setVisibleWindow(true);
        }
    }

    /** The waited-for data did not come: the dialog closes without having appeared. */
    @Override
    public void onLoadFailed() {
        // Failure after success is ignored, and failure before show does nothing, so a later show
        // still hides the window and waits again.
        if (!dataReady && isShowing()) {
            dismiss();
        }
    }

    private int[] computeSize() {
        int width = builder.width;
        int height = builder.height;
        // Width 0 means not set; explicit values, including -1 and -2, are used as given.
        if (width == 0) {
            if (builder.padding > 0 || builder.widthPerHeight > 0) {
                int screen = getContext().getResources().getDisplayMetrics().widthPixels;
                int pad = builder.padding > 0 ? designPx(builder.padding) : 0;
                // Example: a 1080 px screen and padding whose design size resolves to 45 px leave
                // 1080 - 90 = 990 px. With only a ratio set the padding is 0 and the full screen
                // width is used. Negative results are clamped to 0.
                width = Math.max(0, screen - 2 * pad);
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (height == 0) {
            // The ratio needs a pixel width: 990 px at ratio 1.5 gives 660 px, truncated. A width
            // of -1 or -2 gives a wrap-content height.
            if (builder.widthPerHeight > 0 && width > 0) {
                height = (int) (width / builder.widthPerHeight);
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        return new int[]{width, height};
    }

    private int designPx(int size) {
        // Indexes within the Dimens.px table map to that dimension resource; any other value is
        // taken as pixels.
        if (size >= 0 && size < Dimens.px.length) {
            return getContext().getResources().getDimensionPixelSize(Dimens.px[size]);
        }
        return size;
    }

    private void bindDefaultLayout() {
        TextView title = (TextView) contentView.findViewById(R.id.toolkit_dialog_title);
        TextView content = (TextView) contentView.findViewById(R.id.toolkit_dialog_content);
        TextView negative = (TextView) contentView.findViewById(R.id.toolkit_dialog_negative);
        TextView positive = (TextView) contentView.findViewById(R.id.toolkit_dialog_positive);
        title.setText(builder.title);
        // An empty or null title hides the title row; the content is set as given.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        content.setText(builder.content);
        bindButton(negative, builder.negativeText, builder.negativeVisible, builder.negativeListener);
        bindButton(positive, builder.positiveText, builder.positiveVisible, builder.positiveListener);
    }

    private void bindButton(TextView button, String text, boolean visible, final IDialog.OnClickListener listener) {
        // A button is hidden when not visible or when its text is null; an empty string still
        // shows it.
        if (!visible || text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default behaviour, so the dialog stays open unless the
                // listener dismisses it.
                if (listener != null) {
                    listener.onClick(SingleDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * What a single dialog looks like; {@link com.lornelia.netbar.widget.dialog.single.manger.DialogsManager}
     * creates and shows it, one dialog at a time.
     */
    public static class Builder {
        private final Context context;
        /**
         * layoutRes and dialogView exclude each other: each setDialogView overload clears the
         * other, and with neither set the default layout is used.
         */
        private int layoutRes;
        private View dialogView;
        /**
         * 0 means computed by computeSize from padding and ratio.
         */
        private int width;
        private int height;
        private boolean cancelable = true;
        private boolean cancelableOutSide = true;
        private IDialog.OnBuildListener buildListener;
        private IDialog.OnLoadDataBuildListener loadDataBuildListener;
        private int animStyle;
        /**
         * Default dim of one half, also restored when a waiting dialog appears.
         */
        private float dimAmount = 0.5f;
        private int padding;
        private float widthPerHeight;
        private String title;
        private String content;
        private String negativeText;
        /**
         * Both visible flags start false, so the default layout's buttons stay hidden until their
         * setter is called with true.
         */
        private boolean negativeVisible;
        private IDialog.OnClickListener negativeListener;
        private String positiveText;
        private boolean positiveVisible;
        private IDialog.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            this.dialogView = null;
            return this;
        }

        public Builder setDialogView(View view) {
            this.dialogView = view;
            this.layoutRes = 0;
            return this;
        }

        /** Width in pixels; -1 match parent, -2 wrap content. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** Height in pixels; -1 match parent, -2 wrap content. */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Whether back closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside closes the dialog. */
        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setBuildChildListener(IDialog.OnBuildListener listener) {
            this.buildListener = listener;
            return this;
        }

        public Builder setLoadDataBuildListener(IDialog.OnLoadDataBuildListener listener) {
            this.loadDataBuildListener = listener;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        /** How much the screen behind is darkened, 0 (not) to 1 (black). */
        public Builder setWindowBackgroundP(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /** Space left on each side of the dialog, a design size (see Dimens). */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /** Width divided by height; the height follows the width. */
        public Builder setWidthPerHeight(float widthPerHeight) {
            this.widthPerHeight = widthPerHeight;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /** The default layout's left button; hidden when visible is false. */
        public Builder setNegativeButton(String text, boolean visible, IDialog.OnClickListener listener) {
            this.negativeText = text;
            this.negativeVisible = visible;
            this.negativeListener = listener;
            return this;
        }

        /** The default layout's right button; hidden when visible is false. */
        public Builder setPositiveButton(String text, boolean visible, IDialog.OnClickListener listener) {
            this.positiveText = text;
            this.positiveVisible = visible;
            this.positiveListener = listener;
            return this;
        }

        public SingleDialog create() {
            return new SingleDialog(this);
        }

        /** Creates the dialog and shows it. */
        public SingleDialog show() {
            SingleDialog dialog = create();
            // Shows the dialog directly, outside DialogsManager's queue.
            dialog.show();
            return dialog;
        }
    }
}
