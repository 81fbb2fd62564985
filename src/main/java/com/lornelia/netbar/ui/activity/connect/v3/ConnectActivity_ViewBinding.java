/*
 * Looks up each view of an activity's layout by resource id and stores it in the matching field of
 * a ConnectActivity, then clears those fields again on request. One constructor searches the
 * activity's whole window and passes that root to the other, which takes any root view and does
 * every lookup. unbind undoes them all. The lookups run in the constructor, so a binding can only
 * be built after the layout holding these ids is in place. unbind may be called once, since a
 * second call throws, and it first gives the Robust patch redirect a chance to take over.
 */
package com.lornelia.netbar.ui.activity.connect.v3;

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
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.bamUI.BamTextView;
import com.lornelia.netbar.widget.scroll.TanXingScrollVIew;
import com.lornelia.netbar.widget.textview.ExpandableTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;

/**
 * Keeps the one activity it filled in, so unbind can null exactly those fields. The Unbinder
 * interface lets callers release the views without knowing the activity's field list.
 */
public class ConnectActivity_ViewBinding implements Unbinder

{
    /**
     * Shared by all instances. Robust's PatchProxy reads it to decide whether a patched body
     * should run in place of unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields were assigned. It is set once in the constructor and set to null
     * by unbind, which also marks the binding as released.
     */
    private ConnectActivity target;

    /**
     * Convenience form for an activity: it uses the window's decor view as the search root, so ids
     * anywhere in the window, including the content set with setContentView, are found.
     */
    public ConnectActivity_ViewBinding ( ConnectActivity activity )

    {

        // getDecorView installs a decor view if the window has none yet. The lookups below still
        // fail unless the layout with these ids was already set, so this must run after the
        // activity's content view is in place.
        this( activity, activity.getWindow().getDecorView() );

    }


    /**
     * Assigns every view field of target from the tree under source. Each findRequiredViewAsType
     * call searches source for the id and casts the result to the given class. If the view is
     * absent or has another type, it throws IllegalStateException naming the quoted field. The
     * fields are written directly from this class, so they cannot be private in ConnectActivity.
     */
    public ConnectActivity_ViewBinding ( ConnectActivity target, View source )

