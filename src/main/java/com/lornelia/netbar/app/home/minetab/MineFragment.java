/*
 * Shows the user's profile on the mine tab and sends taps on its items to other screens. The
 * fragment asks its MineFragmentP presenter for user info on view setup, on every resume and on a
 * sticky Mine_Refresh event. The presenter answers through loadData, which fills the name, avatar,
 * balance and growth texts. A broadcast receiver is registered with the host activity in
 * onCreateView and removed in onDestroy; it switches the message icon to its dotted image, and a
 * tap on that icon switches it back. The comment-reward item opens a dialog that offers the app
 * market or the help center.
 */
package com.lornelia.netbar.app.home.minetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.adout.AboutActivity;
import com.lornelia.netbar.app.account.userinfo.UserInfoActivity;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.ui.activity.ExpensesRecordActivity;
import com.lornelia.netbar.ui.activity.MemberActivity;
import com.lornelia.netbar.ui.activity.message.MessageActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.Constant;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.utils.kf5.CustomerServiceUtil;
import com.lornelia.netbar.widget.CompoundView.CompoundItem;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Func:我的界面
 */
@BindEventBus
public class MineFragment extends BaseFragment<MineFragmentP, MineContract.View> implements View.OnClickListener, MineContract.View {

    /**
     * The view fields below are filled by MineFragment_ViewBinding from the inflated layout's ids
     * and set back to null by its unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.message)
    ImageView   mMsgIcon;
    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.nickName)
    TextView mNickName;
    @BindView(R.id.integral)
    TextView mIntegral;
    @BindView(R.id.net_currency)
    TextView mNetCurrency;
    @BindView(R.id.charge)
    CompoundItem mCharge;
    @BindView(R.id.use_log)
    CompoundItem mUseLog;
    @BindView(R.id.share_have_gift)
    CompoundItem share_have_gift;
    @BindView(R.id.comment_reward)
    CompoundItem mCommentReward;
    @BindView(R.id.service)
    CompoundItem mService;
    @BindView(R.id.setting)
    CompoundItem mSetting;
    @BindView(R.id.about)
    CompoundItem mAbount;
    @BindView(R.id.help)
    CompoundItem mHelp;

    /**
     * Created on the first help tap or dialog cancel tap, then reused by both paths.
     */
    private CustomerServiceUtil customerServiceUtil;


