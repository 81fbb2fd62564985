/*
 * Binds ExpensesRecordActivity's view fields to views in its layout by id, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as the search
 * root; the two-argument one looks up each view and assigns it straight into the activity's
 * package-visible fields, so those fields cannot be private. unbind can run only once.
 */
package com.lornelia.netbar.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExpensesRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private ExpensesRecordActivity target;

  @UiThread
  public ExpensesRecordActivity_ViewBinding(ExpensesRecordActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpensesRecordActivity_ViewBinding(ExpensesRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is of another type, so a layout change that drops or retypes one of these views fails here
    // at binding rather than later.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.my_title_expenses_record, "field 'myTitleBar'", MyTitleBar.class);
    target.refreshLayout_expenses_record = Utils.findRequiredViewAsType(source, R.id.refreshLayout_expenses_record, "field 'refreshLayout_expenses_record'", TwinklingRefreshLayout.class);
    target.include_error_layout = Utils.findRequiredViewAsType(source, R.id.include_error_layout_expenses_record, "field 'include_error_layout'", RelativeLayout.class);
    target.state_retry = Utils.findRequiredViewAsType(source, R.id.state_retry, "field 'state_retry'", Button.class);
    target.ll_expenses_record_activity = Utils.findRequiredViewAsType(source, R.id.ll_expenses_record_activity, "field 'll_expenses_record_activity'", LinearLayout.class);
    target.tv_expenses_record_head_time = Utils.findRequiredViewAsType(source, R.id.tv_expenses_record_head_time, "field 'tv_expenses_record_head_time'", TextView.class);
    target.tv_expenses_record_expend_number = Utils.findRequiredViewAsType(source, R.id.tv_expenses_record_expend_number, "field 'tv_expenses_record_expend_number'", TextView.class);
    target.tv_expenses_record_expend = Utils.findRequiredViewAsType(source, R.id.tv_expenses_record_expend, "field 'tv_expenses_record_expend'", TextView.class);
    target.tv_expenses_record_income_number = Utils.findRequiredViewAsType(source, R.id.tv_expenses_record_income_number, "field 'tv_expenses_record_income_number'", TextView.class);
    target.tv_expenses_record_income = Utils.findRequiredViewAsType(source, R.id.tv_expenses_record_income, "field 'tv_expenses_record_income'", TextView.class);
    target.rv_expenses_record = Utils.findRequiredViewAsType(source, R.id.rv_expenses_record, "field 'rv_expenses_record'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpensesRecordActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above fails on any later call.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.myTitleBar = null;
    target.refreshLayout_expenses_record = null;
    target.include_error_layout = null;
    target.state_retry = null;
    target.ll_expenses_record_activity = null;
    target.tv_expenses_record_head_time = null;
    target.tv_expenses_record_expend_number = null;
    target.tv_expenses_record_expend = null;
    target.tv_expenses_record_income_number = null;
    target.tv_expenses_record_income = null;
    target.rv_expenses_record = null;
  }
}
