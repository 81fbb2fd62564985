/*
 * Dialog that shows an image from a URL: the constructor stores the context and URL, and onCreate
 * inflates dialog_head, sets the window background drawable and hands the URL to GlideUtils for
 * the image view.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;

public class HeadView extends Dialog implements View.OnClickListener {

    private ImageView iv_head;

    private Context context;
    private String headUrl;

    public HeadView(Context context, String headurl) {
        super(context);
        this.context = context;
        this.headUrl = headurl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head);
        iv_head = (ImageView) findViewById(R.id.iv_head_review);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_hintdialog_bg);
        // A null or empty URL skips the load, leaving the image view as the layout defines it.
        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtils.loadUrl(context, headUrl, iv_head);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
