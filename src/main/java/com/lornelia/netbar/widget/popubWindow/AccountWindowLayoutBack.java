/*
 * A RelativeLayout counterpart of the account popup that inflates the same account-list layout and
 * exposes it through getView. showUp turns the layout visible and attaches the adapter; picking an
 * item hides it with GONE and then forwards the account and position to an optional listener.
 * Every constructor runs initView, and the add button only opens the account-help screen.
 */
package com.lornelia.netbar.widget.popubWindow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.AccountDB;
import com.lornelia.netbar.ui.activity.accounthelp.AccountHelpActivity;
import com.lornelia.netbar.ui.adapter.AccountListAdapter;
import com.lornelia.netbar.widget.bamUI.BamButton;

/**
 * 账号列表显示界面
 */

public class AccountWindowLayoutBack extends RelativeLayout implements AccountListAdapter.OnItemClickListener {
    private Context context;
    private View view;

    private BamButton btn_account_add;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AccountListAdapter accountListAdapter;
    private AccountWindowLayoutBack.OnAccountItemSelectedListener onAccountItemSelectedListener;


    public AccountWindowLayoutBack(Context context) {
        super(context);
        initView(context);
    }

    public AccountWindowLayoutBack(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccountWindowLayoutBack(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View getView() {
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and kept in the view field for getView.
        view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, null);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.ry_account_list);
        btn_account_add = (BamButton) view.findViewById(R.id.btn_account_add);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);


        // Unlike the popup version, the add button does not hide this layout.
        btn_account_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelpActivity.startActivity(context);
            }
        });
    }

    public void setAccountListAdapter(AccountListAdapter accountListAdapter) {
        this.accountListAdapter = accountListAdapter;
        // The adapter's item clicks are routed to onItemClick here; a null adapter throws at this
        // line.
        this.accountListAdapter.setOnItemClickListener(this);
    }

    public void setOnAccountItemSelectedListener(AccountWindowLayoutBack.OnAccountItemSelectedListener onAccountItemSelectedListener) {
        this.onAccountItemSelectedListener = onAccountItemSelectedListener;
    }

    /**
     * 弹框出现
     */
    public void showUp() {

        // Without an adapter, showUp does nothing and the visibility stays as it was.
        if (accountListAdapter != null) {
            setVisibility(VISIBLE);
            recyclerView.setAdapter(accountListAdapter);
            // Refreshes the rows in case the adapter's data changed since it was last attached.
            accountListAdapter.notifyDataSetChanged();

        }
    }


    @Override
    public void onItemClick(View v, int position, AccountDB data) {
        // The layout is hidden before the listener runs, so the listener sees it already gone.
        setDissmiss();
        if (null != onAccountItemSelectedListener) {
            onAccountItemSelectedListener.onAccountItemClick(data, position);
        }
    }

    public void setDissmiss() {
        // GONE also frees the layout's space, unlike INVISIBLE.
        setVisibility(GONE);
    }

    /**
     * Implemented by the caller to receive the picked account and its adapter position.
     */
    public interface OnAccountItemSelectedListener {
        void onAccountItemClick(AccountDB accountDB, int position);
    }
}
