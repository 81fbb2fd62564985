/*
 * The calling form must register its callback through setDeteleCallBack before launching, since
 * deletions are reported through that static field, not through an activity result. Every click,
 * back or delete, finishes the screen; only a delete with a valid position and a registered
 * callback also reports the index.
 */
package com.lornelia.netbar.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornelia.netbar.R;

import java.io.File;

/**
 * Full-screen view of one picked picture of the "request a new game" form
 * (GetNewGameActivity), with a delete button. Extras: "position" (index in the form's list) and
 * "path" (the picture file). Deleting tells the registered DeteleCallBack the position and closes.
 */
public class ShowImageViewActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_POSITION = "position";
    public static final String KEY_PATH = "path";

    /** The form that listens for deletions; set by the form, held until replaced. */
    private static DeteleCallBack sDeteleCallBack;

    /**
     * -1 means no position came in the extras; a delete then reports nothing.
     */
    private int mPosition = -1;

    public interface DeteleCallBack {
        void onDelete(int index);
    }

    public static void setDeteleCallBack(DeteleCallBack callBack) {
        sDeteleCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_view);
        ImageView image = (ImageView) findViewById(R.id.iv_show_image);
        findViewById(R.id.iv_show_image_back).setOnClickListener(this);
        findViewById(R.id.tv_show_image_delete).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        String path = null;
        if (extras != null) {
            mPosition = extras.getInt(KEY_POSITION, -1);
            path = extras.getString(KEY_PATH);
        }
        // Without a path the image view stays empty, but delete still works if a position was
        // given.
        if (path != null) {
            Glide.with(this).load(new File(path)).into(image);
        }
    }

    @Override
    public void onClick(View v) {
        // The reported index is the one from the extras, passed on unchanged before finish().
        if (v.getId() == R.id.tv_show_image_delete && mPosition >= 0 && sDeteleCallBack != null) {
            sDeteleCallBack.onDelete(mPosition);
        }
        finish();
    }
}
