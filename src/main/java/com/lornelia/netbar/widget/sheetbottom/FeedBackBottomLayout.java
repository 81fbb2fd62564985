/*
 * Bottom-sheet dialog where a user gives a star rating, picks issue tags from a three-column grid
 * and types a note, then submits them; it also shows an account balance with recharge and
 * consumption-history links. The constructors inflate the layout, and onCreate binds views through
 * ButterKnife, fills the grid with nine empty placeholders, wires the listeners and calls getData,
 * which fetches the issue list and balance and applies them after 600 ms. onRatingChanged and
 * onItemClick keep startLevel and mIssueIdList up to date, and commitFeedBack reads both when it
 * builds its request. Most methods first ask PatchProxy whether the call is handled elsewhere and
 * return at once if it is.
 */
package com.lornelia.netbar.widget.sheetbottom;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.Issue;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.FeedBackGridAdapter;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.start.AndRatingBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: <Bottom Sheet BottomBehavior>
 */

public class FeedBackBottomLayout extends BottomSheetDialog implements View.OnClickListener, FeedBackGridAdapter.onItemClickListener, AndRatingBar.OnRatingChangeListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Peek height in pixels; 0 means not yet measured, so show() measures only on the first call
     * that finds it 0 and reuses the value after that.
     */
    private int mPeekHeight = 0;
    RecyclerView mRecycleView;
    LinearLayout mLyContent;
    ImageView mIvloading;
    ImageView mIvCommitLoading;
    ImageView mIvClose;
    BamLinearLayout mRecharge;//充值
    BamLinearLayout mBly_fd_use_log;//消费记录
    TextView mTvYue;//麦币、王币的余额
    TextView mTvType;
    TextView mTvNotEnough;//余额不足提示
    Button mBtnCommit;
    EditText mEdContent;
    AndRatingBar mStart;

    private FeedBackGridAdapter mFdAdapter;
    /**
     * Starts as nine empty IssueBean placeholders so the grid has cells while loading; getData
     * later points it at the server's issue list.
     */
    private List<Issue.DataBean.IssueBean> list = new ArrayList<>();
    /**
     * Selected issue ids in click order, each at most once because onItemClick toggles them; sent
     * as a JSON array in the "issue" field.
     */
    private List<String> mIssueIdList = new ArrayList<>();
    /**
     * Whole stars taken from the rating bar; 0 counts as "no rating" in commitFeedBack's
     * empty-input check.
     */
    private int startLevel = 0;
    private Context context;
    /**
     * Shared by both spinners; setLoadAnimation replaces it on each call, so cancel() reaches only
     * the most recently loaded instance.
     */
    private Animation rotateAnimation;
    private String mGameId = "";
    /**
     * Used only as an analytics value on submit; stays an empty string unless setProductCode is
     * called first.
     */
    private String productCode = "";// 商品ID
    /**
     * Set in getData from the consume type; it stays null if the data never arrives, and is logged
     * that way.
     */
    private String typeof_product; // 支付类型

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Both constructors delegate to initUi, so the content view exists before onCreate binds
     * fields into it.
     */
    public FeedBackBottomLayout(Context context, String game_id) {
        super(context);
        initUi(context, game_id);
    }

    public FeedBackBottomLayout(Context context, String game_id, int themeResId) {
        super(context, themeResId);
        initUi(context, game_id);
    }

    private void initUi(Context context, String game_id) {
        if (PatchProxy.proxy(new Object[]{context, game_id}, this, changeQuickRedirect, false, 3554, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mGameId = game_id;
        this.context = context;
        // Inflated with no parent; the views are reached later through the dialog's window when
        // ButterKnife binds them.
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_view_feedback, null));
        // The back key does not dismiss the sheet; the close icon handled in onClick is the way
        // out.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3555, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Fills every view field through FeedBackBottomLayout_ViewBinding; all the code below
        // relies on them being non-null.
        ButterKnife.bind(this);
        setLoadAnimation(mIvloading);
        // Nine placeholders fill a 3×3 grid until real issues arrive.
        for (int i = 0; i < 9; i++) {
            list.add(new Issue.DataBean.IssueBean());
        }
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        mFdAdapter = new FeedBackGridAdapter(list, context);
        mFdAdapter.setmListener(this);
        mRecycleView.setAdapter(mFdAdapter);
        // Stops the grid's own scrolling from being passed on to the bottom sheet that contains
        // it.
        mRecycleView.setNestedScrollingEnabled(false);
        mStart.setOnRatingChangeListener(this);
        bindClickEvent(mBly_fd_use_log, mRecharge, mIvClose, mBtnCommit);
        // Runs last because its callbacks use mFdAdapter and the bound views set up above.
        getData();
    }

    /**
     * 开启动画
     *
     * @param iv
     */
    private void setLoadAnimation(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3556, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh animation is loaded on every call and stored in rotateAnimation, replacing any
        // earlier one.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator(); // 匀速
        rotateAnimation.setInterpolator(interpolator);
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(rotateAnimation);
    }

    //展开
    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3557, new Class[0], Void.TYPE).isSupported) {
            super.show();
            // Measuring happens after super.show() so that the bottom sheet container can be found
            // by id.
            if (mPeekHeight == 0) {
                View view = findViewById(R.id.fd_content_layout);
                // measure(0, 0) passes unspecified specs for both axes, so the result is the
                // content's natural height rather than a height limited by the screen.
                view.measure(0, 0);
                mPeekHeight = view.getMeasuredHeight();
                // design_bottom_sheet is the container BottomSheetDialog wraps around the content;
                // its behavior controls how tall the collapsed sheet is.
                BottomSheetBehavior mBehavior = BottomSheetBehavior.from((FrameLayout) findViewById(R.id.design_bottom_sheet));
                mBehavior.setPeekHeight(mPeekHeight);
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE keeps the content's space while it is hidden; the spinner started in onCreate
        // runs in its place.
        mLyContent.setVisibility(View.INVISIBLE);
        HashMap<String, String> map = new HashMap<>();
        String accessToken = (String) SPUtils.get(context, "user_token", "");
        map.put("access_user_token", accessToken);
        // The auth value is derived while the map holds only the token, and its MD5 is then added
        // as a field of its own.
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).getIssue(map, new ResponseCallback<Issue>() {
            @Override
            public void onSuccess(Issue data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3565, new Class[]{Issue.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The Handler is created on the thread that runs onSuccess, so the update runs on
                // that thread's looper 600 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3567, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Missing data or an empty issue list leaves the placeholders in place,
                        // the content hidden and the spinner running.
                        if (data == null || data.getData() == null || data.getData().getIssue().isEmpty())
                            return;
                        int asset = data.getData().getAsset();
                        mTvYue.setText(asset + "");
                        // Type 1 uses the minnes label with a low-balance limit of 300, and any
                        // other type uses wangbi with 1000; for example, type 1 with asset 300
                        // shows the hint in red, while 301 hides it and turns the text black.
                        if (data.getData().getConsume_type() == 1) {
                            mTvType.setText(R.string.minnes);
                            typeof_product = StringUtils.getString(R.string.minnes);
                            if (data.getData().getAsset() <= 300) {
                                mTvNotEnough.setVisibility(View.VISIBLE);
                                mTvYue.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                            } else {
                                mTvNotEnough.setVisibility(View.INVISIBLE);
                                mTvYue.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        } else {
                            mTvType.setText(R.string.wangbi);
                            typeof_product = StringUtils.getString(R.string.wangbi);
                            if (data.getData().getAsset() <= 1000) {
                                mTvNotEnough.setVisibility(View.VISIBLE);
                                mTvYue.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                            } else {
                                mTvNotEnough.setVisibility(View.INVISIBLE);
                                mTvYue.setTextColor(context.getResources().getColor(R.color.black));
                            }
                        }
                        // Empties the placeholder list the adapter was built with, then the field
                        // is pointed at the server list and handed to the adapter.
                        list.clear();
                        list = data.getData().getIssue();
                        mFdAdapter.setList(list);
                        closeLoadingAni(mIvloading);
                        mLyContent.setVisibility(View.VISIBLE);
                    }
                }, 600);
            }

            @Override
            public void onFail(String reason, int code) {
                // On failure the spinner stops but the content stays invisible; only the reason is
                // shown as a toast.
                closeLoadingAni(mIvloading);
                DLToast.getInsance(context).toast(reason);
            }
        });
    }

    /**
     * 关闭动画
     *
     * @param iv
     */
    private void closeLoadingAni(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3559, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // clearAnimation detaches the animation from the view; cancel() also stops the shared
        // instance if another view still holds it.
        iv.clearAnimation();
        iv.setVisibility(View.GONE);
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3560, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.bly_fd_recharge:
                WebViewActivity.startActivity(getContext(), StringUtils.getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
                // Each branch logs a different trigger_number under "tab_bill" so the actions can
                // be told apart in analytics.
                DLAnalyUtil.put(context, "tab_bill", "trigger_number", "90");
                break;
            case R.id.bly_fd_use_log:
                WebViewActivity.startActivity(getContext(), context.getString(R.string.minePage_ConsumerLists), Constant.Url.COMSUME_URL, false);
                DLAnalyUtil.put(context, "tab_bill", "trigger_number", "89");
                break;
            case R.id.iv_fd_close:
                // The spinner's animation is cancelled before the sheet closes, in case loading is
                // still running.
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }
                dismiss();
                DLAnalyUtil.put(context, "tab_bill", "trigger_number", "44");
                break;
            case R.id.btn_fd_commit:
                commitFeedBack();
                break;
        }
    }

    /**
     * 提交意见反馈
     */
    private void commitFeedBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 检查内容
        String feedContent = mEdContent.getText().toString().trim();
        // At least one input is required: a star, non-blank text or a selected issue. For example,
        // 0 stars, blank text and no tags gives a toast and a return, while 1 star alone passes.
        if (startLevel == 0 && TextUtils.isEmpty(feedContent) && mIssueIdList.size() <= 0) {
            DLToast.getInsance(context).toast(context.getString(R.string.east_one_pro));
            return;
        }

        // The trimmed text may be at most 250 characters; 251 or more is rejected before anything
        // is sent.
        if (feedContent.length() >= 251) {
            DLToast.getInsance(context).toast(context.getString(R.string.text_len_over));
            return;
        }
        // The commit button is hidden while the request runs, so it cannot be pressed twice. Success
        // dismisses the sheet; failure shows the button again.
        setLoadAnimation(mIvCommitLoading);
        mBtnCommit.setVisibility(View.GONE);
        // Analytics are logged before the request, so an attempt is counted whether or not the
        // request succeeds.
        DLAnalyUtil.put(context, "tab_bill", "trigger_number", "91");
        DLAnalyUtil.put(context, "tab_bill", "productcode", productCode);
        DLAnalyUtil.put(context, "tab_bill", "typeof_product", typeof_product);
        HashMap<String, String> map = new HashMap<>();
        String accessToken = (String) SPUtils.get(context, "user_token", "");
        map.put("access_user_token", accessToken);
        map.put("content_text", feedContent);
        map.put("star", startLevel + "");
        map.put("mark", "1");
        // A net type of 1 is reported as WIFI; any other value is reported as mobile data.
        String status = NetUtil.getNetType(DLApplication.getAppContext()) == 1 ? "WIFI" : "移动数据";
        map.put("nstatus", status);
        map.put("version", Build.VERSION.RELEASE);
        String operator = NetUtil.getOperator(context);
        map.put("operator", operator);
        map.put("issue", GsonUtil.ToJsonString(mIssueIdList));
        map.put("game_id", mGameId);
        // getAuth runs only after every other field is in place, and its MD5 goes in last, so the
        // auth entry is not part of its own input.
        String auth = AuthUtil.getAuth(map);
        map.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).setIssuesComment(map, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3568, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the sheet closes after 600 ms; on failure it stays open with a
                // message.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3570, new Class[0], Void.TYPE).isSupported) {
                            dismiss();
                        }
                    }
                }, 600);
            }

            @Override
            public void onFail(String reason, int code) {
                if (!PatchProxy.proxy(new Object[]{reason, new Integer(code)}, this, changeQuickRedirect, false, 3569, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // Restores the state from before the submit so the user can retry with the
                    // same input.
                    closeLoadingAni(mIvCommitLoading);
                    mBtnCommit.setVisibility(View.VISIBLE);
                    DLToast.getInsance(context).toast(reason);
                }
            }
        });
    }

    /**
     * 绑定事件
     */
    public void bindClickEvent(View... v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3562, new Class[]{View[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Guards only against a null array; a null element inside it would still fail at
        // setOnClickListener.
        if (v == null) {
            return;
        }
        for (View view : v) {
            view.setOnClickListener(this);
        }
    }

    //RatingBar星级变化
    @Override
    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so 3.5 stars is stored as 3; fromUser is ignored, so changes made in
        // code are recorded too.
        startLevel = (int) rating;
    }

    //Adapter Item状态变化
    @Override
    public void onItemClick(String issue) {
        if (PatchProxy.proxy(new Object[]{issue}, this, changeQuickRedirect, false, 3563, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Toggle: the first tap on an issue adds it and the next tap removes it; remove takes the
        // String as an object, not as an index.
        if (!mIssueIdList.contains(issue)) {
            mIssueIdList.add(issue);
        } else {
            mIssueIdList.remove(issue);
        }
    }
}
