/*
 * Shows a full-width popup with a rent-mode switch row and a location-choosing row. Tapping the
 * switch opens a confirm dialog for turning rent mode on or off. Either dialog button ends in
 * setRentAccountSelected, which stores the result in rantSwitchState and the switch's selected
 * state, tells the listener, saves it through SPUtils under a key ending in sid, and closes the
 * popup. sid comes only from the five-argument showAtLocation and is otherwise 0. Tapping the
 * location row opens a server-test screen or the SDK settings page, then closes the popup.
 */
package com.lornelia.netbar.widget.popubWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;

/**
 * 后面更多功能
 */
public class MoreOptionLayout extends PopupWindow implements View.OnClickListener{

    /**
     * Public selection constants; no code in this class reads them.
     */
    public static int Rent_ACCOUNT_SELCTED=1;
    public static int CHOOSE_LOCATION_SELCTED=2;

    private ImageView mIvRent;
    private TextView mTvRentHint;
    private LinearLayout mLyRent,mLyChooseLocation;
    private View view;
    private Context context;
    private BaseCallBack.MoreOptionListener listener;
    private Activity activity;
    private HintDialog mOpenRentHintDialog;
    private HintDialog mCloseRentHintDialog;
    /**
     * Appended to the saved rent-mode key, so each sid keeps its own switch state, for example
     * "rent_mode7" for sid 7.
     */
    private int sid=0;
    private boolean isRentMode=false;
    /**
     * Mirrors mIvRent's selected state and decides which dialog the switch opens.
     */
    private boolean rantSwitchState=false;

    /**
     * The context must be an Activity, because the constructor casts it to one for starting
     * screens and for the window and system-service helpers.
     */
    public MoreOptionLayout(Context context, BaseCallBack.MoreOptionListener listener) {
        super(context);
        this.context=context;
        this.listener = listener;
        activity = (Activity) context;
        initView(context);

    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_more_option, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable with a non-null background let a tap outside or the back
        // key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopopAnimationPreview);
        mIvRent=view.findViewById(R.id.iv_rent_state);
        mTvRentHint= view.findViewById(R.id.tv_rant_hint);
        mLyRent=view.findViewById(R.id.ly_rent);
        mLyChooseLocation=view.findViewById(R.id.ly_choose_location);
        mIvRent.setOnClickListener(this);
        mLyChooseLocation.setOnClickListener(this);
    }

