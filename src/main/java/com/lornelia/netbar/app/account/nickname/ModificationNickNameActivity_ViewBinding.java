/*
 * Finds the title bar, nickname field and delete icon in the activity's views and assigns them to
 * its fields, also routing clicks on the delete icon to onViewClicked. The delete view is kept in
 * a field so unbind can remove that click listener as well as null the activity's fields.
 */
package com.lornelia.netbar.app.account.nickname;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class ModificationNickNameActivity_ViewBinding implements Unbinder {
  private ModificationNickNameActivity target;

  /**
   * Holds the delete icon view so its listener can be removed on unbind.
   */
  private View view2131362142;

  @UiThread
  public ModificationNickNameActivity_ViewBinding(ModificationNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModificationNickNameActivity_ViewBinding(final ModificationNickNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.ChangeNicknameAct_nickname, "field 'mEditText'", EditText.class);
    // The delete view is fetched once as a plain View, then cast for the field and given the click
    // listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ChangeNicknameAct_delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.ChangeNicknameAct_delete, "field 'mDelete'", ImageView.class);
    view2131362142 = view;
    // The debouncing listener filters out repeated clicks in quick succession before calling the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModificationNickNameActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditText = null;
    target.mDelete = null;

    // Detaching the listener drops its reference to the activity.
    view2131362142.setOnClickListener(null);
    view2131362142 = null;
  }
}
