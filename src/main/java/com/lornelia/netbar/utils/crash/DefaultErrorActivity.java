/*
 * Shows a crash screen whose buttons act on settings that CustomActivityOnCrash packed into the
 * launching Intent: a restart class, an event listener and whether error details may be shown.
 * onCreate inflates the layout, binds the three views through findViews, then wires each button
 * from those settings. The details dialog and the clipboard copy each read the full error text
 * again from the same Intent. The class also implements the AutoSize library's CancelAdapt marker.
 */
package com.lornelia.netbar.utils.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.netbar.R;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Default error activity that shows the error details.
 */
public final class DefaultErrorActivity extends Activity implements CancelAdapt {



    /**{@inheritDoc}*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_crash_tip);

        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before any listener is set, or the fields would still be null.
        findViews();

        //获取自定义error sdk相关设置
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        // Either value may be absent from the Intent; a null restart class selects the close
        // branch below, and the listener is passed on as it is.
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());


        //重启activity打开或关闭app
        if (restartActivityClass != null) {
            // Only this branch changes the label; in the else branch the layout's own text stays,
            // while a tap closes the app.
            tv_restart_app.setText(R.string.dl_program_crash_occurred_restart_app);
            tv_restart_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    // The new Intent targets the restart class; restarting and notifying the
                    // listener are left to CustomActivityOnCrash.
                    CustomActivityOnCrash.restartApplicationWithIntent(DefaultErrorActivity.this, intent, eventListener);
                }
            });
        } else {
            tv_restart_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, eventListener);
                }
            });
        }

        //详细
        if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            btn_more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's message TextView exists only once the dialog is shown, which is
                    // why findViewById is chained after show().
                    TextView tv = (TextView)new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.dl_program_crash_occurred_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.dl_program_crash_occurred_details_close, null)
                            .setNeutralButton(R.string.dl_program_crash_occurred_details_copy, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copyErrorToClipboard();
                                    Toast.makeText(DefaultErrorActivity.this, R.string.dl_program_crash_occurred_details_copied, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show().findViewById(android.R.id.message);

                    // The size is set in raw pixels, so 33 stays 33 pixels whatever the density or
                    // the user's font scale.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,33);
                }
            });
        } else {
            // With details disabled, the button leaves the layout entirely, so no details dialog
            // can be opened.
            btn_more_info.setVisibility(View.GONE);
        }

        btn_close_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only this activity; unlike the restart view, it does not go through
                // CustomActivityOnCrash.closeApplication.
                finish();
            }
        });
    }

    private TextView tv_restart_app;
    private Button btn_more_info;
    private Button btn_close_app;

    private void findViews() {

        tv_restart_app = (TextView) findViewById(R.id.tv_restart_app);
        btn_more_info = (Button) findViewById(R.id.btn_more_info);
        btn_close_app = (Button) findViewById(R.id.btn_close_app);

    }

    /**
     * Copies the same full error text that the dialog shows; the deprecated text clipboard used
     * below API 11 is what the suppression covers.
     */
    @SuppressWarnings("deprecation")
    private void copyErrorToClipboard() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.dl_program_crash_occurred_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(errorInformation);
        }
    }
}
