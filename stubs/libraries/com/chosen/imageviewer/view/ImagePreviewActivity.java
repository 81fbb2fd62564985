/*
 * Stand-in for the chat module's image viewer library (com.chosen.imageviewer, a fork of
 * SherlockGougou's BigImageViewPager): not served by any registry.
 * The viewer: the pictures side by side to swipe through (loaded with Glide), "n/total" at the
 * top, an optional download button; a tap on a picture closes it. Needs a manifest entry.
 */
package com.chosen.imageviewer.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chosen.imageviewer.tool.image.DownloadPictureUtil;

import java.util.List;

/**
 * Builds its whole layout in code: a ViewPager whose adapter makes one Glide-loaded ImageView per
 * picture, a page indicator kept in step by a page listener, and, when asked for, a save button.
 * The button hands the current page's picture to DownloadPictureUtil, using the given folder only
 * when it is non-empty. The activity finishes at once when no pictures arrive.
 */
public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_SHOW_DOWNLOAD = "showDownload";

    private List<String> images;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        final String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new ImagesAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        top.topMargin = Math.round(24 * density);
        root.addView(indicator, top);

        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWNLOAD, false)) {
            Button download = new Button(this);
            download.setText("保存");
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String image = images.get(viewPager.getCurrentItem());
                    if (folder != null && folder.length() > 0) {
                        DownloadPictureUtil.downloadPicture(ImagePreviewActivity.this, image, folder);
                    } else {
                        DownloadPictureUtil.downloadPicture(ImagePreviewActivity.this, image);
                    }
                }
            });
            FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            bottom.setMargins(0, 0, Math.round(16 * density), Math.round(24 * density));
            root.addView(download, bottom);
        }
        setContentView(root);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        viewPager.setCurrentItem(index, false);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        indicator.setText((position + 1) + "/" + images.size());
        // The indicator is hidden when there is a single picture, so "1/1" is never shown.
        indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
