/*
 * Builds the frame in the constructor: it inflates the base layout, places the subclass's content
 * layout in the content container and wires the close cross to dismiss. Subclasses then reach
 * their views through findView, which searches the whole frame, and adjust the header with
 * setTitle and setCloseVisible. show checks the owning activity first, so the dialog is not put
 * over a screen that is finishing.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * The SDK's dialog frame: a card with a title, a close cross and the given content layout.
 */
public class BaseDialog extends Dialog {

    private final View mDialogView;
    private final TextView mTitleView;
    private final View mCloseView;

    public BaseDialog(Context context, int layoutRes) {
        super(context);
        // Must come before setContentView; the frame draws its own title row.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The back key cancels the dialog, but a tap outside the card does not.
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        mDialogView = inflater.inflate(R.layout.dl_dialog_base, null);
        // Giving the container as parent lets the content's layout attributes apply; with attach
        // set to false, the view is added by hand on the next line.
        View content = inflater.inflate(layoutRes, (ViewGroup) mDialogView.findViewById(R.id.dl_dialog_base_content), false);
        ((ViewGroup) mDialogView.findViewById(R.id.dl_dialog_base_content)).addView(content);
        mTitleView = (TextView) mDialogView.findViewById(R.id.dl_dialog_base_title);
        mCloseView = mDialogView.findViewById(R.id.dl_dialog_base_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mDialogView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The card takes 80% of the screen width, e.g. 864 px on a 1080 px wide screen, and
            // its height follows the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public View findView(int id) {
        return mDialogView.findViewById(id);
    }

    public String getString(int id) {
        return getContext().getString(id);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        // A null or empty title hides the title view, so no blank row stays.
        mTitleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setCloseVisible(boolean visible) {
        mCloseView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the dialog unless its screen is finishing.
     */
    @Override
    public void show() {
        Context context = getContext();
        // Unwraps context wrappers until an Activity or a non-wrapper is reached; with an
        // application context the loop ends without an Activity, and the dialog is then shown with
        // no check.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
