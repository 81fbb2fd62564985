/*
 * Shows a swipeable full-screen gallery of image URLs passed in through an Intent. It opens at a
 * chosen index, shows a "current/total" counter and offers to download the image being viewed.
 * startActivity packs the list and index into extras. initView binds the views; initData then
 * reads the extras, builds a PhotoViewPagerAdapter over the list, and wires the pager, long
 * presses, the download icon and the back icon. The page listener keeps now_image_url in step with
 * the pager, and showDownDialog downloads whatever that field holds once the user confirms.
 */
package com.lornelia.netbar.ui.activity.photoview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chosen.imageviewer.tool.image.DownloadPictureUtil;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * URL list from the "imgInfoList" extra, shared by reference with the pager adapter and
     * indexed by position in the page listener.
     */
    private ArrayList<String> imageList;
    /**
     * Index to open at, from the "imgIndex" extra; it stays 0 when the extra is absent.
     */
    private int imgPosition = 0;
    /**
     * Updated by the page listener. The download dialog saves whatever URL this holds when the
     * user confirms.
     */
    private String now_image_url;

    // Bound by PhotoViewActivity_ViewBinding
    ViewPager mPhotoPager;
    TextView mTvPageSize;
    ImageView mIVDown;
    ImageView mIvBack;

    @Override
    public int initLayout() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void initView() {
        // When PatchProxy reports the call as supported, a patch has handled it and the normal
        // body is skipped. The same guard, with its own number, opens most methods below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fills the four view fields through PhotoViewActivity_ViewBinding; initData dereferences
        // those fields, so it has to run after this binding.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both keys must match the ones written by startActivity.
        if (getIntent() != null){
            imageList = getIntent().getStringArrayListExtra("imgInfoList");
            imgPosition = getIntent().getIntExtra("imgIndex", 0);
        }

        // An empty list shows a toast and leaves the pager without an adapter, but the download
        // and back icons below are still wired.
        if (!imageList.isEmpty()) {
            PhotoViewPagerAdapter pagerAdapter = new PhotoViewPagerAdapter(this, imageList);
            mPhotoPager.setAdapter(pagerAdapter);

            // onPageScrolled fires repeatedly during a swipe, so the URL and counter are refreshed
            // on every step. Its position is the leftmost visible page, while the label uses
            // getCurrentItem: dragging from index 2 back toward 1 reports position 1 throughout.
            mPhotoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 1047, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    now_image_url = imageList.get(position);
                    // Converts the 0-based current item into a 1-based label, so item 1 of 5 shows
                    // "2/5".
                    mTvPageSize.setText(String.valueOf((mPhotoPager.getCurrentItem() + 1) + "/" + imageList.size()));
                }
            });

            // The first label is 1-based like the scroll counter, so opening at index 2 of 5
            // shows "3/5".
            mTvPageSize.setText((imgPosition + 1) + "/" + imageList.size());
            // Moves the pager to the starting page, which the counter text above already
            // describes.
            mPhotoPager.setCurrentItem(imgPosition);
            // Only long presses do anything; the plain tap callback is empty.
            pagerAdapter.setOnImageClickListener(new PhotoViewPagerAdapter.onImageLayoutOnClickListener() {
                @Override
                public void setOnImageOnClik() {

                }

                @Override
                public void setLongClick(String clickImageUrl) {
                    if (PatchProxy.proxy(new Object[]{clickImageUrl}, this, changeQuickRedirect, false, 1048, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showDownDialog();
                }
            });
        } else {
            toastLong("加载失败，请重试");
        }

        // The download icon opens the same confirmation dialog as a long press on a page.
        mIVDown.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1049, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showDownDialog();
            }
        });

        mIvBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1050, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Closing the activity returns to whichever screen launched it.
                finish();
            }
        });
    }

    /**
     * Entry point for other screens; the extra keys written here are the ones initData reads back.
     */
    public static void startActivity(Context context, ArrayList<String> imgUrlList, int position) {
        if (PatchProxy.proxy(new Object[]{context, imgUrlList, Integer.valueOf(position)}, null, changeQuickRedirect, true, 1044, new Class[]{Context.class, ArrayList.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imgInfoList", imgUrlList);
        intent.putExtra("imgIndex", position);
        context.startActivity(intent);
    }

    private void showDownDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new dialog is built on each request; the listener closes it in both branches, so none
        // is left showing.
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setHint("下载此图片到本地吗");
        messageDialog.setBtnName("取消", "确定");
        messageDialog.show();
        messageDialog.setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int whichButtonClicked) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(whichButtonClicked)}, this, changeQuickRedirect, false, 1051, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The value 2 dismisses the dialog and hands the current URL to
                // DownloadPictureUtil; any other value only dismisses it.
                if (whichButtonClicked == 2) {
                    // 确定
                    messageDialog.dismiss();
                    DownloadPictureUtil.downloadPicture(PhotoViewActivity.this, now_image_url);
                } else {
                    messageDialog.dismiss();
                }
            }
        });
    }
}
