/*
 * Finds each view of a ConnectActivity layout by resource id and stores it, cast to the declared
 * type, in the matching activity field; unbind later sets every one of those fields back to null.
 * The activity's content view has to be inflated before either constructor runs, because each
 * lookup is required and an absent view stops binding. Construct once after the layout is set, and
 * call unbind at most once, since a second call throws.
 */
package com.lornelia.netbar.ui.activity.connect.content_new;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bamUI.BamImageView;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.bamUI.BamTextView;
import com.lornelia.netbar.widget.video.JzvdStdVolumeAfterFullscreen;
import com.tencent.smtt.sdk.WebView;

public class ConnectActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null afterwards is what marks the bindings as cleared.
   */
  private ConnectActivity target;

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // The decor view is the window's root, so searching from it reaches every view in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id has no view under source or
    // the view is not of the given class; the quoted field name only feeds that error message.
    target.mTvChooseLocation = Utils.findRequiredViewAsType(source, R.id.choose_location, "field 'mTvChooseLocation'", BamTextView.class);
    target.mConnect = Utils.findRequiredViewAsType(source, R.id.enter_service, "field 'mConnect'", BamLinearLayout.class);
    // The class here is the imported com.tencent.smtt.sdk WebView, not android.webkit.WebView, so
    // the layout element with this id must be of that type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webViewx, "field 'mWebView'", WebView.class);
    // The id and field names differ; what matters is that the view found under
    // connect_service_top_layout is an ImageView.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.connect_service_top_layout, "field 'mIvBg'", ImageView.class);
    target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_content_icon, "field 'mIvGameIcon'", ImageView.class);
    target.mTvGameContent = Utils.findRequiredViewAsType(source, R.id.tv_content_content, "field 'mTvGameContent'", TextView.class);
    target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_content_name, "field 'mTvGameName'", TextView.class);
    target.mIvAdIcon = Utils.findRequiredViewAsType(source, R.id.iv_connect_ad, "field 'mIvAdIcon'", ImageView.class);
    target.mTvGameADHint = Utils.findRequiredViewAsType(source, R.id.tv_connect_ad_hint, "field 'mTvGameADHint'", TextView.class);
    // These custom Bam view types must match the layout exactly or a subclass of them, otherwise
    // the cast in the lookup fails.
    target.mIvPlayVideo = Utils.findRequiredViewAsType(source, R.id.ic_content_play_video, "field 'mIvPlayVideo'", BamImageView.class);
    target.mLyAd = Utils.findRequiredViewAsType(source, R.id.ly_connect_ad, "field 'mLyAd'", BamLinearLayout.class);
    target.mUsingLayout = Utils.findRequiredViewAsType(source, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class);
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.service_login_out, "field 'mLoginOut'", TextView.class);
    target.mRestartService = Utils.findRequiredViewAsType(source, R.id.restart_service, "field 'mRestartService'", TextView.class);
    target.mUsingEnetrService = Utils.findRequiredViewAsType(source, R.id.using_enter_service, "field 'mUsingEnetrService'", BamLinearLayout.class);
    target.mUsingTvEnetrService = Utils.findRequiredViewAsType(source, R.id.using_tv_enter_service, "field 'mUsingTvEnetrService'", TextView.class);
    target.mEnterServiceLayout = Utils.findRequiredViewAsType(source, R.id.enter_service_layout, "field 'mEnterServiceLayout'", RelativeLayout.class);
    target.mUsing_baoye_layout = Utils.findRequiredViewAsType(source, R.id.using_baoye_layout, "field 'mUsing_baoye_layout'", LinearLayout.class);
    target.mFix_baoye_service = Utils.findRequiredViewAsType(source, R.id.fix_baoye_service, "field 'mFix_baoye_service'", TextView.class);
    target.mContinue_baoye_service = Utils.findRequiredViewAsType(source, R.id.using_enter_baoye_service, "field 'mContinue_baoye_service'", BamLinearLayout.class);
    target.mLy_account_help = Utils.findRequiredViewAsType(source, R.id.ly_account_help, "field 'mLy_account_help'", CardView.class);
    target.mContinue_tv_baoye_service = Utils.findRequiredViewAsType(source, R.id.using_tv_enter_baoye_service, "field 'mContinue_tv_baoye_service'", TextView.class);
    target.mReset_baoye_service = Utils.findRequiredViewAsType(source, R.id.reset_baoye_service, "field 'mReset_baoye_service'", TextView.class);
    target.mTvAccountHelp = Utils.findRequiredViewAsType(source, R.id.tv_account_help, "field 'mTvAccountHelp'", TextView.class);
    target.mLyBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mLyBottomLayout'", LinearLayout.class);
    target.mLyRichLayout = Utils.findRequiredViewAsType(source, R.id.ly_rich_web, "field 'mLyRichLayout'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvAccountBg = Utils.findRequiredViewAsType(source, R.id.iv_account_bg, "field 'mIvAccountBg'", ImageView.class);
    // Bound as a LinearLayout, so the view with iv_kf must be a LinearLayout or a subclass of it.
    target.mIvKf = Utils.findRequiredViewAsType(source, R.id.iv_kf, "field 'mIvKf'", LinearLayout.class);
    target.mIvMian = Utils.findRequiredViewAsType(source, R.id.iv_content_mian, "field 'mIvMian'", ImageView.class);
    target.mIvBaoShiDuan = Utils.findRequiredViewAsType(source, R.id.iv_content_baoshi, "field 'mIvBaoShiDuan'", ImageView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_content_loading, "field 'mIvLoading'", ImageView.class);
    target.mRyAccont = Utils.findRequiredViewAsType(source, R.id.ry_account_view, "field 'mRyAccont'", RelativeLayout.class);
    target.mRyLoading = Utils.findRequiredViewAsType(source, R.id.ry_content_loading, "field 'mRyLoading'", RelativeLayout.class);
    target.mRyConnectAccount = Utils.findRequiredViewAsType(source, R.id.ry_connect_account, "field 'mRyConnectAccount'", RelativeLayout.class);
    target.mRy_account_help = Utils.findRequiredViewAsType(source, R.id.ry_account_help, "field 'mRy_account_help'", RelativeLayout.class);
    // The player view is cast to the custom JzvdStdVolumeAfterFullscreen class, so the layout must
    // declare that type for this id.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.connect_detail_player, "field 'detailPlayer'", JzvdStdVolumeAfterFullscreen.class);
    target.mCDBanner = Utils.findRequiredViewAsType(source, R.id.cd_connect_banner, "field 'mCDBanner'", CardView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvPlayHint = Utils.findRequiredViewAsType(source, R.id.tv_play_hint, "field 'mTvPlayHint'", TextView.class);
    target.mRecyclerViewAccount = Utils.findRequiredViewAsType(source, R.id.ry_account_list, "field 'mRecyclerViewAccount'", RecyclerView.class);
    // Last lookup; a field added to the activity needs a line here and a matching null assignment
    // in unbind.
    target.btn_account_add = Utils.findRequiredViewAsType(source, R.id.btn_account_add, "field 'btn_account_add'", BamButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the views are released.
    ConnectActivity target = this.target;
    // A second call, or a call after the field was cleared, ends here instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated call hits the check above.
    this.target = null;

    // Each assignment drops the activity's reference to a bound view; the list mirrors the
    // constructor field for field, and any field left out would keep pointing at its view after
    // unbind.
    target.mTvChooseLocation = null;
    target.mConnect = null;
    target.mWebView = null;
    target.mIvBg = null;
    target.mIvGameIcon = null;
    target.mTvGameContent = null;
    target.mTvGameName = null;
    target.mIvAdIcon = null;
    target.mTvGameADHint = null;
    target.mIvPlayVideo = null;
    target.mLyAd = null;
    target.mUsingLayout = null;
    target.mLoginOut = null;
    target.mRestartService = null;
    target.mUsingEnetrService = null;
    target.mUsingTvEnetrService = null;
    target.mEnterServiceLayout = null;
    target.mUsing_baoye_layout = null;
    target.mFix_baoye_service = null;
    target.mContinue_baoye_service = null;
    target.mLy_account_help = null;
    target.mContinue_tv_baoye_service = null;
    target.mReset_baoye_service = null;
    target.mTvAccountHelp = null;
    target.mLyBottomLayout = null;
    target.mLyRichLayout = null;
    target.mIvBack = null;
    target.mIvAccountBg = null;
    target.mIvKf = null;
    target.mIvMian = null;
    target.mIvBaoShiDuan = null;
    target.mIvLoading = null;
    target.mRyAccont = null;
    target.mRyLoading = null;
    target.mRyConnectAccount = null;
    target.mRy_account_help = null;
    target.detailPlayer = null;
    target.mCDBanner = null;
    target.mIvShare = null;
    target.mTvPlayHint = null;
    target.mRecyclerViewAccount = null;
    target.btn_account_add = null;
  }
}
