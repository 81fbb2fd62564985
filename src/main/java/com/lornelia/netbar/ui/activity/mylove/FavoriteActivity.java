/*
 * Lists the user's favorite games with pull-to-refresh. getFavoriteGame builds a request from the
 * stored user name plus an MD5 auth value and sends it through DLRequestManger. On success it
 * swaps in a new GameFavoriteAdapter and toggles the empty-state text; on failure it shows the
 * message as a toast. It is called with a loading indicator from initData, and without one on
 * every onResume and on each pull-to-refresh. Both callbacks finish the refresh and stop loading.
 */
package com.lornelia.netbar.ui.activity.mylove;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.adapter.GameFavoriteAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class FavoriteActivity extends BaseActivity {

    @BindView(R.id.recycleView_favorites)
    RecyclerView mRecycleTabs;
    @BindView(R.id.tv_no_game)
    TextView mTvNOGame;
    @BindView(R.id.fra_refresh)
    SmartRefreshLayout smartRefreshLayout;

    private GameFavoriteAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int initLayout() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleTabs.setLayoutManager(layoutManager);
        // Load-more cannot fire while the list is shorter than the screen. The footer triggers
        // once pulled to half its height, and the rebound animation lasts 300 ms.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setFooterTriggerRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
    }

    @Override
    public void initData() {
        getFavoriteGame(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, the refresh ends at once with finishRefresh(false), so the header
                // shows a failed state and does not wait for a request that is never sent.
                if (!NetUtil.isNetAvailable(FavoriteActivity.this)) {
                    toastLong(getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    //请求网络
                    getFavoriteGame(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list without the loading indicator each time the screen comes back to the
        // foreground.
        getFavoriteGame(false);
    }

    private void getFavoriteGame(boolean isShowLoading) {
        if (isShowLoading) {
            startLoading();
        }
        //获取收藏的游戏
        HashMap<String, String> map = new HashMap<>();
        // If no user name is stored, the empty-string default is used.
        map.put("uname", (String) SPUtils.get(this, "user_name", ""));
        // The auth value is computed while the map holds only uname and is added afterwards.
        // Putting anything into the map before getAuth would change what gets hashed.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));

        DLRequestManger.Api(this).getFavoriteGames(map, new ResponseCallback<TagsGame>() {
            @Override
            public void onSuccess(TagsGame result) {
                // Calling finishRefresh with no arguments marks the refresh as successful.
                smartRefreshLayout.finishRefresh();
                stopLoading();
                if (result != null) {
                    // The empty-state text follows the list size. The adapter is still replaced
                    // for an empty list, so any earlier rows disappear.
                    if (result.getData().isEmpty()) {
                        mTvNOGame.setVisibility(View.VISIBLE);
                    } else {
                        mTvNOGame.setVisibility(View.GONE);
                    }
                    mAdapter = new GameFavoriteAdapter(result, FavoriteActivity.this);
                    mRecycleTabs.setAdapter(mAdapter);
                }

            }

            @Override
            public void onFail(String message, int errorType) {
                // On failure the current list and adapter are kept, the message is shown, and both
                // progress indicators end.
                toastLong(message);
                smartRefreshLayout.finishRefresh();
                stopLoading();
            }
        });

    }

    @Override
    public void onClickEvent(View v) {

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }
}
