/*
 * Shows the games of one module as a vertical list. A caller launches it through startActivity
 * with a module id and title; initData reads both back from the intent, sets the title bar and
 * asks the FraPresent presenter for that module's games. The list is filled when
 * onGameAllTypeReslut receives a result, while the other OnHomeTabsCallBack methods are left empty
 * here. mRecycleView is used in that callback, so ButterKnife binding in initView must already
 * have run.
 */
package com.lornelia.netbar.ui.activity.moregame;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.ui.adapter.ModuleMoreAdapter;
import com.lornelia.netbar.ui.fargment.home.last.FraPresent;

public class MoreGameActivity extends BaseActivity implements BaseCallBack.OnHomeTabsCallBack {

    private FraPresent mPresent;
    /**
     * These are the intent extra keys used by both startActivity and initData, so both sides must
     * use the same names or the values come back null.
     */
    public static String MODULE_ID = "module_id";
    public static String MODULE_TITLE = "module_title";
    @BindView(R.id.ry_more_game_type)
    RecyclerView mRecycleView;

    private ModuleMoreAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private String module_id;
    private String module_title;

    @Override
    public int initLayout() {
        return R.layout.activity_more_game;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

    }

    @Override
    public void initData() {
        // The activity is passed twice, as the context and as the callback that receives results.
        // The presenter is created before the intent check so that onGameAllTypeReslut can always
        // call stoploading on it.
        mPresent = new FraPresent(this, this);
        if(getIntent() != null) {
            module_id = getIntent().getStringExtra(MODULE_ID);
            module_title = getIntent().getStringExtra(MODULE_TITLE);
            // The request is sent even when the id extra is missing, in which case getStringExtra
            // gives null.
            mPresent.getGameModule(module_id);
            // An empty or absent title leaves the title bar as it already was.
            if(!TextUtils.isEmpty(module_title)) {
                mTitlebar.setTitle(module_title);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onHomeDataResult(HomeData result, boolean needCache) {

    }

    @Override
    public void onResult(HomeModule result) {

    }

    @Override
    public void onEditTextGameResult(EditBean result) {

    }


    public static void startActivity(Context context, String moduleId, String moduleTitle) {
        Intent intent = new Intent(context, MoreGameActivity.class);
        intent.putExtra(MODULE_ID,moduleId);
        intent.putExtra(MODULE_TITLE,moduleTitle);
        context.startActivity(intent);
    }

    @Override
    public void onGameAllTypeReslut(GameType result) {
        // A null result or null data leaves the list unchanged. Each usable result replaces the
        // adapter instead of updating the old one.
        if (result != null && result.getData() != null) {
            mAdapter = new ModuleMoreAdapter(result.getData().getGame(), this);
            mRecycleView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        // This is posted outside the null check, so loading always ends 300 ms later, whatever the
        // result held.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               mPresent.stoploading();
            }
        },300);
    }
}
