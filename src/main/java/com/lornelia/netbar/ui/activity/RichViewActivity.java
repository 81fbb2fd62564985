/*
 * Shows one article inside an activity. startActivity packs the content, title, description, time
 * and view count into intent extras. initData reads them back into static fields and prepends a
 * style block to the content. It appends the image-scaling script that initWebView stores in js,
 * then loads the result into the web view. It fills the description, formatted time and view-count
 * labels when all three are present, and finally passes the title to DLAnalyUtil.putPageContent.
 */
package com.lornelia.netbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class RichViewActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivity and initData; each value must be written and read under
     * the same constant.
     */
    public static String RICH_CONTENT = "rich_content";
    public static String TITLE = "title";
    public static String RICH_DESC = "rich_desc";
    public static String RICH_TIMES = "rich_times";
    public static String RICH_VIEWS = "rich_views";
    /**
     * These are static, so every instance shares them and they keep the values from the last page
     * opened.
     */
    private static String getRichContent;
    private static String getTITLE;
    private static String getRichUrl;
    private static String getRichDESC;
    private static String getRichTIMES;
    private static String getRichVIEWS;

    @BindView(R.id.rich_webViewx)
    WebView mWebView;

    @BindView(R.id.tv_rich_title)
    TextView mTvDesc;

    @BindView(R.id.tv_rich_times)
    TextView mTvTimes;

    @BindView(R.id.tv_rich_views)
    TextView mTvViews;

    /**
     * A null argument comes back as null from getStringExtra; a null or empty content or title
     * leaves the page blank.
     */
    public static void startActivity(Context context, String richContent, String title, String richDesc, String richTimes, String richViews) {
        Intent intent = new Intent(context, RichViewActivity.class);
        intent.putExtra(RICH_CONTENT, richContent);
        intent.putExtra(TITLE, title);
        intent.putExtra(RICH_DESC, richDesc);
        intent.putExtra(RICH_TIMES, richTimes);
        intent.putExtra(RICH_VIEWS, richViews);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_rich_view_x5;
    }

    @Override
    public void initView() {
        // The annotated view fields stay null until this bind runs.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData() {
        // Runs before loading so js already holds the image script when it is appended to the
        // markup.
        initWebView();
        if (getIntent() != null) {
            getRichContent = getIntent().getStringExtra(RICH_CONTENT);
            getTITLE = getIntent().getStringExtra(TITLE);
            getRichDESC = getIntent().getStringExtra(RICH_DESC);
            // The style forces paragraph and span font size, colour and line height, and
            // full-width images. It is built before the emptiness check but only used when content
            // and title are both non-empty.
            getRichUrl = "<style>\n" +
                    "    p,span{\n" +
                    "        font-size: 18px !important; color:#333333 !important; line-height:1.5em !important;font-family: \"Microsoft YaHei\"!important;;\n" +
                    "    }img{\n" +
                    "        width: 100% !important;\n" +
                    "        margin: 0 auto;\n" +
                    "    }\n" +
                    "</style>" + getRichContent;
            getRichTIMES = getIntent().getStringExtra(RICH_TIMES);
            getRichVIEWS = getIntent().getStringExtra(RICH_VIEWS);
            // If either content or title is empty, nothing is loaded and the title bar keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(getRichContent) && !TextUtils.isEmpty(getTITLE)) {
                // The markup is loaded as-is with no base URL and UTF-8 encoding. The
                // title bar is only set when content is present.
                mWebView.loadDataWithBaseURL(null, getRichUrl + js, "text/html", "UTF-8", null);
                mTitlebar.setTitle(getTITLE);
            }
            // The description row is filled only when the description, time and view count all
            // pass these checks.
            if (!TextUtils.isEmpty(getRichDESC) && !TextUtils.isEmpty("" + getRichTIMES) && !TextUtils.isEmpty(getRichVIEWS) ) {
                    mTvDesc.setText(getRichDESC);
                try {
                    // If the time cannot be converted, the catch blanks the field so that the
                    // description and view count still show.
                    mTvTimes.setText(Utils.getDateToString(getRichTIMES));
                } catch (Exception e) {
                    mTvTimes.setText("");
                    e.printStackTrace();
                }
                    // The prefix is a label for the view count, followed by the raw value as
                    // passed.
                    mTvViews.setText("浏览量："+getRichVIEWS);
            }
        }
        // This also runs when the intent is null, in which case the title is the static value from
        // an earlier page, or null.
        DLAnalyUtil.putPageContent(this,getTITLE);
    }

    /**
     * Turns JavaScript on so the appended script runs, and turns zoom, DOM storage and caching
     * off. It uses a single-column layout and adds "DLBrowser" to the user agent. Any exception is
     * swallowed, and the settings applied up to that point remain.
     */
    private void initWebView() {
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setDomStorageEnabled(false);//  DOM Storage
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "DLBrowser");
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.setVerticalScrollbarOverlay(false);
            // Appended to the content to scale every image to the page width
            js = "<script type=\"text/javascript\">var " +
                    "imgs = document.getElementsByTagName('img');" +
                    "for(var i = 0; i<imgs.length; i++){" +
                    "imgs[i].style.width = '100%';" +
                    "imgs[i].style.height = 'auto';" +
                    "}</script>";
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        } catch (Exception e) {

        }

    }

    /**
     * Set only by initWebView and read when content is loaded in initData.
     */
    private String js;

    @Override
    public void onClickEvent(View view) {

    }
}