    {

        // Stored before the lookups. If one lookup throws, no binding object is returned, but
        // fields already assigned on target stay set.
        this.target = target;

        // The quoted text is used only in the error message. If a field is renamed in
        // ConnectActivity, the text here should change with it, or failures will name the old
        // field.
        target.scrollView = Utils.findRequiredViewAsType( source, R.id.scroll, "field 'scrollView'", TanXingScrollVIew.class );

        target.titlebar = Utils.findRequiredViewAsType( source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class );

        target.mTvGameName = Utils.findRequiredViewAsType( source, R.id.tv_game_name, "field 'mTvGameName'", TextView.class );

        // findRequiredView takes no class, so a view of any type at this id is accepted and no
        // cast is checked.
        target.mViewTitleLine = Utils.findRequiredView( source, R.id.title_line, "field 'mViewTitleLine'" );

        // The three RecyclerView lookups differ only in id. If the ids were swapped in the layout,
        // the wrong list would be bound with no error, since the type check passes for all three.
        target.mProRecycleView = Utils.findRequiredViewAsType( source, R.id.recycleView_det_banner, "field 'mProRecycleView'", RecyclerView.class );

        target.mTabRecycleView = Utils.findRequiredViewAsType( source, R.id.recycleView_tab, "field 'mTabRecycleView'", RecyclerView.class );

        target.mGuessRecycleView = Utils.findRequiredViewAsType( source, R.id.ry_guess_like, "field 'mGuessRecycleView'", RecyclerView.class );

        target.mIvBack = Utils.findRequiredViewAsType( source, R.id.iv_back, "field 'mIvBack'", ImageView.class );

        target.mIvFavo = Utils.findRequiredViewAsType( source, R.id.iv_favorite, "field 'mIvFavo'", ImageView.class );

        target.mIvShare = Utils.findRequiredViewAsType( source, R.id.iv_share, "field 'mIvShare'", ImageView.class );

        target.mIvKefu = Utils.findRequiredViewAsType( source, R.id.iv_kefu, "field 'mIvKefu'", ImageView.class );

        target.mRyGonggao = Utils.findRequiredViewAsType( source, R.id.ry_gongao_bannert, "field 'mRyGonggao'", RelativeLayout.class );

        target.mRyTabView = Utils.findRequiredViewAsType( source, R.id.ry_tab_view, "field 'mRyTabView'", RelativeLayout.class );

        target.mNoticeBannerDetail = Utils.findRequiredViewAsType( source, R.id.banner_detail, "field 'mNoticeBannerDetail'", Banner.class );

        target.miIndicatorDetail = Utils.findRequiredViewAsType( source, R.id.indicator_detail, "field 'miIndicatorDetail'", IndicatorView.class );

        target.mExpandText = Utils.findRequiredViewAsType( source, R.id.expand_text_view, "field 'mExpandText'", ExpandableTextView.class );

        target.mLyShowMore = Utils.findRequiredViewAsType( source, R.id.ly_show_more, "field 'mLyShowMore'", LinearLayout.class );

        target.mLyBottomSheet = Utils.findRequiredViewAsType( source, R.id.bottom_sheet, "field 'mLyBottomSheet'", RelativeLayout.class );

        target.mLyBottomView = Utils.findRequiredViewAsType( source, R.id.ry_bottom, "field 'mLyBottomView'", RelativeLayout.class );

        target.mLyFavoSelected = Utils.findRequiredViewAsType( source, R.id.ly_favorite_select, "field 'mLyFavoSelected'", LinearLayout.class );

        target.mLyCloseMore = Utils.findRequiredViewAsType( source, R.id.ly_close_more, "field 'mLyCloseMore'", LinearLayout.class );

        target.mTvMore = Utils.findRequiredViewAsType( source, R.id.tv_more, "field 'mTvMore'", TextView.class );

        target.mTvDetail = Utils.findRequiredViewAsType( source, R.id.expandable_text, "field 'mTvDetail'", TextView.class );

        target.mIvMore = Utils.findRequiredViewAsType( source, R.id.iv_more, "field 'mIvMore'", ImageView.class );

        target.mIvAccountBg = Utils.findRequiredViewAsType( source, R.id.iv_account_bg, "field 'mIvAccountBg'", ImageView.class );

        // BamLinearLayout, BamTextView and BamButton are custom widget classes. The layout must
        // declare these classes, or subclasses, at the matching ids, or the cast check fails at
        // startup.
        target.mLyAd = Utils.findRequiredViewAsType( source, R.id.ly_connect_ad, "field 'mLyAd'", BamLinearLayout.class );

        target.mUsingLayout = Utils.findRequiredViewAsType( source, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class );

        target.mLyNotice = Utils.findRequiredViewAsType( source, R.id.ly_notice, "field 'mLyNotice'", LinearLayout.class );

        target.mLoginOut = Utils.findRequiredViewAsType( source, R.id.service_login_out, "field 'mLoginOut'", TextView.class );

        target.mRestartService = Utils.findRequiredViewAsType( source, R.id.restart_service, "field 'mRestartService'", TextView.class );

        target.mUsingEnetrService = Utils.findRequiredViewAsType( source, R.id.using_enter_service, "field 'mUsingEnetrService'", BamLinearLayout.class );

        target.mUsingTvEnetrService = Utils.findRequiredViewAsType( source, R.id.using_tv_enter_service, "field 'mUsingTvEnetrService'", TextView.class );

        target.mEnterServiceLayout = Utils.findRequiredViewAsType( source, R.id.enter_service_layout, "field 'mEnterServiceLayout'", RelativeLayout.class );

        target.mUsing_baoye_layout = Utils.findRequiredViewAsType( source, R.id.using_baoye_layout, "field 'mUsing_baoye_layout'", LinearLayout.class );

        target.mFix_baoye_service = Utils.findRequiredViewAsType( source, R.id.fix_baoye_service, "field 'mFix_baoye_service'", TextView.class );

        target.mContinue_baoye_service = Utils.findRequiredViewAsType( source, R.id.using_enter_baoye_service, "field 'mContinue_baoye_service'", BamLinearLayout.class );

        // This id resolves to a CardView. The similarly named ry_account_help near the end
        // resolves to a RelativeLayout, so these are two distinct views held in two distinct
        // fields.
        target.mLy_account_help = Utils.findRequiredViewAsType( source, R.id.ly_account_help, "field 'mLy_account_help'", CardView.class );

        target.mContinue_tv_baoye_service = Utils.findRequiredViewAsType( source, R.id.using_tv_enter_baoye_service, "field 'mContinue_tv_baoye_service'", TextView.class );

        target.mReset_baoye_service = Utils.findRequiredViewAsType( source, R.id.reset_baoye_service, "field 'mReset_baoye_service'", TextView.class );

        target.mTvAccountHelp = Utils.findRequiredViewAsType( source, R.id.tv_account_help, "field 'mTvAccountHelp'", TextView.class );

        target.mLyBottomLayout = Utils.findRequiredViewAsType( source, R.id.bottom_layout, "field 'mLyBottomLayout'", LinearLayout.class );

        target.mLyLoadingView = Utils.findRequiredViewAsType( source, R.id.ly_loading_view, "field 'mLyLoadingView'", LinearLayout.class );

        target.mIvBg = Utils.findRequiredViewAsType( source, R.id.iv_bg, "field 'mIvBg'", ImageView.class );

        target.mIvGameIcon = Utils.findRequiredViewAsType( source, R.id.iv_content_icon, "field 'mIvGameIcon'", ImageView.class );

        target.mTvChooseLocation = Utils.findRequiredViewAsType( source, R.id.choose_location, "field 'mTvChooseLocation'", BamTextView.class );

        target.mConnect = Utils.findRequiredViewAsType( source, R.id.enter_service, "field 'mConnect'", BamLinearLayout.class );

        target.mIvAdIcon = Utils.findRequiredViewAsType( source, R.id.iv_connect_ad, "field 'mIvAdIcon'", ImageView.class );

        target.mTvGameADHint = Utils.findRequiredViewAsType( source, R.id.tv_connect_ad_hint, "field 'mTvGameADHint'", TextView.class );

        target.mTvPlayHint = Utils.findRequiredViewAsType( source, R.id.tv_play_hint, "field 'mTvPlayHint'", TextView.class );

        target.mTvContentName = Utils.findRequiredViewAsType( source, R.id.tv_content_name, "field 'mTvContentName'", TextView.class );

        target.mIvMian = Utils.findRequiredViewAsType( source, R.id.iv_content_mian, "field 'mIvMian'", ImageView.class );

        target.mTvNoticeTitle = Utils.findRequiredViewAsType( source, R.id.tv_notice_title, "field 'mTvNoticeTitle'", TextView.class );

        target.mTvGameHint = Utils.findRequiredViewAsType( source, R.id.tv_game_hint, "field 'mTvGameHint'", TextView.class );

        target.mTvNoticeJump = Utils.findRequiredViewAsType( source, R.id.tv_jump, "field 'mTvNoticeJump'", TextView.class );

        target.mRecyclerViewAccount = Utils.findRequiredViewAsType( source, R.id.ry_account_list, "field 'mRecyclerViewAccount'", RecyclerView.class );

        target.btn_account_add = Utils.findRequiredViewAsType( source, R.id.btn_account_add, "field 'btn_account_add'", BamButton.class );

        target.mRyLoading = Utils.findRequiredViewAsType( source, R.id.ry_content_loading, "field 'mRyLoading'", RelativeLayout.class );

        target.mTvNoticeContent = Utils.findRequiredViewAsType( source, R.id.tv_notice_content, "field 'mTvNoticeContent'", TextView.class );

        target.mIvBaoShiDuan = Utils.findRequiredViewAsType( source, R.id.iv_content_baoshi, "field 'mIvBaoShiDuan'", ImageView.class );

        target.mIvLoading = Utils.findRequiredViewAsType( source, R.id.iv_content_loading, "field 'mIvLoading'", ImageView.class );

        target.mRyAccont = Utils.findRequiredViewAsType( source, R.id.ry_account_view, "field 'mRyAccont'", RelativeLayout.class );

        target.mRyConnectAccount = Utils.findRequiredViewAsType( source, R.id.ry_connect_account, "field 'mRyConnectAccount'", RelativeLayout.class );

        // Last lookup. unbind clears the same set of fields, so a field added here needs a
        // matching null assignment there to be released.
        target.mRy_account_help = Utils.findRequiredViewAsType( source, R.id.ry_account_help, "field 'mRy_account_help'", RelativeLayout.class );

    }


