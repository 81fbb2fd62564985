/*
 * Connects ConnectServiceActivity's view fields to the views with matching ids under a root view,
 * and wires the retry view's click to the activity's refresh method. The constructor fills every
 * field at once, and unbind clears them and detaches the click listener, so the binding can be
 * used only once. The retry view is kept so unbind can reach it after the lookups are done.
 */
package com.lornelia.netbar.app.connect;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ConnectServiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private ConnectServiceActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View stateRetryView;

  @UiThread
  public ConnectServiceActivity_ViewBinding(ConnectServiceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectServiceActivity_ViewBinding(ConnectServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mGameIcon'", RoundedImageView.class);
    target.mServiceName = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'mServiceName'", TextView.class);
    target.mCustomerService = Utils.findRequiredViewAsType(source, R.id.customer_service, "field 'mCustomerService'", Button.class);
    target.mGameSynopsis = Utils.findRequiredViewAsType(source, R.id.game_synopsis, "field 'mGameSynopsis'", TextView.class);
    target.openVipText = Utils.findRequiredViewAsType(source, R.id.open_vip_text, "field 'openVipText'", TextView.class);
    target.openVipLayout = Utils.findRequiredViewAsType(source, R.id.open_vip_layout, "field 'openVipLayout'", LinearLayout.class);
    target.mGameHint = Utils.findRequiredViewAsType(source, R.id.game_hint, "field 'mGameHint'", TextView.class);
    target.mExperienceConfig = Utils.findRequiredViewAsType(source, R.id.experience_config, "field 'mExperienceConfig'", RadioButton.class);
    target.mStandardConfig = Utils.findRequiredViewAsType(source, R.id.standard_config, "field 'mStandardConfig'", RadioButton.class);
    target.mTopConfigLayout = Utils.findRequiredViewAsType(source, R.id.top_config_layout, "field 'mTopConfigLayout'", RelativeLayout.class);
    target.mTopConfig = Utils.findRequiredViewAsType(source, R.id.top_config, "field 'mTopConfig'", RadioButton.class);
    target.mTopBackground = Utils.findRequiredViewAsType(source, R.id.connect_service_top_layout, "field 'mTopBackground'", RelativeLayout.class);
    target.mUsingLayout = Utils.findRequiredViewAsType(source, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class);
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.service_login_out, "field 'mLoginOut'", TextView.class);
    target.mRestartService = Utils.findRequiredViewAsType(source, R.id.restart_service, "field 'mRestartService'", TextView.class);
    target.mUseingEnetrService = Utils.findRequiredViewAsType(source, R.id.using_enter_service, "field 'mUseingEnetrService'", TextView.class);
    target.mEnetrServiceLayout = Utils.findRequiredViewAsType(source, R.id.enter_service_layout, "field 'mEnetrServiceLayout'", LinearLayout.class);
    target.mEnterService = Utils.findRequiredViewAsType(source, R.id.enter_service, "field 'mEnterService'", TextView.class);
    target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'mOpenVip'", TextView.class);
    // This view is bound as a plain View because its field needs no specific widget type.
    target.error_layout = Utils.findRequiredView(source, R.id.inclue_error_layout, "field 'error_layout'");
    target.mConfigLayout = Utils.findRequiredViewAsType(source, R.id.config_layout, "field 'mConfigLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    // The quoted text names the refresh method so a missing retry view gives a clear error
    // message.
    view = Utils.findRequiredView(source, R.id.state_retry, "method 'refresh'");
    stateRetryView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so refresh
    // is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectServiceActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding holds no reference to the activity
    // once this method finishes.
    this.target = null;

    target.mTitleBar = null;
    target.mGameIcon = null;
    target.mServiceName = null;
    target.mCustomerService = null;
    target.mGameSynopsis = null;
    target.openVipText = null;
    target.openVipLayout = null;
    target.mGameHint = null;
    target.mExperienceConfig = null;
    target.mStandardConfig = null;
    target.mTopConfigLayout = null;
    target.mTopConfig = null;
    target.mTopBackground = null;
    target.mUsingLayout = null;
    target.mLoginOut = null;
    target.mRestartService = null;
    target.mUseingEnetrService = null;
    target.mEnetrServiceLayout = null;
    target.mEnterService = null;
    target.mOpenVip = null;
    target.error_layout = null;
    target.mConfigLayout = null;
    target.mBottomLayout = null;

    // Removing the listener stops the retry view from keeping the anonymous listener, and through
    // it the activity, after unbind.
    stateRetryView.setOnClickListener(null);
    stateRetryView = null;
  }
}
