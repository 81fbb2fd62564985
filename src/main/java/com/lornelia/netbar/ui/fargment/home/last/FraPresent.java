/*
 * Presenter for a home tab screen. It hands tab, page, search, game-type and module calls to a
 * FraModel built from the same context, and results come back through the callback given at
 * construction. Key-based calls check their key first: an empty key toasts a failure string and
 * skips the model. showDialogBanner turns ad records into a carousel dialog that is queued with
 * DialogsManager, and a click on a clickable ad opens it in WebViewActivity and tracks the click.
 * A loading view is shown and dismissed on request.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.Banner;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.other.ADGlideLoad;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.dialog.single.manger.DialogWrapper;
import com.lornelia.netbar.widget.dialog.single.manger.DialogsManager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FraPresent {

    private Context context;
    private FraModel model;
    private BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack;
    private boolean isNovice = false;
    private boolean isFirstEnter;

    /**
     * Reads two stored flags: "key_enter_novice" from SPController (default false) and the privacy
     * key from SPUtils (default true).
     */
    public FraPresent(Context context, BaseCallBack.OnHomeTabsCallBack onHomeTabsCallBack) {
        this.context = context;
        this.model = new FraModel(context);
        this.onHomeTabsCallBack = onHomeTabsCallBack;
        this.isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        isFirstEnter = (Boolean) SPUtils.get(context, Constant.FIRST_PRIVACY_KEY, true);
    }

    public void getHomeTas() {
        model.getHomeTabs(onHomeTabsCallBack);
    }

    public void getHomeData(String tabId, String page, String type) {
        model.getHomeData(tabId, page, type, onHomeTabsCallBack);
    }

    public void setGameuseState() {
        model.setGameuseState();
    }

    public void getEditTextGame() {
        model.getEditTextGame(onHomeTabsCallBack);
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so a null keyId toasts and returns without
     * calling the model.
     */
    public void getGameAllTypes(String keyId, int page, int pagesize) {
        if (TextUtils.isEmpty(keyId)) {
            toast(context.getString(R.string.request_fail));
            return;
        }
        model.getGameAllType(keyId, page, pagesize, onHomeTabsCallBack);
    }

    /**
     * Both dialog and float data go through getBannerData and differ only in the last two
     * arguments: "3","3" here and "2","4" below.
     */
    public void getDialogData(BaseCallBack.HomeCallBack homeCallBack) {
        model.getBannerData("2", "3", "3", homeCallBack);
    }
    public void getFloatData(BaseCallBack.HomeCallBack homeCallBack) {
        model.getBannerData("2", "2", "4", homeCallBack);
    }

    /**
     * Written only by the empty-list branch of showDialogBanner.
     */
    private List<AD.DataBean> mCacheAdaList = new ArrayList<>();
    private List<Banner> mbannerList;

    public void showDialogBanner(List<AD.DataBean> mBannerList) {
        List<String> mBannerData;
        // With an empty list the cache is cleared and refilled from that list, so it ends empty,
        // and no dialog is built.
        if (mBannerList.isEmpty()) {
            mCacheAdaList.clear();
            this.mCacheAdaList.addAll(mBannerList);
            return;
        }
        mBannerData = new ArrayList<>();
        mbannerList = new ArrayList<>();
        final List<AD.DataBean> mShownAdList = new ArrayList<>();
        // Entries that are null or have a null image are skipped, and the image, shown-ad and
        // Banner lists stay index-aligned. For example, input [A, B(no image), C] gives shown ads
        // [A, C], so a click at position 1 maps to C.
        for (AD.DataBean dataBean : mBannerList) {
            if (dataBean != null && dataBean.getAd_image() != null) {
                mBannerData.add(dataBean.getAd_image());
                mShownAdList.add(dataBean);
                mbannerList.add(new Banner(dataBean.getAd_image()));
            }
        }
        // The static flag is set to 1 even when every entry was filtered out.
        BaseTag.showAdDialogTag = 1;
        SingleDialog.Builder builder = new SingleDialog.Builder(context);
        // The dialog cannot be dismissed by touching outside it; the numeric setter values are
        // passed through as given.
        builder.setDialogView(LayoutInflater.from(context).inflate(R.layout.dialog_ad_view, null))
                .setCancelableOutSide(false)
                .setWindowBackgroundP(0.75f)
                .setPadding(85)
                .setWidthPerHeight(0.725f)
                .setAnimStyle(R.style.ad_dialog_anim)
                .setLoadDataBuildListener(new IDialog.OnLoadDataBuildListener() {

                    @Override
                    public void OnLoadDataBuild(IDialog dialog, View view, IDialog.loadDataListener dataListener) {
                        com.youth.banner.Banner banner = (com.youth.banner.Banner) view.findViewById(R.id.ad_banner);
                        banner.setImageLoader(new ADGlideLoad(dataListener));
                        banner.setImages(mBannerData);
                        // Slides advance every 3000 ms.
                        banner.setDelayTime(3000);
                        banner.setIndicatorGravity(6);
                        banner.setBannerAnimation(DepthPageTransformer.class);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // position indexes the shown ads (entries with a non-null image).
                                AD.DataBean dataBean = mShownAdList.get(position);
                                // An ad with click_type 0 ignores the click, and the dialog stays
                                // open.
                                if (dataBean.getClick_type() == 0) return;
                                if (null != dialog)
                                    dialog.dismiss();
                                // is_share is turned into a boolean by comparing it with 1, so any
                                // other value disables sharing.
                                WebViewActivity.startActivity(context, dataBean.getTitle(), dataBean.getClick_url(), dataBean.getShare_title(), dataBean.getShare_desc(), dataBean.getIs_share() == 1);
                                // A tracking event "ad_utm_app" with fixed type "2", position "4"
                                // and the ad title is sent after the page is opened.
                                Map<String, Object> map = new HashMap<>();
                                map.put("ad_type", "2");
                                map.put("ad_position", "4");
                                map.put("ad_title", dataBean.getTitle());
                                ObtarenAgent.track(context, "ad_utm_app", map);
                            }
                        });
                        banner.start();
                        // Tapping anywhere on the dialog's root view closes it.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });


                    }
                });
        // The dialog is not shown directly; it is wrapped and handed to DialogsManager, which
        // decides when to show it.
        DialogsManager.getInstance().requestShow(new DialogWrapper(builder));
    }


    /**
     * Same empty-key guard as getGameAllTypes.
     */
    public void getGameModule(String key) {
        if (TextUtils.isEmpty(key)) {
            toast(context.getString(R.string.request_fail));
            return;
        }
        model.getGameModule(key, onHomeTabsCallBack);
    }


    public void toast(String msg) {
        model.toast(msg);
    }

    /**
     * Show and dismiss both go through LoadingViewUtil.generate with the presenter's context.
     */
    public void startloading() {
        LoadingViewUtil.generate(context).show();
    }

    public void stoploading() {
        LoadingViewUtil.generate(context).dismiss();

    }
}
