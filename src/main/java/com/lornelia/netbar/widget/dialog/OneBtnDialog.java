/*
 * Builds a one-button prompt dialog from the dialog_onebtn layout. The constructor looks up the
 * content text and the OK button, and wires the button to dismiss the dialog and then notify an
 * optional OCallBack. Each static show overload creates a fresh instance, applies the hint, button
 * label or callback it takes, and displays it. showQpay also finishes the host Activity once the
 * dialog is dismissed. Every method except setCallback first asks PatchProxy.proxy whether a
 * registered redirect handles the call, and returns early if so.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OneBtnDialog extends BaseDialog {

    /**
     * Redirect passed to PatchProxy.proxy in every guarded method; when the returned result
     * reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mContentView;
    private Button mOkBtn;
    /**
     * Optional listener; while it is null, the OK button only dismisses the dialog.
     */
    private OCallBack mCallback;

    public static void show(Context context, String hint) {
        if (PatchProxy.proxy(new Object[]{context, hint}, null, changeQuickRedirect, true, 3067, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneBtnDialog dialog = new OneBtnDialog(context);
        dialog.setHint(hint);
        dialog.show();
    }

    /**
     * Finishes the caller on dismissal, so context must be an Activity or the cast in onDismiss
     * throws ClassCastException. The listener is set after show(), but the OK button, the only
     * dismissal path inside this class, can only be pressed afterwards.
     */
    public static void showQpay(final Context context, String hint) {
        if (PatchProxy.proxy(new Object[]{context, hint}, null, changeQuickRedirect, true, 3068, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneBtnDialog dialog = new OneBtnDialog(context);
        dialog.setHint(hint);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 3077, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((Activity) context).finish();
            }
        });
    }

    /**
     * A null or empty okBtnName keeps the button's existing label, because setOkBtnName ignores
     * it.
     */
    public static void show(Context context, String hint, String okBtnName) {
        if (PatchProxy.proxy(new Object[]{context, hint, okBtnName}, null, changeQuickRedirect, true, 3069, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneBtnDialog dialog = new OneBtnDialog(context);
        dialog.setHint(hint);
        dialog.setOkBtnName(okBtnName);
        dialog.show();
    }

    public static void show(Context context, String hint, String okBtnName, OCallBack callback) {
        if (PatchProxy.proxy(new Object[]{context, hint, okBtnName, callback}, null, changeQuickRedirect, true, 3070, new Class[]{Context.class, String.class, String.class, OCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        OneBtnDialog dialog = new OneBtnDialog(context);
        dialog.setHint(hint);
        dialog.setOkBtnName(okBtnName);
        dialog.setCallback(callback);
        dialog.show();
    }

    public static void show(Context context, String hint, OCallBack callback) {
        if (PatchProxy.proxy(new Object[]{context, hint, callback}, null, changeQuickRedirect, true, 3071, new Class[]{Context.class, String.class, OCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        OneBtnDialog dialog = new OneBtnDialog(context);
        dialog.setHint(hint);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * Non-cancellable, so the back key does not close it. Pressing the OK button is the way out
     * provided here.
     */
    public OneBtnDialog(Context context) {
        super(context, R.layout.dialog_onebtn);
        setTitle(getString(R.string.hint));
        setCloseVisiable(false);
        setCancelable(false);
        setDialogSize(620,440);
        mContentView = (TextView) findView(R.id.dialog_onebtn_content);
        mOkBtn = (Button) findView(R.id.dialog_onebtn_ok);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3076, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismisses before invoking the callback, so the callback runs with the dialog
                // already closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.oneBtnClicked();
                }
            }
        });
    }

    public void setOkBtnName(String okBtnName) {
        if (PatchProxy.proxy(new Object[]{okBtnName}, this, changeQuickRedirect, false, 3072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty labels are ignored, leaving the current button text in place.
        if (TextUtils.isEmpty(okBtnName)) {
            return;
        }
        mOkBtn.setText(okBtnName);
    }

    public void setHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 3073, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only null is skipped; an empty string still replaces the content with blank text.
        if (hint == null) {
            return;
        }
        mContentView.setText(hint);
    }

    /**
     * gravity takes Gravity constants such as Gravity.CENTER, and is applied only when hint is
     * non-null.
     */
    public void setHint(String hint,int gravity){
        if (PatchProxy.proxy(new Object[]{hint,new Integer(gravity)}, this, changeQuickRedirect, false, 3074, new Class[]{String.class,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hint == null) {
            return;
        }
        mContentView.setText(hint);
        mContentView.setGravity(gravity);
    }

    public String getHint() {
        // Unlike the void methods, the patched path returns result.result cast to String instead
        // of just returning.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mContentView.getText().toString();
    }

    /**
     * Not guarded by PatchProxy; passing null removes the callback.
     */
    public void setCallback(OCallBack callback) {
        mCallback = callback;
    }

    public interface OCallBack {
        public void oneBtnClicked();
    }
}
