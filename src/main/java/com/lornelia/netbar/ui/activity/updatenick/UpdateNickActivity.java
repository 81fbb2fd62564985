/*
 * Screen for editing the user's nickname. It shows the current nickname from the launching intent
 * and filters what can be typed. On the title bar's save action it hands the old and new names to
 * UpdateNickPresent, which checks them and asks UpdateNickModel to send the request. The activity
 * is also the TextWatcher that shows or hides the clear icon, and it is the callback given to the
 * presenter. Title bar taps go to an anonymous listener, so the activity's own onClicked and
 * callback methods do nothing.
 */
package com.lornelia.netbar.ui.activity.updatenick;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.utils.FastClickUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 修改昵称
 */
public class UpdateNickActivity extends BaseActivity implements TextWatcher, DLTitleBar.OnTitleBarListener, BaseCallBack.UserInfoCallBack {
    /**
     * Robust hook: when a patch for a method is loaded, PatchProxy.proxy runs it and reports
     * isSupported, and the method then returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    DLTitleBar mTitleBar;

    EditText mEditText;
    ImageView mDelete;
    /**
     * Nickname the caller passes under UpdateNickPresent.NickName_Key; it is kept so the edited
     * value can be compared against it on save.
     */
    private String oldNickName;
    @Override
    public int initLayout() {
        return R.layout.activity_modification_nick_name;
    }
    private UpdateNickPresent mPresent;
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1177, new Class[0], void.class).isSupported) {
            return;
        }
        // Binding must come first, since mDelete, mEditText and mTitleBar stay null until
        // UpdateNickActivity_ViewBinding fills them.
        ButterKnife.bind(this);
        bindClickEvent(mDelete);
        mPresent = new UpdateNickPresent(this,this);
        oldNickName = getIntent().getStringExtra(UpdateNickPresent.NickName_Key);
        // The watcher is attached before setText, so the initial nickname already goes through
        // onTextChanged and sets the clear icon's visibility.
        mEditText.addTextChangedListener(this);
        mEditText.setText(oldNickName);
        // Filters are set after the initial text, so only later input is checked and the old
        // nickname is shown as it is. The LengthFilter caps the field at 20 chars, but the
        // presenter refuses anything over 10 on save.
        mEditText.setFilters(new InputFilter[] { inputFilter, new InputFilter.LengthFilter(20) });
        // the save action is the title bar's right text (action 3 below)
        mTitleBar.getmTvRight().setText(getString(R.string.uc_save));
        mTitleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClicked(View v, int action, String extra) {
                if (PatchProxy.proxy(new Object[]{v, new Integer(action), extra}, this, changeQuickRedirect, false, 1181,
                        new Class[]{View.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Actions 1 and 2 both close the screen without saving.
                if(1==action||2==action){
                    finish();
                }
                if(3==action){
                    // When FastClickUtil.isFastClick() returns true the tap is ignored and no
                    // update request is sent.
                    if(FastClickUtil.isFastClick())
                        return;
                    // The text is trimmed before the comparison, so saving "  Tom " over "Tom"
                    // counts as unchanged.
                    mPresent.updateNickName(oldNickName,mEditText.getText().toString().trim());
                }
            }
        });

    }



    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1178, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (v.getId()){
            case R.id.ChangeNicknameAct_delete:
                // Clearing the field fires onTextChanged, which then hides the clear icon.
                mEditText.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(i), new Integer(i1), new Integer(i2)}, this,
                changeQuickRedirect, false, 1179, new Class[]{CharSequence.class, int.class, int.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Uses the trimmed text, so a field holding only spaces hides the clear icon just as an
        // empty one does.
        if(mEditText.getText().toString().trim().equals("")){
            mDelete.setVisibility(View.GONE);
        }else {
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClicked(View v, int action, String extra) {

    }

    /**
     * Rejects a whole insertion if any of its characters is outside the allowed set. Returning ""
     * drops the typed or pasted chunk; returning null keeps it unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Negated class: it matches any character that is not an ASCII letter, a digit, a CJK
        // ideograph in U+4E00–U+9FA5, an underscore, @, a double quote or Unicode punctuation
        // (\p{P}). Spaces, symbols such as + or $, and emoji surrogates therefore match.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_@\"\\p{P}\"]");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest,
                    new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 1180,
                    new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class},
                    CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            Matcher matcher = pattern.matcher(source);
            // One bad character is enough for find(): pasting "ab c" contains a space, so all four
            // characters are dropped and a toast is shown.
            if (matcher.find()) {
                mPresent.toast("只能输入汉字，英文，数字，下划线等");
                return "";
            }
            return null;
        }
    };

    @Override
    public void onMessageCount(int msgCount) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onResult(Object o) {

    }

    @Override
    public void onQQState(QQState state) {

    }
}
