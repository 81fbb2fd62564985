/*
 * Attaches ConnectActivityOld's view fields to views in its inflated layout, and later detaches
 * them, through ButterKnife's Unbinder contract. The constructors look up each id under a root
 * view and store the result straight into the activity's fields, so those fields must stay
 * reachable from this package and match the types cast here. unbind() reverses this by nulling
 * every field it set and clearing its own target, so a second call fails. Binding must follow
 * setContentView, and unbind should run before the activity is discarded, so the fields stop
 * holding the old view tree.
 */
package com.lornelia.netbar.ui.activity.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ConnectActivityOld_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Afterwards it is null, which is how unbind detects a
   * repeated call.
   */
  private ConnectActivityOld target;

  /**
   * Searches the window's decor view, so the activity must already have set its content view.
   * Otherwise every required lookup below finds nothing and throws.
   */
  @UiThread
  public ConnectActivityOld_ViewBinding(ConnectActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for each id. Any layout given here must contain all the
   * ids below.
   */
  @UiThread
  public ConnectActivityOld_ViewBinding(ConnectActivityOld target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. It throws an exception whose message quotes the field description if the id is absent
    // or the view has another type.
    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mGameIcon'", RoundedImageView.class);
    target.mServiceName = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'mServiceName'", TextView.class);
    target.mCustomerService = Utils.findRequiredViewAsType(source, R.id.customer_service, "field 'mCustomerService'", Button.class);
    target.mGameSynopsis = Utils.findRequiredViewAsType(source, R.id.game_synopsis, "field 'mGameSynopsis'", TextView.class);
    target.openVipText = Utils.findRequiredViewAsType(source, R.id.open_vip_text, "field 'openVipText'", TextView.class);
    target.openVipTextTwo = Utils.findRequiredViewAsType(source, R.id.open_vip_text_two, "field 'openVipTextTwo'", TextView.class);
    target.openVipLayout = Utils.findRequiredViewAsType(source, R.id.open_vip_layout, "field 'openVipLayout'", LinearLayout.class);
    target.mGameHint = Utils.findRequiredViewAsType(source, R.id.game_hint, "field 'mGameHint'", TextView.class);
    target.mConnect_tab_ly = Utils.findRequiredViewAsType(source, R.id.connect_tab_ly, "field 'mConnect_tab_ly'", LinearLayout.class);
    target.mGame_hint_ly = Utils.findRequiredViewAsType(source, R.id.game_hint_ly, "field 'mGame_hint_ly'", LinearLayout.class);
    // tab_view, adTwoLine and inclue_error_layout are bound with findRequiredView and kept as
    // plain View, so no type is checked for them.
    target.mTab_view = Utils.findRequiredView(source, R.id.tab_view, "field 'mTab_view'");
    target.mExperienceConfig = Utils.findRequiredViewAsType(source, R.id.experience_config, "field 'mExperienceConfig'", RadioButton.class);
    target.mStandardConfig = Utils.findRequiredViewAsType(source, R.id.standard_config, "field 'mStandardConfig'", RadioButton.class);
    target.mTopConfigLayout = Utils.findRequiredViewAsType(source, R.id.top_config_layout, "field 'mTopConfigLayout'", RelativeLayout.class);
    target.mTopConfig = Utils.findRequiredViewAsType(source, R.id.top_config, "field 'mTopConfig'", RadioButton.class);
    // The id and field names differ here: connect_service_top_layout fills mTopBackground. The
    // same is true for open_vip_icon and open_vip_icon_two, so trace a view by its id rather than
    // its field name.
    target.mTopBackground = Utils.findRequiredViewAsType(source, R.id.connect_service_top_layout, "field 'mTopBackground'", RelativeLayout.class);
    target.mUsingLayout = Utils.findRequiredViewAsType(source, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class);
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.service_login_out, "field 'mLoginOut'", TextView.class);
    target.mRestartService = Utils.findRequiredViewAsType(source, R.id.restart_service, "field 'mRestartService'", TextView.class);
    target.mUsingEnetrService = Utils.findRequiredViewAsType(source, R.id.using_enter_service, "field 'mUsingEnetrService'", LinearLayout.class);
    target.mUsingTvEnetrService = Utils.findRequiredViewAsType(source, R.id.using_tv_enter_service, "field 'mUsingTvEnetrService'", TextView.class);
    target.mEnterServiceLayout = Utils.findRequiredViewAsType(source, R.id.enter_service_layout, "field 'mEnterServiceLayout'", RelativeLayout.class);
    target.mEnterService = Utils.findRequiredViewAsType(source, R.id.enter_service, "field 'mEnterService'", LinearLayout.class);
    target.mEnterLensTime = Utils.findRequiredViewAsType(source, R.id.enter_lens_time, "field 'mEnterLensTime'", RelativeLayout.class);
    target.mOpenVip = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'mOpenVip'", ImageView.class);
    target.mOpenVipTwo = Utils.findRequiredViewAsType(source, R.id.open_vip_two, "field 'mOpenVipTwo'", ImageView.class);
    target.mAdline = Utils.findRequiredView(source, R.id.adTwoLine, "field 'mAdline'");
    target.error_layout = Utils.findRequiredView(source, R.id.inclue_error_layout, "field 'error_layout'");
    target.mConfigLayout = Utils.findRequiredViewAsType(source, R.id.config_layout, "field 'mConfigLayout'", LinearLayout.class);
    target.mAdTwoLayout = Utils.findRequiredViewAsType(source, R.id.ly_service_ad_two, "field 'mAdTwoLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mUsing_baoye_layout = Utils.findRequiredViewAsType(source, R.id.using_baoye_layout, "field 'mUsing_baoye_layout'", LinearLayout.class);
    target.mFix_baoye_service = Utils.findRequiredViewAsType(source, R.id.fix_baoye_service, "field 'mFix_baoye_service'", TextView.class);
    // The id using_enter_baoye_service fills mContinue_baoye_service, and
    // using_tv_enter_baoye_service fills the next field, so the names do not line up.
    target.mContinue_baoye_service = Utils.findRequiredViewAsType(source, R.id.using_enter_baoye_service, "field 'mContinue_baoye_service'", LinearLayout.class);
    target.mContinue_tv_baoye_service = Utils.findRequiredViewAsType(source, R.id.using_tv_enter_baoye_service, "field 'mContinue_tv_baoye_service'", TextView.class);
    target.mReset_baoye_service = Utils.findRequiredViewAsType(source, R.id.reset_baoye_service, "field 'mReset_baoye_service'", TextView.class);
    target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.open_vip_icon, "field 'mAdIcon'", ImageView.class);
    target.mAdIconTwo = Utils.findRequiredViewAsType(source, R.id.open_vip_icon_two, "field 'mAdIconTwo'", ImageView.class);
    target.mChooseLocation = Utils.findRequiredViewAsType(source, R.id.choose_location, "field 'mChooseLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectActivityOld target = this.target;
    // The target is copied to a local and the field is nulled before clearing, so a repeated
    // unbind throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to one list must be
    // added to the other, or the activity keeps a reference to that view after unbind.
    target.mGameIcon = null;
    target.mServiceName = null;
    target.mCustomerService = null;
    target.mGameSynopsis = null;
    target.openVipText = null;
    target.openVipTextTwo = null;
    target.openVipLayout = null;
    target.mGameHint = null;
    target.mConnect_tab_ly = null;
    target.mGame_hint_ly = null;
    target.mTab_view = null;
    target.mExperienceConfig = null;
    target.mStandardConfig = null;
    target.mTopConfigLayout = null;
    target.mTopConfig = null;
    target.mTopBackground = null;
    target.mUsingLayout = null;
    target.mLoginOut = null;
    target.mRestartService = null;
    target.mUsingEnetrService = null;
    target.mUsingTvEnetrService = null;
    target.mEnterServiceLayout = null;
    target.mEnterService = null;
    target.mEnterLensTime = null;
    target.mOpenVip = null;
    target.mOpenVipTwo = null;
    target.mAdline = null;
    target.error_layout = null;
    target.mConfigLayout = null;
    target.mAdTwoLayout = null;
    target.mBottomLayout = null;
    target.mUsing_baoye_layout = null;
    target.mFix_baoye_service = null;
    target.mContinue_baoye_service = null;
    target.mContinue_tv_baoye_service = null;
    target.mReset_baoye_service = null;
    target.mAdIcon = null;
    target.mAdIconTwo = null;
    target.mChooseLocation = null;
  }
}
