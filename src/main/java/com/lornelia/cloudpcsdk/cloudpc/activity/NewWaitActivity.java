/*
 * Shows a full-screen queue waiting page and keeps its queue count and queue-assist checkbox in
 * step with server data. start packs the product name, service code, queue count and assist flag
 * into the intent. onCreate sizes the window and calls initView, which reads those extras and
 * stored user flags and asks the presenter for queue info. onCreate then starts a QueueInfoPoller
 * whose results arrive in onResult, and onResume asks the poller for a fresh result. The static
 * instance and DLBaseCallBack.ifWaitAlive let other code see the page: ifWaitAlive is true from
 * the end of onCreate until onDestroy.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;
import com.lornelia.cloudpcsdk.cloudpc.presenter.WaitPresenter;
import com.lornelia.cloudpcsdk.cloudpc.presenter.QueueInfoPoller;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PageTracker;

import java.util.List;

public class NewWaitActivity extends BActivity<QueueContract.QueueWaitView, WaitPresenter> implements View.OnClickListener, QueueContract.QueueWaitView, DLBaseCallBack.onQueueInfoListener {
    private TextView vipLevelText;
    private TextView hintText;
    private TextView waitNumText;//排队数量
    private Button vipChangeButton;//兑换VIP按钮
    private Button cancelQueueButton;//取消排队按钮
    private LinearLayout queueLayout;
    private CheckBox queueCheckBox;
    private ImageView closeImage;
    private boolean isMonthlyUser = false; //标记是否购买过月卡用户，true：是，false：不是
    private int rechargeType = 0;
    /**
     * Set in onCreate to the most recently created page, and getActivity returns it to outside
     * callers.
     */
    public static Activity instance;
    private boolean isQueueAssist;

    public static Activity getActivity() {
        return instance;
    }

    /**
     * 开始WaitActivity
     * @param context 上下文
     * @param code 机型
     * @param num 排队数量
     */
    public static void start(Context context,String ProductName,String code, String num,String IsOpenQueueAssist) {
        // The page is tracked on each start call, before the activity is actually launched.
        PageTracker.getInstance().trackPage("NewWaitActivity");
        Intent intent = new Intent(context, NewWaitActivity.class);
        intent.putExtra("ProductName",ProductName);
        intent.putExtra("ServiceCode", code);
        intent.putExtra("UserNum", num);
        intent.putExtra("IsOpenQueueAssist", IsOpenQueueAssist);
        context.startActivity(intent);
    }

    private void initView() {
        vipLevelText = (TextView) findViewById(R.id.vip_level);
        hintText = (TextView) findViewById(R.id.tv_hint);
        waitNumText = (TextView) findViewById(R.id.wait_num);
        vipChangeButton = (Button) findViewById(R.id.vip_change);
        cancelQueueButton = (Button) findViewById(R.id.cancelQueue);
        queueLayout = (LinearLayout) findViewById(R.id.layout_queue);
        queueCheckBox = (CheckBox) findViewById(R.id.check_box_queue);
        closeImage = (ImageView) findViewById(R.id.iv_close_queue_dialog);
        vipChangeButton.setOnClickListener(this);
        cancelQueueButton.setOnClickListener(this);
        queueLayout.setOnClickListener(this);
        queueCheckBox.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        //内容区有多个子视图时，只显示FrameLayout类型的子视图
        FrameLayout containerV = (FrameLayout) this.getWindow().getDecorView().findViewById(android.R.id.content);
        // With fewer than two children nothing is hidden, so a single non-FrameLayout content view
        // stays visible.
        if (containerV.getChildCount() >= 2){
            for (int i = 0; i < containerV.getChildCount(); i++) {
                if (containerV.getChildAt(i) instanceof FrameLayout){
                    containerV.getChildAt(i).setVisibility(View.VISIBLE);
                }else {
                    containerV.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        // Both stored values fall back to false and 0 when nothing has been saved.
        isMonthlyUser = SPController.getInstance().getBooleanValue("key_is_monthly_user", false);
        rechargeType = SPController.getInstance().getIntValue("key_recharge_type",0);
        // The count starts blank. If a UserNum extra was passed it becomes "..." until the first
        // poll result replaces it with a number.
        waitNumText.setText(" ");
        Intent intent = getIntent();
        String productName = intent.getStringExtra("ProductName");
        String code = intent.getStringExtra("ServiceCode");
        String IsOpenQueueAssist = intent.getStringExtra("IsOpenQueueAssist");
        isQueueAssist = IsOpenQueueAssist.equals("1");
        String num = intent.getStringExtra("UserNum");
        // The product name and service code are persisted under Wait_ keys so they can be read
        // after this page is gone.
        PrefUtil.put(this, "Wait_ProductName", productName);
        PrefUtil.put(this, "Wait_ServiceCode", code);
        if (!TextUtils.isEmpty(num)) {
            waitNumText.setText("...");
        }

        // The plain-queue wording is shown only when the user is neither a monthly-card user nor a
        // VIP. Either flag switches to the fast-queue wording.
        if (!isMonthlyUser && !UserInfoCache.isIsVip(this)){
            vipLevelText.setText("您正在队列中");
            hintText.setText("立即充值享受极速排队特权");
        }else{
            vipLevelText.setText("您正在极速排队中");
            hintText.setText("极速排队，游戏快人一步");
        }

        WebSocketUtil.checkIsConnect();
        mPresenter.loadQueueInfo(code);
        // The checkbox starts unchecked and non-clickable, so it only mirrors the server's
        // queue_assist value. Taps on the queue layout still open the assist page through onClick.
        setCheckBoxChecked(false);
        queueCheckBox.setClickable(false);
    }

    /**
     * 请求排队信息
     */
    private void resumePresenter() {
        try {
            // The poller is created in onCreate after initView, so it is normally set by the time
            // onResume runs. Any exception from the request is swallowed so resuming never fails.
            if (queuePresenter != null) {
                queuePresenter.requestQueueInfo();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The number is shown as plain text; for example 12 becomes "12".
     */
    public void setQueueNum(int queueNum) {
        String s = String.valueOf(queueNum);
        waitNumText.setText(s);
    }

    @Override
    public void showProducts(List<Products> productsList) {

    }

    public void setCheckBoxChecked(boolean isChecked) {
        queueCheckBox.setChecked(isChecked);
    }

    /**
     * 收缩窗口
     */
    public void shrinkWindow() {
        // Shrinks the window to 1x1 pixel so the page stays alive but is practically invisible.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = 1;
        layoutParams.height = 1;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation, so the dialog-style page disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        // The close, recharge and cancel branches fall through to finish(). The assist branch and
        // unknown views return early and keep the page open.
        if (view.getId() == R.id.iv_close_queue_dialog) {
            DLProviderIntefaceManager.getInstance().setCloseWaitPage();
        } else if (view.getId() == R.id.vip_change) {
            // When no common callback is registered the click does nothing and the page stays
            // open.
            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) {
                return;
            }
            // The host app is told through the callback with result code 100 and a description,
            // and is left to open its own recharge flow.
            DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "排队页面充值");
        } else if (view.getId() == R.id.cancelQueue) {
            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) {
                return;
            }
            // The queue is cancelled and polling stopped before finish(), so no further results
            // reach this closing page.
            ConnectService.getInstance(getContext()).cancenQue(false);
            queuePresenter.stopPolling();
        }else if (view.getId() == R.id.layout_queue || view.getId() == R.id.check_box_queue){
            // The current checkbox state is passed along so the assist page opens showing the same
            // on/off state. The early return keeps this page underneath.
            QueueAssistActivity.start(getContext(),queueCheckBox.isChecked());
            return;
        } else {
            return;
        }
        finish();
    }

    /**
     * Created and started in onCreate, and read by resumePresenter and the cancel button.
     */
    private QueueInfoPoller queuePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_new);
        instance = this;
        Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists from API 17, which is what "> JELLY_BEAN (16)" selects. It gives
        // the full physical size including system bars; older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {//android4.2 android api17
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        getWindow().setAttributes(layoutParams);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        initView();
        // The poller is built after initView so its results land on views that already exist.
        queuePresenter = new QueueInfoPoller(this, this);
        queuePresenter.startPolling();
        DLBaseCallBack.ifWaitAlive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DLBaseCallBack.ifWaitAlive = false;
    }

    @Override
    public void onResult(QueueInfoData queueInfoData) {
        if (queueInfoData != null){
            if (!TextUtils.isEmpty("" + queueInfoData.getData().getQueue_num())) {
                int queueNum = queueInfoData.getData().getQueue_num();
                // A reported count of zero is shown as 1, so the user never sees position 0. For
                // example 0 becomes "1" and 3 becomes "3".
                setQueueNum(queueNum == 0?1:queueNum);
            }

            // getData() is dereferenced without a check, so a non-null result must carry data. A
            // queue_assist of 1 checks the box; any other value unchecks it.
            int queue_assist = queueInfoData.getData().getQueue_assist();
            if(queue_assist == 1){
                setCheckBoxChecked(true);
            }else{
                setCheckBoxChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground requests queue info again through the poller.
        resumePresenter();
    }
}
