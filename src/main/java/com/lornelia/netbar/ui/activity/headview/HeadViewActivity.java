/*
 * Shows one image loaded from a URL passed in the launching Intent, with a back control that
 * closes the screen; startActivity packs the URL and initData unpacks and loads it.
 */
package com.lornelia.netbar.ui.activity.headview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.utils.GlideUtils;

public class HeadViewActivity extends BaseActivity{
    ImageView ivHead;
    LinearLayout ivBack;
    private String headUrl ="";
    private static String HEAD_TAG="headview";
    @Override
    public void initView() {
        // Fills ivHead and ivBack from the layout, so it has to run before bindClickEvent, which
        // would otherwise receive a null ivBack.
        ButterKnife.bind(this);
        bindClickEvent(ivBack);
    }

    @Override
    public void initData() {
        headUrl=getIntent().getStringExtra(HEAD_TAG);
        // An empty or absent extra skips loading, matching startActivity, which leaves the extra
        // out for an empty URL.
        if(!TextUtils.isEmpty(headUrl)){
            GlideUtils.loadUrl(this,headUrl,ivHead);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_head_view;
    }

    public static void startActivity(Context context, String headUrl){
        Intent intent=new Intent(context,HeadViewActivity.class);
        if(!TextUtils.isEmpty(headUrl)){
            intent.putExtra(HEAD_TAG,headUrl);
        }
        context.startActivity(intent);
    }
}
