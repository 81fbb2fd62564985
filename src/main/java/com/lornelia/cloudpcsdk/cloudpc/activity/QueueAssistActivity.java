/*
 * Lets the user switch the queue-assist option on or off for their account. start passes the
 * current state as a boolean extra. initViews builds the views, reads the stored phone number and
 * shows that state as the image's selected flag. A tap on the layout asks the presenter to set the
 * opposite of the current selection, and onQueueAssistResult flips the image only on success. As a
 * result the selected flag always reflects the last state the server accepted.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.contract.QueueContract;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.presenter.QueueAssistPresenter;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;

public class QueueAssistActivity extends BActivity<QueueContract.QueueAssistView, QueueAssistPresenter> implements View.OnClickListener, QueueContract.QueueAssistView {

    private DLTitleBar titleBar;
    private LinearLayout autoQueueLayout;
    private ImageView autoQueueImage;
    private TextView tipText;

    /**
     * Read in initViews and falls back to an empty string when nothing is stored. It is sent with
     * every set request.
     */
    private String userPhone;// Prefs Get

    /**
     * Holds only the initial state from the intent; after that the image's selected flag holds the
     * current state.
     */
    private boolean isQueueAssistOn;

    public static void start(Context context, boolean isOpenQueueAssist) {
        Intent intent = new Intent(context, QueueAssistActivity.class);
        intent.putExtra("QueueAssist", isOpenQueueAssist);
        context.startActivity(intent);
    }

    public void initViews() {
        setContentView(R.layout.activity_queue_assist);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        autoQueueLayout = (LinearLayout) findViewById(R.id.ll_auxiliary_queue);
        autoQueueImage = (ImageView) findViewById(R.id.iv_auxiliary_queue);
        tipText = (TextView) findViewById(R.id.jtv_queue_assist_tip);
        Spanned spanned;
        // The two-argument Html.fromHtml exists only from API 24. Older devices use the
        // one-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            spanned = Html.fromHtml("当开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。关机时间可以在【定时关机】处修改。",63);
        }else {
            spanned = Html.fromHtml("当开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。关机时间可以在【定时关机】处修改。");
        }
        tipText.setText(spanned);

        userPhone = (String) PrefUtil.get(this,"UserPhoneNum","");
        autoQueueLayout.setOnClickListener(this);
        isQueueAssistOn = getIntent().getBooleanExtra("QueueAssist",false);
        autoQueueImage.setSelected(isQueueAssistOn);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int actionType, String text) {
                // Action types 1 and 2 close the page; any other title-bar action is ignored.
                if (actionType == 1 || actionType == 2)
                    QueueAssistActivity.this.finish();
            }
        });
    }

    @Override
    public void onQueueAssistResult(boolean isSuccess, SetQueueAssistRes mSetQueueAssistResData, String message) {
        DLSnackbar dlSnackbar;
        if (isSuccess) {
            // On success the image flips, for example from unselected to selected after turning
            // the option on.
            autoQueueImage.setSelected(!autoQueueImage.isSelected());
            dlSnackbar = DLSnackbar.make(getWindow().getDecorView(),"设置成功",
                    -1).setPreDefinedStyle(1);
        }else{
            // On failure the image is left unchanged and the message from the result is shown with
            // a different predefined style.
            dlSnackbar = DLSnackbar.make(getWindow().getDecorView(), message,
                    -1).setPreDefinedStyle(2);
        }
        dlSnackbar.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(autoQueueLayout)) {
            // The request asks for the opposite of the image's selection. The image itself changes
            // only when the result arrives.
            mPresenter.setQueueAssist(userPhone,!autoQueueImage.isSelected());
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the vertical enter animation applies to this launch.
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
