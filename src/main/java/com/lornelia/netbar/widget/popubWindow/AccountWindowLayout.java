/*
 * A focusable PopupWindow that lists accounts in a vertical RecyclerView above an add-account
 * button. The caller sets the adapter and a selection listener, then calls showUp, which attaches
 * the adapter, caps the list height when it has more than four items, and places the popup at the
 * anchor's left edge, lifted from the screen bottom. Picking an item dismisses the popup before
 * the account and its position are passed to the listener; the add button opens the account-help
 * screen and also dismisses.
 */
package com.lornelia.netbar.widget.popubWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.ui.activity.accounthelp.AccountHelpActivity;
import com.lornelia.netbar.ui.adapter.AccountListAdapter;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.screen.ScreenUtils;
import com.lornelia.netbar.widget.bamUI.BamButton;

/**
 * 账号列表显示界面
 */

public class AccountWindowLayout extends PopupWindow implements AccountListAdapter.OnItemClickListener {
    private Context context;
    private View view;

    private BamButton btn_account_add;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AccountListAdapter accountListAdapter;
    /**
     * Both sizes are measured once in initView with unspecified specs, before any adapter is set.
     */
    private int popupWidth;
    private int popupHeight;
    private OnAccountItemSelectedListener onAccountItemSelectedListener;


    public AccountWindowLayout(Context context, int width) {
        super(context);
        initView(context, width);
    }

    public View getView() {
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(Context context, int width) {
        this.context = context;
        // Inflated without a parent because the PopupWindow hosts it as its content view.
        view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, null);
        setContentView(view);

        setWidth(width);
        // Height wraps the content, so the list's height set in showUp decides the popup's height.
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so outside taps can dismiss the popup; transparent keeps
        // the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable lets the popup take key events such as back, which closes it.
        setFocusable(true);
        setOutsideTouchable(true);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.ry_account_list);
        btn_account_add = (BamButton) view.findViewById(R.id.btn_account_add);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The popup resizes when the soft keyboard opens instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Passing UNSPECIFIED for both specs lets the content take its natural size with no bound.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
        btn_account_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help screen is started first, then the popup closes.
                AccountHelpActivity.startActivity(context);
                dismiss();
            }
        });
    }

    public void setAccountListAdapter(AccountListAdapter accountListAdapter) {
        this.accountListAdapter = accountListAdapter;
        // The adapter's item clicks are routed to onItemClick here; a null adapter throws at this
        // line.
        this.accountListAdapter.setOnItemClickListener(this);
    }

    public void setOnAccountItemSelectedListener(OnAccountItemSelectedListener onAccountItemSelectedListener) {
        this.onAccountItemSelectedListener = onAccountItemSelectedListener;
    }

    /**
     * 弹框出现
     * @param anchor 锚点
     * @param parent 其高度决定弹框距底部的偏移
     */
    public void showUp( View anchor, View parent) {

        int[] location = new int[2];
        // 获取anchor在屏幕的绝对位置
        anchor.getLocationOnScreen(location);

        // Without an adapter the popup still opens, showing only the add button.
        if (accountListAdapter != null) {
            recyclerView.setAdapter(accountListAdapter);
            accountListAdapter.notifyDataSetChanged();
            // Up to four items the list wraps its content; from five on it is fixed at 200 dp and
            // scrolls, e.g. 3 accounts wrap while 6 accounts get a 200 dp list.
            if (accountListAdapter.getItemCount() <= 4) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 200));
                recyclerView.setLayoutParams(layoutParams);
            }

        }

        // With BOTTOM|LEFT gravity, x is the anchor's left edge on screen and y is the distance up
        // from the screen bottom: parent's height plus the value from
        // ScreenUtils.getBackButtonHight, e.g. 150 px plus 96 px puts the popup's bottom edge 246
        // px up.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, location[0], parent.getHeight() + ScreenUtils.getBackButtonHight(context));

    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onItemClick(View v, int position, AccountDB data) {
        dismiss();
        if (null != onAccountItemSelectedListener) {
            onAccountItemSelectedListener.onAccountItemClick(data, position);
        }
    }

    /**
     * Implemented by the caller to receive the picked account and its adapter position.
     */
    public interface OnAccountItemSelectedListener {
        void onAccountItemClick(AccountDB accountDB, int position);
    }
}
