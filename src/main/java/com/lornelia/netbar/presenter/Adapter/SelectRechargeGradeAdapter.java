/*
 * Fills a grid with one cell per recharge tier plus a final cell that holds a free-amount input,
 * and reports the chosen amount through onClickRechargeListener. getCount stores the cell count in
 * itemCount, and getView and its click handler then use it to tell the input cell (the last index)
 * from tier cells, so getCount must run before any cell is bound. indexRecharge_pre and view_pre
 * hold the selection across cells: cell 0 starts selected, and clicking another cell selects it
 * and clears the previous one. Tier clicks report the tier's pay money, while typing in the input
 * cell reports a number parsed from the text before the currency label.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.RechargeStallInfo;
import com.lornelia.netbar.widget.edittext.OtherAmountEditText;

import java.util.List;

/**
 * 余额充值 - 网币/无线鼠标
 *
 */
public class SelectRechargeGradeAdapter extends BaseAdapter {
    /**
     * Its size drives getCount, and getView reads each tier from it by position.
     */
    private List<RechargeStallInfo> rechargeStallInfoList;
    private Context context;
    // 点击充值金额接口
    private onClickRechargeListener clickRechargeListener;
    /**
     * indexRecharge_pre starts at 0, so cell 0 counts as selected until another cell is clicked;
     * itemCount is assigned only in getCount.
     */
    private int indexRecharge_pre, itemCount; //表示上一次点击 充值item 的index
    /**
     * The container last marked selected; the click handler clears it when a different cell
     * becomes selected.
     */
    private View view_pre;

    public SelectRechargeGradeAdapter(List<RechargeStallInfo> rechargeStallInfoList, Context context, onClickRechargeListener clickRechargeListener) {
        this.rechargeStallInfoList = rechargeStallInfoList;
        this.context = context;
        this.clickRechargeListener = clickRechargeListener;
    }

    @Override
    public int getCount() {
        //itemCount为gridview的item的总个数,最后一项为其他金额输入框,所以+1
        itemCount = rechargeStallInfoList.size() + 1;
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Visibility is set on every bind, so a recycled view shows the controls of its new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectRechargeGradeHolder holder;
        // Child views are looked up once for each newly inflated cell, and recycled cells reuse
        // the holder stored in their tag.
        if (convertView == null) {
            holder = new SelectRechargeGradeHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gv_select_net_currency_or_wireless_mouse, parent, false);
            holder.rl_item_gv = (RelativeLayout) convertView
                    .findViewById(R.id.dl_rl_recharge_member_charge);
            holder.labelImage = (ImageView) convertView
                    .findViewById(R.id.dl_iv_super_value_member_charge);
            holder.rechargeAmount = (TextView) convertView
                    .findViewById(R.id.dl_tv_currency_member_charge);
            holder.memberLevel = (TextView) convertView
                    .findViewById(R.id.dl_tv_member_level_member_charge);
            holder.edtOtherAmount = (OtherAmountEditText) convertView.findViewById(R.id.edt_recharge_other_amount);
            convertView.setTag(holder);
        } else {
            holder = (SelectRechargeGradeHolder) convertView.getTag();
        }
        // With 3 tiers itemCount is 4, so positions 0 to 2 show the tier views and position 3
        // shows only the input.
        if (position < itemCount - 1) {
            holder.labelImage.setVisibility(View.VISIBLE);
            holder.rechargeAmount.setVisibility(View.VISIBLE);
            holder.memberLevel.setVisibility(View.VISIBLE);
            holder.edtOtherAmount.setVisibility(View.GONE);
        } else {
            holder.labelImage.setVisibility(View.GONE);
            holder.rechargeAmount.setVisibility(View.GONE);
            holder.memberLevel.setVisibility(View.GONE);
            holder.edtOtherAmount.setVisibility(View.VISIBLE);
        }
        // While no other cell has been clicked, binding cell 0 selects it and records it as the
        // previous selection, which makes the first tier the default.
        if (position == 0 && indexRecharge_pre == 0) {
            holder.rl_item_gv.setSelected(true);
            view_pre = holder.rl_item_gv;
        }

        SelectRechargeGradeHolder finalHolder = holder;
        // The lambda captures this bind's position, so each click compares and records the index
        // of the cell it belongs to.
        holder.rl_item_gv.setOnClickListener(v -> {
            if (indexRecharge_pre == position) {//再次点击相同的item时，保持选中
                v.setSelected(true);
            } else {
                // A click on a different cell toggles it: a cell already selected is cleared, and
                // otherwise it is selected and the earlier selection cleared.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                    view_pre.setSelected(false);
                }
            }
            // Recorded after the toggle so the next click is compared against this cell.
            indexRecharge_pre = position;
            view_pre = v;
            if (position < itemCount - 1) {
                // Reports the tier's pay money, not the recharge number shown on the cell.
                clickRechargeListener.clickRecharge(rechargeStallInfoList.get(position).getPay_money());
            } else {
                // Clicking the input cell focuses the field and opens the soft keyboard instead of
                // reporting an amount.
                finalHolder.edtOtherAmount.setFocusable(true);
                finalHolder.edtOtherAmount.requestFocus();
                String edtStr = finalHolder.edtOtherAmount.getText().toString();
                if(!TextUtils.isEmpty(edtStr)) {
                    finalHolder.edtOtherAmount.setSelection(edtStr.length() - 4);
                }
                // 打开软键盘
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        if (position < itemCount - 1) {
            // The badge shows only when the tier has a non-empty left icon; otherwise it is hidden
            // again after the visibility reset above.
            if (!TextUtils.isEmpty(rechargeStallInfoList.get(position).getLeftIcon())) {
                holder.labelImage.setImageResource(R.mipmap.super_value);
            } else {
                holder.labelImage.setVisibility(View.GONE);
            }
            // The cell text is recharge_num followed by the net_currency string, for example 100
            // followed by the label.
            holder.rechargeAmount.setText(String.format("%s%s", String.valueOf(rechargeStallInfoList.get(position).getRecharge_num()),
                    context.getResources().getString(R.string.net_currency)));
            holder.memberLevel.setText(rechargeStallInfoList.get(position).getDesc());
        }
        holder.edtOtherAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text containing the currency label is reported, and the number is the part
                // before the label. With the label at index 0 it reports 0; with "250" before the
                // label, parseInt gives 250 and integer division by 100 reports 2.
                if (!TextUtils.isEmpty(s)) {
                    String szStr = String.valueOf(s);
                    if (szStr.contains(context.getResources().getString(R.string.net_currency))) {
                        int mIndex = szStr.indexOf(context.getResources().getString(R.string.net_currency));
                        if (mIndex == 0) {
                            clickRechargeListener.clickRecharge(0);
                        } else {
                            String result = szStr.substring(0, mIndex);
                            clickRechargeListener.clickRecharge(Integer.parseInt(result) / 100);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return convertView;
    }

    /**
     * 充值回调接口
     */
    public interface onClickRechargeListener {
        /**
         * Receives the pay money for a tier click, or the parsed and divided amount from the input
         * cell.
         */
        void clickRecharge(int rechargeGrade);
    }

    /**
     * Cached in each cell's tag so recycled cells skip the view lookups.
     */
    private class SelectRechargeGradeHolder {
        RelativeLayout rl_item_gv;
        ImageView labelImage;
        TextView rechargeAmount;    //充值金额
        TextView memberLevel;       //会员等级
        OtherAmountEditText edtOtherAmount;
    }
}
