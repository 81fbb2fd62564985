/*
 * Shows a pull-to-refresh list of the games under one tag. initView builds the list and a refresh
 * handler that checks the network first. initData reads the tag id and title from the launch
 * intent and makes the first request with a loading indicator; later pulls call the same
 * getTagGames without one. The tag id is the only state the request needs, and the empty text is
 * where both empty results and failures show.
 */
package com.lornelia.netbar.ui.activity.tabs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.adapter.GameTagsAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

/**
 * The games of one tag (from a game page's tag or a home module's "more"), fetched from
 * api/v2/getTagGames; a row opens the game page, its play button connects.
 */
public class GameTabsActivity extends BaseActivity {

    public static final String TAG_ID = "tag_id";
    public static final String TAG_TITLE = "tag_title";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private GameTagsAdapter mAdapter;
    private String mTagId;

    public static void startActivity(Context context, String tagId, String title) {
        Intent intent = new Intent(context, GameTabsActivity.class);
        intent.putExtra(TAG_ID, tagId);
        intent.putExtra(TAG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_game_tabs;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(this);
        mRefreshLayout = findViewById(R.id.refresh_game_tabs);
        mRecyclerView = findViewById(R.id.ry_game_tabs);
        mTvEmpty = findViewById(R.id.tv_game_tabs_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is filled only by setList after a successful response.
        mAdapter = new GameTagsAdapter(null, this);
        mRecyclerView.setAdapter(mAdapter);
        // Only pull-down refresh is used; the whole tag list comes in one response.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline, no request is made and the pull ends as failed.
                if (!NetUtil.isNetAvailable(GameTabsActivity.this)) {
                    toastShort(getString(R.string.no_net));
                    mRefreshLayout.finishRefresh(false);
                } else {
                    getTagGames(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // May be null when the launcher passed no id; getTagGames then shows the empty text.
        mTagId = getIntent().getStringExtra(TAG_ID);
        String title = getIntent().getStringExtra(TAG_TITLE);
        if (mTitlebar != null) {
            // Falls back to the generic title when none was passed.
            mTitlebar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.game_tabs_title) : title);
        }
        getTagGames(true);
    }

    private void getTagGames(boolean showLoading) {
        // Without a tag id nothing is requested; finishRefresh(false) also ends a pull that
        // triggered this call.
        if (TextUtils.isEmpty(mTagId)) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh(false);
            return;
        }
        if (showLoading) {
            startLoading();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tag_id", mTagId);
        // The signature covers only tag_id, because it is the only entry in the map at this point.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(this).getTagGames(map, new ResponseCallback<TagsGame>() {
            @Override
            public void onSuccess(TagsGame response) {
                stopLoading();
                mRefreshLayout.finishRefresh();
                // A null response or null data counts as empty and leaves the adapter's current
                // list in place.
                if (response != null && response.getData() != null) {
                    mAdapter.setList(response);
                    mTvEmpty.setVisibility(response.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String message, int code) {
                stopLoading();
                // Marks the pull failed, shows the empty text and toasts the server message as it
                // was given.
                mRefreshLayout.finishRefresh(false);
                mTvEmpty.setVisibility(View.VISIBLE);
                toastShort(message);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
    }
}
