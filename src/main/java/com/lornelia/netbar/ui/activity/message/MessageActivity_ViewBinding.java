/*
 * Wires MessageActivity's @BindView fields to views found under a root view, and clears them again
 * on unbind. The first constructor uses the window's decor view as the root. The second looks each
 * id up under the given source and checks its type. unbind must be called only once, and a
 * PatchProxy check at its start can cut it short.
 */
package com.lornelia.netbar.ui.activity.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.actionbar.bluractionbar.BlurActionBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * 不需要再单独修改此文件，整个项目已织入Robust代码
   */
  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held until unbind. Null afterwards is what marks the bindings as cleared.
     */
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        // Fails if the id is missing under source or the view isn't of the given class. The quoted
        // field name goes into that failure's message.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.message_frame, "field 'contentLayout'", FrameLayout.class);

        target.mRyNotific           = Utils.findRequiredViewAsType(source, R.id.ry_notific, "field 'mRyNotific'", RelativeLayout.class);
        target.mIvCloseNotific      = Utils.findRequiredViewAsType(source, R.id.iv_close_notific, "field 'mIvCloseNotific'", ImageView.class);
        target.mTv_open_notific     = Utils.findRequiredViewAsType(source, R.id.tv_open_notific, "field 'mTv_open_notific'", TextView.class);
        target.mNavigationBar       = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", BlurActionBar.class);
    }

    @Override
    public void unbind() {
      // When this proxy call reports isSupported, unbind returns at once and leaves every field
      // set.
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE).isSupported) {
        return;
      }
        MessageActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because target was nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.contentLayout = null;

        target.mRyNotific        = null;
        target.mIvCloseNotific   = null;
        target.mTv_open_notific  = null;
        target.mNavigationBar = null;
    }
}
