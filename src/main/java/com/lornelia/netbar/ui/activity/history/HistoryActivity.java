/*
 * Lists the signed-in user's play history. initData sends the request built by getHistoryPlay and
 * shows a loading state. The callback ends the loading state. It then either builds a vertical
 * list with a HistoryAdapter over the result or shows the failure message in a long toast. The
 * user name is read from SPUtils under "user_name" and defaults to an empty string.
 */
package com.lornelia.netbar.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.HistoryPlay;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.adapter.history.HistoryAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;

import java.util.HashMap;

public class HistoryActivity extends BaseActivity {
    RecyclerView mRecycleView;

    private LinearLayoutManager manager;
    private HistoryAdapter adapter;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void initData() {
       getHistoryPlay();
        startLoading();
    }



    @Override
    public void onClickEvent(View v) {
    }


    @Override
    public int initLayout() {
        return R.layout.activity_history;
    }
    public static void startActivity(Context context){
        Intent intent=new Intent();
        intent.setClass(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    private void getHistoryPlay(){
        HashMap<String, String> params=new HashMap<>();
        params.put("uname", (String) SPUtils.get(this, "user_name", ""));
        // auth is computed while params holds only uname, so the auth entry added next is not part
        // of its own input; its MD5 digest is what gets sent.
        String auth= AuthUtil.getAuth(params);
        params.put("auth",EncryptUtil.MD5(auth));
        DLRequestManger.Api(this).getPlayHistory(params, new ResponseCallback<HistoryPlay>() {

            @Override
            public void onSuccess(HistoryPlay resultDTO) {
                stopLoading();
                // A null result leaves the RecyclerView with no layout manager or adapter, so
                // nothing is listed and no message is shown.
                if(resultDTO!=null){
                    // The layout manager and adapter are created here on each success, not in
                    // initView, so the list stays unset until data arrives.
                    manager=new LinearLayoutManager(HistoryActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecycleView.setLayoutManager(manager);
                    adapter=new HistoryAdapter(HistoryActivity.this,resultDTO);
                    adapter.notifyDataSetChanged();
                    mRecycleView.setAdapter(adapter);
                }
            }

            @Override
            public void onFail(String eMessage, int errorCode) {
                // eMessage is shown as given; errorCode is not used here.
                stopLoading();
                toastLong(eMessage);
            }
        });

    }
}
