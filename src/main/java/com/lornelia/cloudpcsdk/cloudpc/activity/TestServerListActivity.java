/*
 * Lists test servers for the user to pick from, with ServerListPresenter doing the loading, delay
 * testing and switching. The presenter reports back through the contract methods here. It pushes
 * data into the ServerListAdapter, moves the selection, or asks for a redraw, and it reads the
 * adapter's current list through getServerList. The title bar's right action reruns the delay test
 * on that list. Tapping a non-default server asks for confirmation before the presenter switches
 * to it. The charge button forwards to the host app's common callback.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.contract.ServerListContract;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.presenter.ServerListPresenter;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.serverlist.ServerListAdapter;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.BaseListAdapter;

import java.util.List;

/**
* @Describe 测试界面
*/
public class TestServerListActivity extends BActivity<ServerListContract.ContractView, ServerListPresenter> implements View.OnClickListener, ServerListContract.ContractView, BaseListAdapter.OnItemClickListener {
    private ListView listView;
    private DLTitleBar titleBar;
    private ServerListAdapter serverAdapter;
    private TextView descriptionView, descriptionLabelView;
    private HintDialog hintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_testserver_list);
        initViews();
    }


    private void initViews() {
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.testServerAct_listView);
        descriptionView = (TextView) findViewById(R.id.testServerAct_description);
        descriptionLabelView = (TextView) findViewById(R.id.testServerAct_descriptionlabel);
        findViewById(R.id.testServerAct_charge).setOnClickListener(this);
        serverAdapter = new ServerListAdapter(this, this);
        listView.setAdapter(serverAdapter);
        // Asks for the server list as soon as the adapter is attached; results arrive through
        // showServerData.
        presenter.requestServerList();
        titleBar.getmTvRight().setText(getResources().getString(R.string.dl_retest_netDelay));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View v, int position, String content) {
                if (position == 1|| position == 2) {
                    finish();
                }else if(position == 3){
                    // Position 3 retests delays over the list currently in the adapter rather than
                    // fetching it again.
                    presenter.testDelay(serverAdapter.getDataList());
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // Taps that ClickUtil counts as a fast double click are dropped, so one tap cannot open
        // the dialog twice.
        if (ClickUtil.isFastDoubleClick()) return;
        // Reads the TestServerInfo stored on the row under dl_tag_second; a row without one is
        // ignored.
        TestServerInfo serverInfo = (TestServerInfo) v.getTag(R.id.dl_tag_second);
        if (serverInfo != null) {
            // Tapping the server already marked as default does nothing.
            if (serverInfo.is_default()) return;
            if (hintDialog == null) {
                hintDialog = new HintDialog(this);
                hintDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                    @Override
                    public void onConfirm(int dialogType) {
                        if (dialogType == 2) {
                            // Reads the server from the dialog's tag at confirm time because the
                            // dialog is shared. Whichever row was tapped last, set at the setTag
                            // call below, is the one switched to.
                            presenter.changeServer((TestServerInfo) hintDialog.getTag());
                        }
                    }
                });
            }
            hintDialog.setTag(serverInfo);
            hintDialog.setContent(String.format(getString(R.string.dl_change_server), serverInfo.getTitle()));
            hintDialog.show();
        }
    }

    @Override
    public void showServerData(TestDelayServerData testServerData) {
        // A null result leaves the current list and description untouched.
        if (testServerData == null) return;
        // The description and the delay thresholds are updated only when the extra block is
        // present. With no extra block, the earlier text and levels remain.
        if (testServerData.getExtra() != null) {
            // An empty explanation hides both the label and the text.
            if (TextUtils.isEmpty(testServerData.getExtra().getExplainCon())) {
                descriptionLabelView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(testServerData.getExtra().getExplainCon());
            }
            serverAdapter.setDelayLevels(testServerData.getExtra().getExcellent(), testServerData.getExtra().getMedium());
        }
        // The server rows pass through prepareList before display, the same step refreshList
        // applies.
        serverAdapter.setDataList(serverAdapter.prepareList(testServerData.getData()));
    }

    @Override
    public void setExplain(String excellent, String medium) {
        serverAdapter.setDelayLevels(excellent, medium);
    }

    @Override
    public List<TestServerInfo> getServerList() {
        return serverAdapter.getDataList();
    }

    @Override
    public void updateServer(String selectServerId) {
        serverAdapter.selectServer(selectServerId);
    }

    @Override
    public void refreshList() {
        // Runs the current rows through prepareList again and resets them, for use after the
        // presenter has changed server data in place.
        serverAdapter.setDataList(serverAdapter.prepareList(serverAdapter.getDataList()));
    }


    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) return;

        if (v.getId() == R.id.testServerAct_charge) {
            // Sends result code 100 with this text to the host app's callback, and does nothing
            // when no callback is registered.
            if (DLConfig.Helper.getInstance().getCommonCallBack() != null)
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "测速界面充值");
        }
    }


}