    public void showAtLocation(View parent, int gravity, int x, int y,int sid) {
        // The string form of an int is never empty, so this test always passes and sid is always
        // stored.
        if (!TextUtils.isEmpty(""+sid)){
            this.sid=sid;
        }
        // Calls the override below, which ignores a null parent and does not show the popup again
        // while it is already showing.
        showAtLocation(parent, gravity, x, y);
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (anchor == null)
            return;
        super.showAsDropDown(anchor, xoff, yoff);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent == null)
            return;
        if (isShowing())
            return;
        super.showAtLocation(parent, gravity, x, y);
    }

    public View getView(){
        return view;
    }
    @Override
    public void onClick(View v) {
        // Without a listener no dialog opens, so setRentAccountSelected, which calls the listener
        // without a null check, is never reached from a click.
        if (listener==null){
            return;
        }
        switch (v.getId()){
            case R.id.iv_rent_state:
               // When the switch is off, this asks to turn rent mode on; when it is on, it asks to
               // turn it off.
               if (!rantSwitchState){
                    showRentWaring();
                }else{
                   showDisRentWaring();
                }
                break;
            case R.id.ly_choose_location:
                chooseLocation();
                dismiss();
                break;
        }

    }
    /**
     * Reads the view flag rather than rantSwitchState; setRentAccountSelected keeps the two equal.
     */
    public boolean getRentSwitchState(){
        return mIvRent.isSelected();
    }
    public void setRentAccountSelected(boolean rentSwitchState){
        this.rantSwitchState=rentSwitchState;
        mIvRent.setSelected(rentSwitchState);
        listener.onRentModeSelected(rentSwitchState);
        SPUtils.put(context,"rent_mode"+sid,rentSwitchState);
        // The hint colour follows the switch: gray_rent_on when on and gray_rent_off when off.
        if (rentSwitchState){
            mTvRentHint.setTextColor(context.getResources().getColorStateList(R.color.gray_rent_on));
        }else{
            mTvRentHint.setTextColor(context.getResources().getColorStateList(R.color.gray_rent_off));
        }
        // Every path through the dialogs closes the popup here, even when the user keeps the
        // current state.
        dismiss();
    }
    //1.设置是否显示出租模式
    public void setRentMode(boolean isR){
        if (isR){
            mLyRent.setVisibility(View.VISIBLE);
        }else{
            mLyRent.setVisibility(View.GONE);
        }
    }

    //2.设置出租模式开关状态
    public void setRantSwitchState(boolean state){
        // Reads the rent row's layout params before the row may be hidden.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLyRent.getLayoutParams();
        if (mLyRent!=null){
            mLyRent.setVisibility(state ? View.VISIBLE : View.GONE);
        }
        // When the rent row is hidden, the location row takes over those params after the next
        // layout pass through post, so it gets the rent row's sizing and margins.
        if (!state){
            mLyChooseLocation.post(new Runnable() {
                @Override
                public void run() {
                    mLyChooseLocation.setLayoutParams(lp);
                }
            });
        }
    }
    /**
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(Context context, float bgAlpha)
    {
        // Sets the whole activity window's alpha; 1.0 restores full opacity.
        Activity activity= (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
    private void vibrator( long milliseconds){
        Vibrator vibrator = (Vibrator) ((Activity)context).getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    private void chooseLocation(){
        if (activity==null) return;
        // Without automatic server selection the user picks a server on the test screen; with it,
        // the SDK settings page opens and its result callback does nothing.
        if (!UserInfoCache.isAutoSelectIdc()){
            activity.startActivity(new Intent(context,TestServerActivity.class));
        }else{
            //跳转设置中心，选择区服
            DLPcApi.getInstance().toNewSettingPage(AppInfo.getContext(),(code)->{

            });
        }

    }
    private void showRentWaring() {
        mOpenRentHintDialog = new HintDialog(context);
        mOpenRentHintDialog.setCancelable(false);
        mOpenRentHintDialog.setBtnName(context.getString(R.string.not_use_rent), context.getString(R.string.use_rent));
        mOpenRentHintDialog.setHint(context.getString(R.string.hint_use_rent));
        mOpenRentHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btn) {
                // Button 2 turns rent mode on and logs action 1. Any other button logs action 2
                // and saves the switch as off.
                if (btn == 2) {
                    mOpenRentHintDialog.dismiss();
                    setRentAccountSelected(true);
                    DLAnalyUtil.put(context,"rentaccount_action","rentaccount_action","1");
                    dismiss();
                } else {
                    DLAnalyUtil.put(context,"rentaccount_action","rentaccount_action","2");
                    mOpenRentHintDialog.dismiss();
                    setRentAccountSelected(false);
                }
            }
        });
        mOpenRentHintDialog.show();
    }
    /**
     * 弹出出租乐园关闭对话框
     */
    private void showDisRentWaring() {
        mCloseRentHintDialog = new HintDialog(context);
        mCloseRentHintDialog.setCancelable(false);
        mCloseRentHintDialog.setBtnName(context.getString(R.string.dl_program_crash_occurred_close_app),context. getString(R.string.close_rent));
        mCloseRentHintDialog.setHint(context.getString(R.string.hint_close_rent));
        mCloseRentHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btn) {
                // Button 2 turns rent mode off and logs action 3. Any other button logs action 4
                // and saves the switch as on again, so the listener and the stored value are
                // rewritten even when nothing changes.
                if (btn == 2) {
                    setRentAccountSelected(false);
                    mCloseRentHintDialog.dismiss();
                    DLAnalyUtil.put(context,"rentaccount_action","rentaccount_action","3");
                    dismiss();
                } else {
                    DLAnalyUtil.put(context,"rentaccount_action","rentaccount_action","4");
                    mCloseRentHintDialog.dismiss();
                    setRentAccountSelected(true);
                }
            }
        });
        mCloseRentHintDialog.show();
    }
}
