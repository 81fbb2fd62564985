/*
 * Compound search box: an EditText above a RecyclerView of hints, inflated from one layout and
 * styled from the view's XML attributes. On every text change the view builds a hint list, with
 * the typed text first and then seven fixed entries, and hands it to an OnTextChangedListener.
 * Gaining focus installs an internal listener that shows that list in the RecyclerView and hides
 * it when the text becomes empty. Losing focus hides the list. The nested HintAdapter renders each
 * string as a row and forwards row clicks with their position.
 */
package com.lornelia.netbar.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSearchView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    private EditText mSearchView;
    private RecyclerView mHintView;
    /**
     * Reused across text changes: it is cleared and refilled each time, and the same list object
     * is handed to the adapter.
     */
    private ArrayList<String> mSearchDataList;

    private OnTextChangedListener mOnTextChangedListener;
    private Context mContext ;
    private HintAdapter hintAdapter;
    /**
     * Kept so that initView(), run from the constructor, can read the styled attributes.
     */
    private AttributeSet mAttrs;

    /**
     * This is the only constructor, and it takes an AttributeSet, so the view is meant to be
     * created from XML.
     */
    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // returned view is this view itself.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.search_hint_view, this, true);

        mSearchView = mView.findViewById(R.id.mEdittext);
        mHintView = mView.findViewById(R.id.mRecyclerView);

        // Attributes are read by position in the CustomSearchView styleable: hint text, hint
        // colour (default divider_color), gravity (default 19), right-hand icon and background
        // drawable.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.CustomSearchView);
        String searchHint = mTypedArray.getString(0);
        int color = mTypedArray.getColor(1,mContext.getResources().getColor(R.color.divider_color));
        int gravity = mTypedArray.getInt(2,19);
        Drawable searchHintIcon = mTypedArray.getDrawable(3);
        Drawable searchBg = mTypedArray.getDrawable(4);

        mSearchView.setBackground(searchBg);
        mSearchView.setGravity(gravity);
        mSearchView.setCompoundDrawablesWithIntrinsicBounds(null,null,searchHintIcon,null);

        mSearchView.setHint(searchHint);
        mSearchView.setHintTextColor(color);

        mSearchView.addTextChangedListener(this);
        mSearchView.setOnFocusChangeListener(this);

        mHintView.setLayoutManager(new LinearLayoutManager(mContext));
        mHintView.addItemDecoration(new DividerItemDecoration(mContext,VERTICAL));

        // The adapter is not attached here; onChangeResult attaches it once a hint list arrives.
        hintAdapter = new HintAdapter(mContext);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Builds the hint list. Typing "ab" gives "ab" followed by the seven fixed entries, while
     * clearing the field gives only the seven. count is the number of characters just inserted.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (mSearchDataList == null) {
            mSearchDataList = new ArrayList<>();
        }
        mSearchDataList.clear();

        if(!TextUtils.isEmpty(s)){
            // Appending "" turns the CharSequence into a String.
            mSearchDataList.add(s+"");
        }
        mSearchDataList.add("LOL");
        mSearchDataList.add("仙剑");
        mSearchDataList.add("刘德华");
        mSearchDataList.add("郭富城");
        mSearchDataList.add("张学友");
        mSearchDataList.add("英雄联盟");
        mSearchDataList.add("地下城");

        // The listener is set only once the field first gains focus; text changes before that
        // are not reported.
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onChangeResult(mSearchDataList,count);
        }

    }

    /**
     * Reports the full text after each edit. An empty string makes the installed listener hide the
     * hints.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.inputFinish(s.toString());
        }
    }


    /**
     * Each focus gain replaces the current listener with a new one. Losing focus keeps the
     * listener but hides the list.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            setOnTextChangedListener(new OnTextChangedListener() {
                @Override
                public void onChangeResult(List<String> dat,int count) {
                    // The list from onTextChanged always holds the seven fixed entries, so while
                    // focused the hints are shown on every change.
                    if(dat.size()!= 0){
                        mHintView.setVisibility(VISIBLE);
                        // setDat does not notify the adapter. Setting the adapter again after it
                        // makes the RecyclerView bind its rows from the new list.
                        hintAdapter.setDat(dat);
                        mHintView.setAdapter(hintAdapter);
                    }else {
                        mHintView.setVisibility(GONE);
                    }
                }

                @Override
                public void inputFinish(String inputStr) {
                    // Only hides the list. It reappears on the next text change.
                    if(TextUtils.isEmpty(inputStr)){
                        mHintView.setVisibility(GONE);
                    }
                }
            });
        }else {
            mHintView.setVisibility(GONE);
        }
    }

    /**
     * A listener set by a caller here is replaced on the next focus gain.
     */
    public void setOnTextChangedListener(OnTextChangedListener mOnTextChangedListener) {
        this.mOnTextChangedListener = mOnTextChangedListener;
    }
    public interface OnTextChangedListener {
        void onChangeResult(List<String> mSearchDataList,int count);
        void inputFinish(String inputStr);
    }

    public void setHintView(RecyclerView mHintView) {
    }

    /**
     * Keeps a reference to the given list, not a copy. setDat or upData must supply a list before
     * the RecyclerView asks for items, since getItemCount and onBindViewHolder read mData
     * directly.
     */
    static class HintAdapter extends RecyclerView.Adapter {
        private List<String> mData ;
        private Context mContext;
        private HintItemOnClickListener mHintItemOnClickListener;
        public HintAdapter(Context context) {
            mContext = context;
        }
        public void setDat(List<String> data){
            mData = data ;
        }
        /**
         * Unlike setDat, notifies the RecyclerView, so rows refresh without setting the adapter
         * again.
         */
        public void upData(List<String> data){
            mData = data ;
            notifyDataSetChanged();
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout_ attributes on the row's root view are not
            // applied.
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.search_view_item,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            String itemDat = mData.get(position);
            ((ViewHolder) holder).searchViewItem.setText(itemDat);
            // A new click listener is attached on each bind and captures the position at bind
            // time.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mHintItemOnClickListener!=null){
                        mHintItemOnClickListener.onClick(v,position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.searchViewItem)
            TextView searchViewItem;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills searchViewItem by way of the matching ViewHolder_ViewBinding class.
                ButterKnife.bind(this, itemView);
            }
        }

        public void setHintItemOnClickListener(HintItemOnClickListener mHintItemOnClickListener) {
            this.mHintItemOnClickListener = mHintItemOnClickListener;
        }

        interface HintItemOnClickListener{
            void onClick(View view,int position);
        }
    }
}
