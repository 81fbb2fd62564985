/*
 * Presenter for the main screen that builds two tabs and a pager adapter over them, then runs
 * start-up work: an update check followed by an ad fetch, a delayed upload of a stored error
 * report, and a login log upload. onCreate must run before bindData, because it fills the tab
 * list, the fragment cache and the adapter that bindData hands to the view. Fragments are created
 * lazily by tab position and cached by tab name.
 */
package com.lornelia.netbar.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.AccountManger;
import com.lornelia.netbar.app.home.HomeContract;
import com.lornelia.netbar.app.home.hometab.HomeFragment;
import com.lornelia.netbar.app.home.minetab.MineFragment;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.entities.Update;
import com.lornelia.netbar.module.UpdateManger;
import com.lornelia.netbar.module.ad.AdManger;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.DateEx;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;
import com.lornelia.netbar.utils.log.MLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面 Presenter
 */

public class HomeActivityP extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {


    private HomePagerAdapter homePagerAdapter;
    private ArrayList<StripTabItem> mItems;
    /**
     * Cache of created fragments keyed by tab title, so each tab's fragment is built once per
     * presenter; two tabs with the same title would share one fragment.
     */
    private HashMap<String, BaseFragment> mFragments;

    @Override
    protected void onCreate() {
        super.onCreate();
        mItems = generateTabs();
        mFragments = new HashMap<>();
        // The view's context is cast to FragmentActivity, so the view must live in one; the
        // adapter's fragments are managed by that activity's support FragmentManager.
        homePagerAdapter = new HomePagerAdapter(((FragmentActivity) getView().getContext()).getSupportFragmentManager());
    }

    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Looks up by the tab's name rather than by position; on a miss the fragment for this
            // position is created and stored, so names and positions must stay aligned with the
            // order in generateTabs.
            BaseFragment fragment = mFragments.get(mItems.get(position).getTabName());
            if (fragment == null) {
                fragment = newFragment(position);
                mFragments.put(mItems.get(position).getTabName(), fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }
    }

    public ArrayList<StripTabItem> generateTabs() {
        // Order matters: position 0 is the home tab and 1 is the mine tab, matching the cases in
        // newFragment; each item carries a normal and a pressed icon.
        ArrayList<StripTabItem> items = new ArrayList<>();
        items.add(new StripTabItem(getView().getContext().getResources().getString(R.string.tab_home_title), R.mipmap.tab_icon_home, R.mipmap.tab_icon_hom_presse));
        items.add(new StripTabItem(getView().getContext().getResources().getString(R.string.tab_mine_title), R.mipmap.tab_icon_mine, R.mipmap.tab_icon_mine_press));
        return items;
    }

    @Override
    public void bindData() {
        getView().initContainer(homePagerAdapter);
    }

    @Override
    public void getAllData() {
        // Without a network only a toast is shown, and the update check and the banner fetch
        // chained after it are both skipped.
        if(!NetUtil.isNetAvailable(getView().getContext())){
            getView().showToast(getString(R.string.net_err));
            return;
        }
        checkUpdate();
    }
    public void checkUpdate() {
        final UpdateManger updateManger = new UpdateManger(getView().getContext());
        updateManger.showDialog(false);
        updateManger.checkUpdate(new UpdateManger.UpdateCallback() {
            @Override
            public void onResult(boolean isShow, Update ent) {
                // ent is read only when isShow is true; an empty apk URL or an is_update value
                // other than 1 or 2 shows no dialog. The banner fetch below runs in every case, so
                // it waits until the update check answers.
                if (isShow) {
                    int isUpdate = ent.getIs_update();/*0 不升级 1 非强制升级 2 强制升级*/
                    String apkUrl = ent.getApk_url();
                    if (!TextUtils.isEmpty(apkUrl)) {
                        if (isUpdate == 1) {
                            /**非强制升级操作*/
                            updateManger.showUpdateDialog(ent.getMsg(), ent.getApk_url(), false);
                        } else if (isUpdate == 2) {
                            /**强制升级操作*/
                            updateManger.showUpdateDialog(ent.getMsg(), ent.getApk_url(), true);
                        }
                    }
                }
                getBannerInfo();
            }
        });
    }

    private void getBannerInfo() {
        // Checked because the update callback can arrive after the screen is gone.
        if (isViewAttached()) {
            AdManger.getInstance().getAdInfo(getView().getContext(), "2", "3");
        }
    }


    @Override
    public void uploadError() {
        if (!TextUtils.isEmpty(ACache.Error.getError())) {
            // The 10 second delay runs uploadErrorInfo on the Timer's own background thread, and
            // the stored error is checked again there before use.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    uploadErrorInfo();
                }
            }, 10 * 1000);
        }

    }

    @Override
    public void uploadLoginLog() {
        AccountManger.uploadLoginLog();
    }

    private void uploadErrorInfo() {
        String error = ACache.Error.getError();
        if (TextUtils.isEmpty(error)) {
            return;
        }
        HashMap<String, String> errorMaps = new Gson().fromJson(error, new TypeToken<HashMap<String, String>>() {}.getType());
        // A null result deletes the stored entry so it is not retried; malformed JSON would make
        // Gson throw instead of reaching this check.
        if (errorMaps == null) {
            ACache.Error.delete();/*发生了数据异常*/
            return;
        }
        /** 判断页面是否可用*/
        if (!isViewAttached()) {
            return;
        }
        /**加密 key */
        errorMaps.put("key", EncryptUtil.MD5(new DateEx("yyyy-MM").getNow()));
        errorMaps.put("uname", (String) SPUtils.get(DLApplication.getAppContext(), "username", ""));
        // The stored error is deleted only on success; a failure is only logged, and the entry
        // stays for the next uploadError call.
        DLHttpUtils.ErrorApi()
                .uploadError(errorMaps, new DataCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        ACache.Error.delete();/* 请求接口成功*/
                    }

                    @Override
                    public void onFail(ApiException e) {
                        MLog.e(e.getMessage());//不处理失败
                    }
                });
    }



    /**
     * Positions other than 0 and 1 throw, so adding a tab in generateTabs needs a matching case
     * here.
     */
    private BaseFragment newFragment(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MineFragment();
            default:
                throw new RuntimeException("fragemnt getInstane fail");
        }
    }

    /**
     * Tab descriptor holding a title, normal and selected icon resource ids and an optional
     * Serializable tag; the two-argument constructor leaves the selected icon at 0.
     */
    public static class StripTabItem {
        private String tabName;
        private int drawableResId;
        private Serializable tag;
        private int  selectedDrawableResId;

        public StripTabItem() { }

        public StripTabItem(String tabName, int drawableResId) {
            this.tabName = tabName;
            this.drawableResId = drawableResId;
        }

        public StripTabItem(String tabName, int drawableResId, int selectedDrawableResId) {
            this.tabName = tabName;
            this.drawableResId = drawableResId;
            this.selectedDrawableResId = selectedDrawableResId;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public Serializable getTag() {
            return tag;
        }

        public void setTag(Serializable tag) {
            this.tag = tag;
        }

        public int getSelectedDrawableResId() {
            return selectedDrawableResId;
        }

        public void setSelectedDrawableResId(int selectedDrawableResId) {
            this.selectedDrawableResId = selectedDrawableResId;
        }
    }

}
