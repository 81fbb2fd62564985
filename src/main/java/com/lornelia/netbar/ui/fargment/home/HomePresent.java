/*
 * Presenter for the home screen: it owns a HomeModel and the three view callbacks, and turns view
 * actions into model requests with fixed ad slot codes. Network checks happen here before the
 * service and refresh requests, so the model itself never checks connectivity. Two preference
 * flags are read once when the presenter is built. showDialogBanner either keeps the ad list aside
 * or builds a banner dialog and queues it with DialogsManager.
 */
package com.lornelia.netbar.ui.fargment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.Banner;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.ADGlideLoad;
import com.lornelia.netbar.widget.DLToast;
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

public class HomePresent {
    private Context context;
    private HomeModel mModel;
    private BaseCallBack.HomeCallBack callBack;
    private BaseCallBack.HomeServiceCallBack serviceCallBack;
    private BaseCallBack.HomeVideoCallBack videoCallBack;
    /**
     * Holds the last ad list that was not shown as a dialog; its contents are replaced on each
     * such call.
     */
    private List<AD.DataBean> mCacheAdaList = new ArrayList<>();
    private List<Banner> mbannerList;
    private boolean isNovice;
    private boolean isFirstEnter;

    public HomePresent(Context context, BaseCallBack.HomeCallBack callBack,
                       BaseCallBack.HomeServiceCallBack serviceCallBack, BaseCallBack.HomeVideoCallBack videoCallBack) {
        this.context = context;
        mModel = new HomeModel(context);
        this.callBack = callBack;
        this.serviceCallBack = serviceCallBack;
        this.videoCallBack = videoCallBack;
        // Both flags are read only here, so a change to the stored values is seen only by a new
        // presenter.
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        isFirstEnter = (boolean) SPUtils.get(context, Constant.FIRST_PRIVACY_KEY, true);
    }


    /**
     * 获取首页bannner
     */
    public void getBannerData() {
        // All ad requests in this class report to the same HomeCallBack, and only the slot codes
        // differ between them.
        mModel.getBannerData("2", "1", "1", callBack);
    }

    /**
     * 获取云电脑服务列表 和 用户购买状态
     */
    public void getServiceData() {
        // When offline, only a toast is shown and no request is made, so the service callback
        // receives nothing.
        if (!NetUtil.isNetAvailable(context)) {
            DLToast.getInsance(context).toast(context.getString(R.string.no_net));
            return;
        }
        mModel.getServiceList(serviceCallBack);

    }

    /**
     * 获取首页banner广告
     */
    public void getHomeAdBanner() {
        mModel.getBannerData("4", "1", "2", callBack);
    }

    /**
     * 获取视频数据
     */
    public void getVideoData() {
        mModel.getVideoData(videoCallBack);
    }

    /**
     * 获取弹窗广告
     */
    public void getDialogData() {
        // Two separate ad slots are requested for dialogs, and each result arrives on the same
        // callback.
        mModel.getBannerData("2", "3", "3", callBack);
        mModel.getBannerData("2", "2", "4", callBack);
    }

    public void setNetErrData() {
        mModel.setNetErrData(callBack);
    }

    /**
     * 刷新数据
     *
     * @param isAll 是否刷新全部还是只刷新服务列表
     */
    public void refreshData(boolean isAll) {
        // Checks the network once for the whole refresh; getServiceData repeats the check on its
        // own.
        if (!NetUtil.isNetAvailable(context)) {
            DLToast.getInsance(context).toast(context.getString(R.string.no_net));
            return;
        }
        // A full refresh issues banner, service, ad banner and video requests; otherwise only the
        // service list is reloaded.
        if (isAll) {
            getBannerData();
            getServiceData();
            getHomeAdBanner();
            getVideoData();
        } else {
            getServiceData();
        }
    }