    /**
     * Only the message-received action has an effect. Connectivity broadcasts also pass the filter
     * but fall through unhandled. The dotted icon stays until the user taps the message icon.
     */
    private BroadcastReceiver msgReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())){
                mMsgIcon.setImageResource(R.mipmap.message_dot);
            }
        }
    };

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IntentFilter filter=new IntentFilter("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity rather than the fragment, so it must be removed from that
        // same activity, which onDestroy does.
        getActivity().registerReceiver(msgReceiver,filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int gteLayout() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initView() {
        // First fetch; the result arrives later through loadData, not as a return value.
        mPresenter.getUserInfo(getContext());
        // These are the views whose ids the switch in onClick handles.
        bindClickEvent(mMsgIcon,userIcon,mCharge,mUseLog,mCommentReward,mService,mSetting,mAbount,mHelp,share_have_gift);
    }


    @Override
    protected boolean islazyLoad() {
        return true;
    }

    /**
     * Sticky, so a Mine_Refresh event posted before this fragment registers with EventBus is still
     * delivered when it registers. MAIN mode lets the fetch result update views. Null events and
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshData(MessageEvent event) {
        if (event != null
                && event.getCode() == MessageEvent.EventCode.Mine_Refresh) {
            mPresenter.getUserInfo(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume; skipped while mPresenter is null.
        if (null != mPresenter) {
            mPresenter.getUserInfo(getContext());
        }
    }

    @Override
    public void loadData(UserInfo info) {
        // A null result leaves every field showing its previous text and image.
        if( info == null) {
            return;
        }
        String useravatar = info.getUseravatar();
        String nickname=info.getNickname();
        // An empty nickname keeps the previous text in all three text fields. The avatar is loaded
        // whatever the nickname is.
        if(!TextUtils.isEmpty(nickname)){
            mNickName.setText(nickname);
        }
        GlideUtils.loadHeadImg(getContext(),useravatar,userIcon);
        if(!TextUtils.isEmpty(nickname)){
            // %s%s joins the label and the number with nothing between them. For example, a label
            // L and an extcredits2 of 30 give "L30".
            mNetCurrency.setText(String.format("%s%s",getString(R.string.mine_balance),String.valueOf(info.getExtcredits2())));
        }
        if(!TextUtils.isEmpty(nickname)){
            // Same pattern, using the growth_value label and extcredits5: label L and 12 give
            // "L12".
            mIntegral.setText(String.format("%s%s",getString(R.string.growth_value),String.valueOf(info.getExtcredits5())));
        }
    }

    /**
     * Shows a cancelable dialog built from dialog_to_app_store, with a half-transparent background
     * and a width-to-height ratio of 0.725. Confirming opens this app's market page. Cancelling
     * opens the help center. Every button dismisses the dialog first.
     */
    private void toAppStore() {

        new SingleDialog.Builder(getContext())
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setWindowBackgroundP(0.5f)//设置背景透明度
                .setPadding(45)
                .setWidthPerHeight(0.725f)
                .setDialogView(R.layout.dialog_to_app_store)//自定义界面
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {

                        // A tap on the dialog's root view closes the dialog without any further
                        // action.
                        view.findViewById(R.id.ll_dialog_rootview).setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View view) {
                                dialog.dismiss();
                            }
                        });

                        view.findViewById(R.id.btn_action_cancel).setOnClickListener(new android.view.View.OnClickListener() {//取消按钮
                            @Override
                            public void onClick(android.view.View view) {
                                dialog.dismiss();
                                if (customerServiceUtil == null) {
                                    customerServiceUtil = new CustomerServiceUtil();
                                }
                                customerServiceUtil.toHelpCenterActivity(view.getContext());
                            }
                        });

                        view.findViewById(R.id.btn_action_ok).setOnClickListener(new android.view.View.OnClickListener() {//确定按钮
                            @Override
                            public void onClick(android.view.View view) {
                                dialog.dismiss();
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());//id为包名
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Added so the launch still works when the context starting it
                                    // is not an activity task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    if(isAdded())showToast(getString(R.string.no_market));
                                }
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()){
            case R.id.message:
                // Repeated taps inside FastClickUtil's window are dropped, so only one message
                // screen opens.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // Clears the unread dot that msgReceiver set before opening the message list.
                mMsgIcon.setImageResource(R.mipmap.message);
                startActivity(MessageActivity.class,null);
                break;
            case R.id.user_icon:
                startActivity(UserInfoActivity.class,null);
                break;
            case R.id.charge:
                // getContext is null once the fragment is detached, and the launch is skipped in
                // that case.
                if(getContext() != null){
                    MemberActivity.launch(getContext());
                }
                break;
            case R.id.use_log:
                if(getContext() != null){
                    ExpensesRecordActivity.launch(getContext());
                }
                break;
            case R.id.share_have_gift:
                WebViewActivity.startActivity(getContext(), getString(R.string.mine_share_have_gift), Constant.Url.SHARE_HAVE_GIFT, false);
                break;
            case R.id.comment_reward:
                toAppStore();
                break;
            case R.id.service:
                // Opens the chat screen directly. The help item below instead goes through
                // CustomerServiceUtil.
                Intent intent = new Intent(getActivity(), KF5ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.help:
                if (customerServiceUtil == null) {
                    customerServiceUtil = new CustomerServiceUtil();
                }
                customerServiceUtil.toHelpCenterActivity(getActivity());
                break;
            case R.id.setting:
                // Delegates to the DLPcApi singleton, which takes a context and opens its own
                // settings page.
                DLPcApi.getInstance().toNewSettingPage(getContext());
                break;
            case R.id.about:
                startActivity(AboutActivity.class,null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the receiver must be unregistered from the
        // same activity it was registered with.
        getActivity().unregisterReceiver(msgReceiver);
    }
}
