/*
 * Drives the launch screen for SplashActivity: initFrist wires the first-start guide pager,
 * getSplashAd and upLoadOpenLog pass work to SplashModel and UserInfoApi, and swapNextActivity
 * ends the splash by opening MenuActivity. The isSwapped flag is the only state kept across calls;
 * it makes the hand-off happen at most once, whichever caller reaches it first.
 */
package com.lornelia.netbar.ui.activity.splash;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.account.UserInfoApi;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.adapter.ImageVPAdapter;

/**
 * Presenter of the launch screen: the first-start guide pages, the splash ad request, the start
 * log and the move on to the home screen.
 */
public class SplashPresent {

    private final SplashActivity activity;
    private final SplashModel model;
    /** Set once the next screen has been started, so a second skip does not start it again. */
    private boolean isSwapped = false;

    public SplashPresent(SplashActivity activity) {
        this.activity = activity;
        this.model = new SplashModel(activity);
    }

    /**
     * Opens the home screen and closes the splash. Leaving this way also marks the first-start
     * guide as seen (a user who declines the agreement leaves without it, and gets the guide and
     * the agreement again on the next start).
     */
    public void swapNextActivity() {
        // Also returns once the activity is finishing, so a call that arrives after the splash
        // began to close starts nothing.
        if (isSwapped || activity.isFinishing()) {
            return;
        }
        isSwapped = true;
        // Written before the next screen starts, so the next launch skips the guide even if this
        // process ends early.
        SPUtils.put(activity, Constant.FirstEnter_Key, false);
        Intent intent = new Intent(activity, MenuActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sets up the first-start guide: the image pages, and the entry panel that fades in while the
     * user swipes to the last page.
     */
    public void initFrist(ViewPager viewPager, final LinearLayout enterLayout, final TextView tvNovice, final TextView tvOldUsers) {
        final ImageVPAdapter adapter = new ImageVPAdapter();
        viewPager.setAdapter(adapter);
        // Keeps every guide page built, so swiping never recreates one.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // How far, in pixels, the entry panel sits below its resting place when it is fully
        // hidden.
        final int offset = activity.getResources().getDimensionPixelOffset(R.dimen.px232);
        // A single page is the last page already: the entry panel shows at once.
        if (adapter.getCount() <= 1) {
            enterLayout.setVisibility(View.VISIBLE);
        } else {
            // Hidden and disabled, so the entry buttons cannot be tapped before the last page
            // comes into view.
            enterLayout.setVisibility(View.INVISIBLE);
            tvNovice.setEnabled(false);
            tvOldUsers.setEnabled(false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With 4 pages, dragging from index 2 toward the last page at positionOffset 0.25
                // gives alpha 0.25 and translationY 0.75 × offset; resting on index 3 reports
                // offset 0, so alpha 1, translationY 0 and the buttons are enabled. Dragging back
                // from the last page reports index 2 with the offset falling from 1 to 0, which
                // fades the panel out and disables the buttons.
                if (position == adapter.getCount() - 1) {
                    enterLayout.setAlpha(1 - positionOffset);
                    enterLayout.setTranslationY(positionOffset * offset);
                    tvNovice.setEnabled(true);
                    tvOldUsers.setEnabled(true);
                } else if (position == adapter.getCount() - 2) {
                    // The panel starts INVISIBLE, so the first drag toward the last page makes it
                    // visible before the alpha takes effect.
                    if (enterLayout.getVisibility() != View.VISIBLE) {
                        enterLayout.setVisibility(View.VISIBLE);
                    }
                    enterLayout.setAlpha(positionOffset);
                    enterLayout.setTranslationY((1 - positionOffset) * offset);
                    tvNovice.setEnabled(false);
                    tvOldUsers.setEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Requests the splash ad; AdManger caches it (and whether there is one) for the next start.
     */
    public void getSplashAd() {
        model.getSplashAd();
    }

    /**
     * Reports the app start ("1"; a login reports "2") for a signed-in user.
     */
    public void upLoadOpenLog() {
        // Uses the application context rather than the splash activity for the request.
        UserInfoApi.getManger(activity.getApplicationContext()).dologLogin("1");
    }
}