    /**
     * 展示弹窗广告
     */
    public void showDialogBanner(final List<AD.DataBean> mAdaList) {
        // When there is nothing to show, or the novice flag is set, the list is cached instead and
        // no dialog is created.
        if (mAdaList.isEmpty() || isNovice) {
            mCacheAdaList.clear();
            mCacheAdaList.addAll(mAdaList);
            return;
        }

        final List<String> mBannerData = new ArrayList<>();
        final List<AD.DataBean> mShownAdList = new ArrayList<>();
        for (AD.DataBean dataBean : mAdaList) {
            // Entries with no image are skipped. mShownAdList keeps the shown entries in banner
            // order, and the click handler looks items up there by position.
            if (dataBean == null || dataBean.getAd_image() == null) continue;
            mBannerData.add(dataBean.getAd_image());
            mShownAdList.add(dataBean);
        }
        // Set to 1 before the dialog is queued.
        BaseTag.showAdDialogTag = 1;
        // The dialog is not shown directly; DialogsManager receives the wrapper and controls when
        // it appears. The builder makes it non-cancelable by outside touch, with a 0.75 background
        // value and a 0.725 width-to-height ratio.
        DialogsManager.getInstance().requestShow(

                new DialogWrapper(new SingleDialog.Builder(context)
                        .setDialogView(LayoutInflater.from(context).inflate(R.layout.dialog_ad_view, null))
                        .setCancelableOutSide(false)
                        .setWindowBackgroundP(0.75f)
                        .setPadding(85)
                        .setWidthPerHeight(0.725f)
                        .setAnimStyle(R.style.ad_dialog_anim)
                        .setLoadDataBuildListener(new IDialog.OnLoadDataBuildListener() {
                            @Override
                            public void OnLoadDataBuild(final IDialog dialog, View view, IDialog.loadDataListener listener) {
                                // The fully qualified name is needed because
                                // com.lornelia.netbar.bean.Banner is imported and would otherwise
                                // clash.
                                com.youth.banner.Banner mBanner = (com.youth.banner.Banner) view.findViewById(R.id.ad_banner);
                                // The image loader is given the dialog's load-data listener, which
                                // ties image loading back to the dialog.
                                mBanner.setImageLoader(new ADGlideLoad(listener));
                                mBanner.setImages(mBannerData);
                                // The banner rotates every 5000 ms.
                                mBanner.setDelayTime(5000);
                                mBanner.setIndicatorGravity(6);
                                mBanner.setBannerAnimation(DepthPageTransformer.class);
                                mBanner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // The position indexes the filtered list of shown ads.
                                        AD.DataBean dataBean = mShownAdList.get(position);
                                        if (dataBean.getClick_type() == 0) return; //不可点击
                                        if (dialog != null) {
                                            // The dialog is dismissed before the web page opens.
                                            dialog.dismiss();
                                        }
                                        // Opens the ad's click URL with its title and share text;
                                        // sharing is enabled only when is_share is 1.
                                        WebViewActivity.startActivity(context, dataBean.getTitle(), dataBean.getClick_url(), dataBean.getShare_title(), dataBean.getShare_desc(),
                                                dataBean.getIs_share() == 1);
                                        // The tracking event always sends ad_type "2" and
                                        // ad_position "4", whichever slot request delivered this
                                        // ad.
                                        Map<String, Object> property = new HashMap<>();
                                        property.put("ad_type", "2");
                                        property.put("ad_position", "4");
                                        property.put("ad_title", dataBean.getTitle());
                                        ObtarenAgent.track(context, "ad_utm_app", property);
                                    }
                                });
                                mBanner.start();
                                // A tap on the dialog's root view, outside the banner, dismisses
                                // the dialog.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })));
    }


    public void getUserinfo() {
        AccountManger.getManger(context).getAccountInfo(context, false, new BaseCallBack.OnUserInfoListener() {
            @Override
            public void onResult(boolean isSucess, UserInfo info) {
            }
        });
    }
}
