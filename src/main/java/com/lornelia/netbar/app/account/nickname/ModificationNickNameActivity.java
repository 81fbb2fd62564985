/*
 * Screen for editing the user's nickname: the current name arrives as an intent extra under
 * NickName_Key, is shown in an editable field, and is sent together with the edited value to
 * ModificationNickNameP when the title bar's right action is pressed. Typed input passes through a
 * character filter and a 20-character limit. A delete icon that clears the field is shown only
 * while the trimmed text is non-empty.
 */
package com.lornelia.netbar.app.account.nickname;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

public class ModificationNickNameActivity extends BaseActivity<ModificationNickNameP> implements TextWatcher, ModificationNickNameContract.View,CancelAdapt {
    public static String NickName_Key = "NickName_Key";
    @BindView(R.id.title_bar)
    MyTitleBar mTitleBar;
    @BindView(R.id.ChangeNicknameAct_nickname)
    EditText mEditText;
    @BindView(R.id.ChangeNicknameAct_delete)
    ImageView mDelete;
    private String oldNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modification_nickname;
    }

    @Override
    protected void initView() {
        oldNickName = getIntent().getStringExtra(NickName_Key);
        mTitleBar.setOnTitleBarListener(this);
        // The watcher is added before setText so that setting the old name already updates the
        // delete icon's visibility.
        mEditText.addTextChangedListener(this);
        mEditText.setText(oldNickName);
        mEditText.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(20)});
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The new name is trimmed here, so a name made only of spaces reaches the presenter as
        // empty.
        mPresenter.changeNickname(oldNickName,mEditText.getText().toString().trim());
    }

    @Override
    public void showTipMsg(String msg, int snackBarStyle, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), msg, duration).setPreDefinedStyle(snackBarStyle).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field with trimming rather than using s, so text made only of spaces still
        // hides the delete icon.
        if(mEditText.getText().toString().trim().equals("")){
            mDelete.setVisibility(View.GONE);
        }else {
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.ChangeNicknameAct_delete)
    public void onViewClicked() {
        mEditText.setText("");
    }


    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_@\"\\p{P}\"]");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if(!matcher.find()){
                return null;
            }else {
                showToast("只能输入汉字，英文，数字，下划线等");
                return "";
            }
        }
    };
}