    /**
     * Drops every view reference taken by the constructor, so the activity no longer holds its
     * views after teardown.
     */
    @Override

    public void unbind ()

    {

        // When the Robust redirect reports the call as supported, a patched implementation has
        // handled unbind. The whole body below is then skipped, including the double-unbind check.
        // The integer and empty arrays are passed through to the redirect and play no part in the
        // normal path.
        if ( PatchProxy.proxy( new Object[0], this, changeQuickRedirect, false, 832, new Class[0], Void.TYPE ).isSupported ) {

            return;

        }

        // Copied to a local so the field can be cleared first while the old reference is still
        // used for the null assignments below.
        ConnectActivity target = this.target;

        // A null target means unbind already ran. Throwing here exposes a second call instead of
        // silently ignoring it.
        if ( target == null ) {

            throw new IllegalStateException( "Bindings already cleared." );

        }

        // Dropping the binding's own reference to the activity here also makes any later call hit
        // the check above.
        this.target = null;


        // Each field set in the constructor is nulled in the same order. This lets the views and
        // their hierarchy be collected even if the activity object itself stays reachable.
        target.scrollView = null;

        target.titlebar = null;

        target.mTvGameName = null;

        target.mViewTitleLine = null;

        target.mProRecycleView = null;

        target.mTabRecycleView = null;

        target.mGuessRecycleView = null;

        target.mIvBack = null;

        target.mIvFavo = null;

        target.mIvShare = null;

        target.mIvKefu = null;

        target.mRyGonggao = null;

        target.mRyTabView = null;

        target.mNoticeBannerDetail = null;

        target.miIndicatorDetail = null;

        target.mExpandText = null;

        target.mLyShowMore = null;

        target.mLyBottomSheet = null;

        target.mLyBottomView = null;

        target.mLyFavoSelected = null;

        target.mLyCloseMore = null;

        target.mTvMore = null;

        target.mTvDetail = null;

        target.mIvMore = null;

        target.mIvAccountBg = null;

        target.mLyAd = null;

        target.mUsingLayout = null;

        target.mLyNotice = null;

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

        target.mLyLoadingView = null;

        target.mIvBg = null;

        target.mIvGameIcon = null;

        target.mTvChooseLocation = null;

        target.mConnect = null;

        target.mIvAdIcon = null;

        target.mTvGameADHint = null;

        target.mTvPlayHint = null;

        target.mTvContentName = null;

        target.mIvMian = null;

        target.mTvNoticeTitle = null;

        target.mTvGameHint = null;

        target.mTvNoticeJump = null;

        target.mRecyclerViewAccount = null;

        target.btn_account_add = null;

        target.mRyLoading = null;

        target.mTvNoticeContent = null;

        target.mIvBaoShiDuan = null;

        target.mIvLoading = null;

        target.mRyAccont = null;

        target.mRyConnectAccount = null;

        // After this, every bound field on the activity reads null, so activity code that touches
        // them after unbind gets a NullPointerException.
        target.mRy_account_help = null;

    }

}
