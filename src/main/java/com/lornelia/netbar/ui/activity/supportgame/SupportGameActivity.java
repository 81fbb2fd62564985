/*
 * Runs a two-field form that submits a game request. initView finds the views, enables the submit
 * button only while the trimmed name is non-empty, and keeps a live counter for the note. A tap
 * passes a fast-click guard and reaches submit, which checks lengths, builds a signed parameter
 * map and posts it through DLRequestManger. The button is disabled during the request and then set
 * again from the name field in both callbacks; success closes the screen, while failure keeps it
 * open for another try.
 */
package com.lornelia.netbar.ui.activity.supportgame;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.StatusBarUtil;

import java.util.HashMap;

/**
 * "Support this game" form, opened from the empty search result: the user names a game the
 * catalogue lacks (and may add a note); it is sent to api/v2/applyGame.
 */
public class SupportGameActivity extends BaseActivity {

    /** The longest game name and note the form takes. */
    private static final int MAX_NAME_LENGTH = 30;
    private static final int MAX_REMARK_LENGTH = 200;

    private EditText mEtGameName;
    private EditText mEtRemark;
    private TextView mTvRemarkCount;
    private Button mBtnSubmit;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SupportGameActivity.class));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_support_game;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(this);
        // mTitlebar is checked for null before the title is set.
        if (mTitlebar != null) {
            mTitlebar.setTitle(getString(R.string.support_game_title));
        }
        mEtGameName = findViewById(R.id.et_support_game_name);
        mEtRemark = findViewById(R.id.et_support_game_remark);
        mTvRemarkCount = findViewById(R.id.tv_support_game_count);
        mBtnSubmit = findViewById(R.id.btn_support_game_submit);
        bindClickEvent(mBtnSubmit);
        mEtGameName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setBtnState();
            }
        });
        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: after 12 typed characters the string gets 12 and 200. The counter shows
                // the untrimmed length, while submit checks the trimmed note, so 201 characters
                // ending in a space still pass as 200.
                mTvRemarkCount.setText(getString(R.string.support_game_count, s.length(), MAX_REMARK_LENGTH));
            }
        });
        // The watcher only fires on changes, so the counter is filled once here for the empty
        // note.
        mTvRemarkCount.setText(getString(R.string.support_game_count, 0, MAX_REMARK_LENGTH));
        // With an empty name this starts the button disabled.
        setBtnState();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View view) {
        // Only the submit button is bound, and rapid repeat taps are dropped before submit runs.
        if (view.getId() == R.id.btn_support_game_submit && !FastClickUtil.isFastClick()) {
            submit();
        }
    }

    private void setBtnState() {
        // A name made only of spaces trims to nothing and keeps the button disabled.
        boolean enable = mEtGameName.getText().toString().trim().length() > 0;
        mBtnSubmit.setEnabled(enable);
        mBtnSubmit.setSelected(enable);
    }

    private void submit() {
        String gameName = mEtGameName.getText().toString().trim();
        String remark = mEtRemark.getText().toString().trim();
        if (TextUtils.isEmpty(gameName)) {
            toastShort(getString(R.string.support_game_name_empty));
            return;
        }
        // Example: a 31-character name or a note longer than 200 characters after trimming is
        // rejected before any request is built.
        if (gameName.length() > MAX_NAME_LENGTH || remark.length() > MAX_REMARK_LENGTH) {
            toastShort(getString(R.string.support_game_too_long));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The stored token and user name default to empty strings when absent, and those empty
        // values are still sent.
        map.put("access_user_token", (String) SPUtils.get(this, "user_token", ""));
        map.put("uname", (String) SPUtils.get(this, "user_name", ""));
        map.put("game_name", gameName);
        map.put("remark", remark);
        // A new 40-character nonce is drawn on every submit, so two identical forms still give
        // different signatures.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // Signed over every entry above, so auth goes in last.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Disabled for the whole request so a second tap cannot send the form twice.
        mBtnSubmit.setEnabled(false);
        startLoading();
        DLRequestManger.Api(this).supportGames(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                stopLoading();
                // Sets the button again from the name field rather than simply enabling it.
                setBtnState();
                toastShort(TextUtils.isEmpty(response.getMessage())
                        ? getString(R.string.support_game_success) : response.getMessage());
                finish();
            }

            @Override
            public void onFail(String message, int code) {
                stopLoading();
                setBtnState();
                // Falls back to the local failure text when the server gives no message.
                toastShort(TextUtils.isEmpty(message) ? getString(R.string.support_game_fail) : message);
            }
        });
    }
}
