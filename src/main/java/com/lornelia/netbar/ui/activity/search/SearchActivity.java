/*
 * Runs a game search screen. Typed text or a passed-in hint goes to SearchPresent, and its answers
 * arrive in onSearchGameCallBack and onRencentGameCallBack, which pick what is visible: the
 * results list (mBLayout), the history and recent content panel (mLyContent) or the empty view.
 * initData relies on initView having run first, because it uses the presenter, adapters, inflater
 * and flow layout that initView creates. Searched keywords are stored in SPController as one
 * comma-joined string, newest first, and mirrored in mListHistory, which is drawn as up to 15
 * tappable labels. mSearchRcent is null whenever no recent games came back, and the text watcher
 * and both callbacks use that to hide the recent panel.
 */
package com.lornelia.netbar.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.SearchBean;
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.ui.activity.supportgame.SupportGameActivity;
import com.lornelia.netbar.ui.adapter.SearchGameAdapter;
import com.lornelia.netbar.ui.adapter.SearchRecentGameAdapter;
import com.lornelia.netbar.utils.KeyboardUtils;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bounceview.BounceLayout;
import com.lornelia.netbar.widget.floatlayout.FlowLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements BaseCallBack.OnSearchGameCallBack {
    /**
     * Robust patch hook used by every method here: when PatchProxy.proxy reports isSupported, a
     * loaded patch has already handled the call and the method returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.blLayout)
    BounceLayout mBLayout;
    @BindView(R.id.iv_search_back)
    ImageView mIvBack;
    @BindView(R.id.et_search)
    EditText mEdSearch;
    @BindView(R.id.ly_content)
    BounceLayout mLyContent;
    @BindView(R.id.gameList)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.btn_support_game)
    BamButton mBtnSupportGame;
    @BindView(R.id.ry_search_title)
    RelativeLayout mRySearchTitle;
    @BindView(R.id.ry_recent_game)
    RecyclerView mRyRecent;
    @BindView(R.id.ly_search_empty)
    LinearLayout mLySearchEmpty;
    @BindView(R.id.ly_recent)
    LinearLayout mLyRecent;
    @BindView(R.id.iv_clear_history)
    ImageView mIvClearHistory;
    @BindView(R.id.iv_clear_search)
    ImageView mIvClear;
    private LinearLayoutManager layoutManager;
    private GridLayoutManager layoutRecentManager;
    private SearchGameAdapter searchGameAdapter;
    private SearchRecentGameAdapter searchRecentGameAdapter;
    private FlowLayout mFlowLayout;

    private LayoutInflater mInflater;

    private SearchPresent mPresent;
    private String mSearchKey;
    /**
     * In-memory copy of the stored history, newest first. It is null until setmListHistory runs at
     * the end of initData, which is why the text watcher and save check it for null.
     */
    private List<String> mListHistory;
    /**
     * Intent extra that carries a keyword from startActivity. It is shown as the field's hint, not
     * its text, and doSearch falls back to it when nothing is typed.
     */
    public static String SEARCK_KEY = "search_key";
    /**
     * Null means there are no recent games to show; an empty server list is also stored as null.
     */
    private List<SearchRecent.DataBean> mSearchRcent;

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fills the @BindView fields through SearchActivity_ViewBinding, so it has to come before
        // any use of those fields below.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        // These five views are exactly the ids handled in onClickEvent.
        bindClickEvent(mIvBack, mTvSearch,mIvClearHistory,mBtnSupportGame,mIvClear);

        mPresent = new SearchPresent(SearchActivity.this, this);
        layoutManager = new LinearLayoutManager(this);
        // Recent games are laid out two per row.
        layoutRecentManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRyRecent.setLayoutManager(layoutRecentManager);
        searchGameAdapter = new SearchGameAdapter(this);
        searchRecentGameAdapter = new SearchRecentGameAdapter(this);
        mRecycleView.setAdapter(searchGameAdapter);
        mRyRecent.setAdapter(searchRecentGameAdapter);
        mInflater = LayoutInflater.from(this);

        // The flow layout has no @BindView field, so it is looked up directly.
        mFlowLayout = findViewById(R.id.flowlayout);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The answer arrives asynchronously in onRencentGameCallBack, which sets mSearchRcent and
        // the recent panel's visibility.
        mPresent.getRecentGames();
        mEdSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1109, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only refreshes the recent panel. The search itself and the other panels are
                // handled in afterTextChanged.
                mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1110, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Non-empty text shows the clear icon and schedules a search 500 ms later, which
                // reads the field as it is at that moment. Each edit posts its own search, so
                // typing "a" then "b" quickly queues two searches that both send "ab".
                if (!TextUtils.isEmpty(mEdSearch.getText().toString())) {
                    setClearInputState(s);
                    // 延时500毫秒后搜索输入内容
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1111, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            mPresent.doSearchGames(mEdSearch.getText().toString());
                        }
                    }, 500);
                } else {
                    // The field is now empty, so the screen returns to the content panel. Results
                    // and the empty view are hidden, and the history title and labels are shown
                    // only when some history exists.
                    mBLayout.setVisibility(View.GONE);
                    mLyContent.setVisibility(View.VISIBLE);
                    mLySearchEmpty.setVisibility(View.GONE);
                    if (mListHistory != null) {
                        if (mListHistory.size() <= 0) {
                            mFlowLayout.setVisibility(View.GONE);
                            mRySearchTitle.setVisibility(View.GONE);
                        } else {
                            mFlowLayout.setVisibility(View.VISIBLE);
                            mRySearchTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);

                }

            }
        });
        //获取焦点
        mEdSearch.setFocusable(true);
        mEdSearch.setFocusableInTouchMode(true);
        mEdSearch.requestFocus();
        //打开软键盘

        InputMethodManager m = (InputMethodManager) mEdSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
        m.showSoftInput(mEdSearch, 0);
        new Timer().schedule(new TimerTask() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1112, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) mEdSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEdSearch,0);
            }
        }, 300);

        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1113, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // The keyboard's search key hides the keyboard and takes the same path as the
                // search button. Returning true marks the action as handled; any other action
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(SearchActivity.this.mEdSearch);
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        // Runs last, so mListHistory stays null while the watcher and listeners above are being
        // attached.
        setmListHistory();

    }


    @Override
    public void onClickEvent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1098, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_clear_history:
                // Empties the stored history and hides its views. The old labels stay inside the
                // flow layout until updateHistory next runs removeAllViews.
                SPController.getInstance().setStringValue("key_search_history_keyword", "");
                mFlowLayout.setVisibility(View.GONE);
                mRySearchTitle.setVisibility(View.GONE);
                mListHistory.clear();
                break;
            case R.id.btn_support_game:
                SupportGameActivity.startActivity(this);
                break;
            case R.id.iv_clear_search:
                // Setting empty text fires afterTextChanged, which restores the content panel.
                mEdSearch.setText("");
                mIvClear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Chooses the query: typed text wins, otherwise the hint is used unless it is the default
     * prompt. Example: the field is empty and the hint "Dota" came from the intent, so "Dota" is
     * searched, written into the field and saved. If the field is empty and the hint is the
     * default prompt, only a toast is shown.
     */
    private void doSearch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1099, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String strHint = mEdSearch.getHint().toString().trim();
        String strInput = mEdSearch.getText().toString().trim();

        // Nothing typed and no keyword hint, so there is nothing to search.
        if (TextUtils.isEmpty(strInput) && strHint.equals(getString(R.string.please_input_game_name))) {
            toastShort(getString(R.string.cant_null));
            return;
        }

        //优先搜索输入值
        if (!TextUtils.isEmpty(strInput)) {
            strHint = strInput;
        } else if (TextUtils.isEmpty(strHint) || strHint.equals(getString(R.string.please_input_game_name))) {
            strHint = "";
        }

        if (TextUtils.isEmpty(strHint)) {
            toastShort(getString(R.string.cant_null));
            return;
        }
        // Logs the typed text, which is empty when the hint is what gets searched.
        DLAnalyUtil.put(this, "tab_home_search", "product_name", strInput);
        mPresent.doSearchGames(strHint);
        LoadingViewUtil.generate(this).show();

        // Putting the query into the field fires afterTextChanged, which shows the clear icon and
        // posts one more delayed search for the same text.
        mEdSearch.setText(strHint);
        save(mEdSearch.getText().toString());
    }


    //设置是否显示删除图标
    private void setClearInputState(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1100, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (s.length() >= 1) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a keyword to the front of the stored string and of mListHistory, then redraws the
     * labels. The duplicate test is a substring match on the whole stored string, so "ab" is not
     * saved when "abc," is already there. The first save of "Dota" onto an empty store writes
     * "Dota,", and split(",") drops that trailing empty piece when it is read back.
     */
    public void save(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 1101, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String orignKeyword = SPController.getInstance().getString("key_search_history_keyword", "");
        if (!TextUtils.isEmpty(str) && !orignKeyword.contains(str)) {
            SPController.getInstance().setStringValue("key_search_history_keyword", str + "," + orignKeyword);
            if (mListHistory != null) {
                mListHistory.add(0, str);
                updateHistory();
            }
        }
    }

    public static void startActivity(Context context, String keyword) {
        if (PatchProxy.proxy(new Object[]{context, keyword}, null, changeQuickRedirect, true, 1102, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        // An existing instance in the task is brought to the front instead of a new one being
        // created. The keyword travels as the SEARCK_KEY extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(SEARCK_KEY, keyword);
        context.startActivity(intent);
    }

    @Override
    public void onSearchGameCallBack(SearchBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1103, new Class[]{SearchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loading view shown by doSearch is dismissed for every answer, including null.
        LoadingViewUtil.generate(this).dismiss();
        // Answers that arrive after the field was cleared are dropped, and the content panel is
        // shown instead.
        if (bean != null && !TextUtils.isEmpty(mEdSearch.getText())) {
            if (!bean.getData().isEmpty()) {
                mBLayout.setVisibility(View.VISIBLE);
                mLyContent.setVisibility(View.GONE);
                searchGameAdapter.setData(bean);
                mLySearchEmpty.setVisibility(View.GONE);//搜索结果不为空的时候隐藏空视图
                mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);
            } else {
                // No matches: the history labels and title are hidden and the empty view is shown
                // in place of the results.
                mFlowLayout.setVisibility(View.GONE);
                mRySearchTitle.setVisibility(View.GONE);
                mLySearchEmpty.setVisibility(View.VISIBLE);
                mBLayout.setVisibility(View.GONE);
                mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);
            }

        } else {
            mBLayout.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
            mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onRencentGameCallBack(SearchRecent recent) {
        if (PatchProxy.proxy(new Object[]{recent}, this, changeQuickRedirect, false, 1104, new Class[]{SearchRecent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null answer leaves the previous mSearchRcent and adapter data as they were. An empty
        // list is stored as null so the visibility checks only need to test for null.
        if (recent != null) {
            if (recent.getData().isEmpty()) {
                mSearchRcent=null;
            }else{
                mSearchRcent = recent.getData();
            }
            searchRecentGameAdapter.setData(recent);
        }
        mLyRecent.setVisibility(mSearchRcent==null?View.GONE:View.VISIBLE);

    }

    /**
     * Loads the stored history into mListHistory and adds one label per keyword, up to 15,
     * although the list keeps every entry. Tapping a label puts its keyword into the field, and
     * afterTextChanged then runs the delayed search.
     */
    private void setmListHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mListHistory == null) {
            mListHistory = new ArrayList<>();
        }

        String orignKeyword = SPController.getInstance().getString("key_search_history_keyword", "");
        if (!TextUtils.isEmpty(orignKeyword)) {
            List<String> listKeyword = new ArrayList<>();
            String[] arrayStr = orignKeyword.split(",");
            for (String str : arrayStr) {
                listKeyword.add(str);
            }
            // The parsed list replaces the empty one created above.
            mListHistory = listKeyword;
        }

        if (mListHistory.size() == 0) {
            mRySearchTitle.setVisibility(View.GONE);
        } else {
            mRySearchTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < mListHistory.size() && i < 15; i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.layout_search_label_tv,
                        mFlowLayout, false);
                tv.setText(mListHistory.get(i));
                final String str = tv.getText().toString();
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1114, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mEdSearch.setText(str);
                    }
                });
                mFlowLayout.addView(tv);
            }
        }
        // A keyword passed to startActivity becomes the hint, which doSearch uses when nothing is
        // typed.
        if (getIntent() != null && !TextUtils.isEmpty(mSearchKey = getIntent().getStringExtra(SEARCK_KEY))) {
            mEdSearch.setHint(mSearchKey);
        }
    }

    /**
     * Rebuilds every label from mListHistory after it changes. removeAllViews first keeps old
     * labels from piling up, and the same 15-label limit and tap behaviour as setmListHistory
     * apply.
     */
    private void updateHistory() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (mListHistory == null || mFlowLayout == null) {
            return;
        }
        mFlowLayout.removeAllViews();
        for (int i = 0; i < mListHistory.size() && i < 15; i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.layout_search_label_tv,
                    mFlowLayout, false);
            tv.setText(mListHistory.get(i));
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1115, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    mEdSearch.setText(str);
                }
            });
            mFlowLayout.addView(tv);
        }
        // Applies the intent keyword as the hint again, the same way setmListHistory does.
        if (getIntent() != null && !TextUtils.isEmpty(mSearchKey = getIntent().getStringExtra(SEARCK_KEY))) {
            mEdSearch.setHint(mSearchKey);
        }

    }
}
