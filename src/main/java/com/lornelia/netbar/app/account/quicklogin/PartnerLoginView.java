/*
 * Builds four equal-width text items in a horizontal row, one per PartnerLoginChannel, and keeps
 * each in an EnumMap keyed by its channel. The map lets the form hide or show a single way, and
 * every click goes through onChannelClicked to the matching listener method.
 */
package com.lornelia.netbar.app.account.quicklogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * The row of other login ways under the login form: SMS code, password, QQ and WeChat. The form
 * hides the way it is showing itself; a click is passed to the OnPartnerLoginListener.
 */
public class PartnerLoginView extends LinearLayout {

    public enum PartnerLoginChannel {
        Verification, Password, QQ, WeChat
    }

    public interface OnPartnerLoginListener {
        void onClickVerificationCodeLogin();

        void onClickPasswordLogin();

        void onClickQQLogin();

        void onClickWeChatLogin();
    }

    /**
     * Filled in the constructor with every channel, in enum order.
     */
    private final Map<PartnerLoginChannel, TextView> mChannels = new EnumMap<>(PartnerLoginChannel.class);
    private OnPartnerLoginListener mListener;

    public PartnerLoginView(Context context) {
        this(context, null);
    }

    public PartnerLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addChannel(PartnerLoginChannel.Verification, R.string.partner_login_code);
        addChannel(PartnerLoginChannel.Password, R.string.partner_login_password);
        addChannel(PartnerLoginChannel.QQ, R.string.partner_login_qq);
        addChannel(PartnerLoginChannel.WeChat, R.string.partner_login_wechat);
    }

    private void addChannel(final PartnerLoginChannel channel, int textRes) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setGravity(Gravity.CENTER);
        // 8dp of padding on every side, turned into pixels for the current screen.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChannelClicked(channel);
            }
        });
        // Width 0 with weight 1 shares the row equally among visible items; a GONE item gives its
        // share to the rest.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mChannels.put(channel, item);
    }

    private void onChannelClicked(PartnerLoginChannel channel) {
        // Clicks made before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        switch (channel) {
            case Verification:
                mListener.onClickVerificationCodeLogin();
                break;
            case Password:
                mListener.onClickPasswordLogin();
                break;
            case QQ:
                mListener.onClickQQLogin();
                break;
            case WeChat:
                mListener.onClickWeChatLogin();
                break;
        }
    }

    /** Shows or hides one way (View.VISIBLE / GONE). */
    public void setLoginChannelVisibility(PartnerLoginChannel channel, int visibility) {
        TextView item = mChannels.get(channel);
        if (item != null) {
            item.setVisibility(visibility);
        }
    }

    public void setOnPartnerLoginListener(OnPartnerLoginListener listener) {
        mListener = listener;
    }
}
