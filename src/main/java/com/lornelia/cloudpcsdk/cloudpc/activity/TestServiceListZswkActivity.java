/*
 * Shows a list of test servers, lets the user rerun the network delay test from the title bar, and
 * lets them switch to another server after confirming in a dialog. onCreate sets the layout and
 * then calls initView, which builds the adapter and asks the presenter to load the list. The
 * ContractView methods replace, sort or patch the adapter's data. The adapter's current list is
 * the shared state: both the retest action and getServerList hand that same list back to the
 * presenter.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.contract.ServerListContract;
import com.lornelia.cloudpcsdk.cloudpc.presenter.ServerListPresenter;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.serverlist.ServerListAdapter2;
import com.lornelia.cloudpcsdk.cloudpc.wiget.serverlist.SpaceItemDecoration;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.RecyclerItemListener;

import java.util.List;

public class TestServiceListZswkActivity extends BActivity<ServerListContract.ContractView, ServerListPresenter>
        implements View.OnClickListener ,ServerListContract.ContractView, RecyclerItemListener.OnItemClickListener {

    private RecyclerView recyclerView;
    private DLTitleBar titleBar;
    private ServerListAdapter2 adapter;
    private HintDialog hintDialog;

    private void initView(){
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.dl_testServerAct_listView);
        adapter = new ServerListAdapter2(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setSelectMode(true, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.px25),
                getResources().getDimensionPixelOffset(R.dimen.px21)));
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter exists and is attached, because showDelayData,
        // updateServerState and the other view methods write straight into adapter and would throw
        // on a null one.
        presenter.loadServerList();

        titleBar.getmTvRight().setText(getResources().getString(R.string.dl_retest_netDelay));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View view, int id, String tag) {
                //返回键 or 监听事件
                if (id == 1  || id == 2) {
                    finish();
                } else if(id == 3){
                    presenter.retestDelay(adapter.getData());
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Repeated taps inside the fast-click window are dropped.
        if (ClickUtil.isFastClick()) return;
        // 这里注意是布局中xml中setTag的Id
        TestServerInfo serverInfo = (TestServerInfo) itemView.getTag(R.id.dl_tag_second);
        if (serverInfo != null) {
            // Tapping the server marked as default opens no dialog.
            if (serverInfo.is_default()) {// 当前所在服务器
                return;
            }
            // The dialog is built once and reused. Its listener reads the server back from the
            // dialog's data instead of capturing serverInfo, so it acts on the row from the latest
            // tap and not on the first one.
            if (hintDialog == null) {
                hintDialog = new HintDialog(this);
                hintDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                    @Override
                    public void onDialogAction(int action) {
                        // Only action 2 starts the switch; any other action makes no presenter
                        // call here.
                        if (action == 2) {
                            presenter.switchServer((TestServerInfo) hintDialog.getData());
                        }
                    }
                });
            }
            // The data must be set before show(), because the confirm listener reads it back when
            // the user answers.
            hintDialog.setData(serverInfo);
            hintDialog.setContent(String.format(getString(R.string.dl_change_server), serverInfo.getTitle()));
            hintDialog.show();
        }
    }

    @Override
    public void showDelayData(TestDelayServerData delayData) {
        // A null result changes nothing. The thresholds are applied only when extra is present,
        // and they go in before the new data so the rows are built with them.
        if (delayData == null) return;
        if (delayData.getExtra() != null) {
            adapter.setDelayThresholds(delayData.getExtra().getExcellent(), delayData.getExtra().getMedium());
        }
        // 服务器延时数据排序
        adapter.setData(adapter.sortByDelay(delayData.getData()));
    }

    @Override
    public void updateServerState(String serverId, String delay) {
        adapter.updateServerState(serverId, delay);
    }

    @Override
    public List<TestServerInfo> getServerList() {
        return adapter.getData();
    }

    @Override
    public void selectServer(String id) {
        // Because this shares the fast-click guard with item taps, a selection that arrives inside
        // that window is dropped.
        if (ClickUtil.isFastClick()) return;
        adapter.selectServer(id);
    }

    @Override
    public void refreshServerList() {
        // Sorts the adapter's own current list again and sets it back, so no new data is needed.
        adapter.setData(adapter.sortByDelay(adapter.getData()));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the title bar and list
        // by id.
        setContentView(R.layout.dl_activity_testservice_list_zswk);
        initView();
    }
}
