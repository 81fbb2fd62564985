/*
 * Connects UpdateNickActivity's title bar, nickname field and clear icon to the views in its
 * layout, and clears those references again in unbind.
 */
package com.lornelia.netbar.ui.activity.updatenick;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateNickActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private UpdateNickActivity target;

  public UpdateNickActivity_ViewBinding(UpdateNickActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateNickActivity_ViewBinding(UpdateNickActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type, so a layout change shows up here when the views are bound.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.ChangeNicknameAct_nickname, "field 'mEditText'", EditText.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.ChangeNicknameAct_delete, "field 'mDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Void.TYPE).isSupported) {
      return;
    }
      UpdateNickActivity target = this.target;
    // unbind works once only: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditText = null;
    target.mDelete = null;
  }
}
