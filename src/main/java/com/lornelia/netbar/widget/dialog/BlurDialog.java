/*
 * Dialog that, when created, shows item_blur_layout and binds ButterKnife fields; the constructor
 * passes only the context on to Dialog and keeps neither argument.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;

public class BlurDialog extends Dialog {

    private Context context;


    public BlurDialog(Context context, DisplayMetrics screenshot) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_blur_layout);
        ButterKnife.bind(this);
    }
}
