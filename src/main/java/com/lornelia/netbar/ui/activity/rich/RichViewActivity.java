/*
 * Shows one news article, chosen by id, in a WebView together with its summary, date and view
 * count. startActivity passes the id as an Intent extra, and initView binds the text views.
 * initData first configures the WebView, then posts the id with an MD5 auth field to the detail
 * endpoint. On success the article HTML is wrapped with a style block and an image-resizing script
 * and loaded, and the title bar, summary, date and view count are filled. When the page finishes,
 * the WebView is resized to its content height.
 */
package com.lornelia.netbar.ui.activity.rich;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.News;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class RichViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id and the parsed article fields are static, so every instance shares them and they keep
     * the last article's values after this activity is gone.
     */
    private static String newsId;
    private WebView mWebView;
    /**
     * Script appended after the article HTML; initWebView sets it, so initWebView must run before
     * the success callback reads it.
     */
    private String js;
    private static String getRichContent;
    private static String getRichTIMES;
    private static String getRichVIEWS;
    private static String getTITLE;
    private static String getRichDESC;
    private static String getRichUrl;
    /**
     * Extra key written by startActivity and read by initData.
     */
    public static String RICH_NEWS_ID = "news_id";
    public static String RICH_DESC = "rich_desc";
    public static String RICH_CONTENT = "rich_content";
    public static String RICH_TIMES = "rich_times";
    public static String RICH_VIEWS = "rich_views";
    public static String TITLE = "title";
    /**
     * Filled through RichViewActivity_ViewBinding when initView calls ButterKnife.bind; mTvDesc
     * shows the article brief.
     */
    TextView mTvDesc;
    TextView mTvTimes;
    TextView mTvViews;


    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fills mTvDesc, mTvTimes and mTvViews; they stay null until this runs.
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs before the request so that mWebView and js are both set by the time a response is
        // handled.
        initWebView();


        if (getIntent() != null) {
            // Each branch below stops the loading indicator: empty id, success and failure.
            startLoading();
            newsId = getIntent().getStringExtra(RICH_NEWS_ID);
            // A missing or empty id shows a failure toast and sends no request, so the WebView
            // stays blank.
            if (TextUtils.isEmpty(newsId)) {
                stopLoading();
                toastLong("获取失败，请重试");
                return;
            } else {
                //新闻详情数据接口
                HashMap<String, String> params = new HashMap<>();
                params.put("id", newsId);
                // The auth value is the MD5 of what AuthUtil.getAuth derives from the map, so
                // every other parameter must be put first; one added afterwards would not be part
                // of its input.
                params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
                DLRequestManger.Api(this)
                    .getPostDetail(params, new ResponseCallback<News>() {
                                @Override
                                public void onSuccess(News data) {
                                    if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1089, new Class[]{News.class}, Void.TYPE).isSupported) {
                                        // A null body or null data skips all view updates but
                                        // still stops the loading indicator.
                                        if (data != null && data.getData() != null) {
                                            getRichContent = data.getData().getDesc();
                                            getRichTIMES = data.getData().getCtime() + "";
                                            getRichVIEWS = data.getData().getPv() + "";
                                            // Concatenating with "" turns a null title or brief
                                            // into the text "null", so the emptiness checks below
                                            // catch only a truly empty string for these;
                                            // getRichContent is not converted and can stay null.
                                            getTITLE = data.getData().getTitle() + "";
                                            getRichDESC = data.getData().getBrief() + "";
                                            // Forces paragraph and span text to 18px dark grey at
                                            // 1.5 line height, and makes images full width and
                                            // centred, with !important overriding the article's
                                            // own inline styles.
                                            String head = "<style>\n" + "    " +
                                                "p,span{\n" + "        font-size: 18px !important; color:#333333 !important; " +
                                                "line-height:1.5em !important;" + "font-family: \"Microsoft YaHei\"!important;;\n" + "    " +
                                                "}img{\n" + "        width: 100% !important;\n" + "        margin: 0 auto;\n" + "    }" + "\n" +
                                                "</style>";
                                            getRichUrl = head + getRichContent;

                                            // The page, title bar and analytics event all need
                                            // both content and title; if either is empty, only the
                                            // text fields below can change.
                                            if (!TextUtils.isEmpty(getRichContent) && !TextUtils.isEmpty(getTITLE)) {
                                                // With a null base URL the page loads as
                                                // about:blank, so relative paths in the article have
                                                // no site to resolve against. js is appended last,
                                                // so its loop runs after every img element exists.
                                                mWebView.loadDataWithBaseURL(null, getRichUrl + js, "text/html", "UTF-8", null);
                                                mTitlebar.setTitle(getTITLE);
                                                DLAnalyUtil.putPageContent(RichViewActivity.this, getTITLE);
                                            }
                                            // All three values must be non-empty before any of the
                                            // summary, date and view count is shown.
                                            if (!TextUtils.isEmpty(getRichDESC) && !TextUtils.isEmpty(getRichTIMES + "") && !TextUtils.isEmpty(getRichVIEWS)) {
                                                mTvDesc.setText(getRichDESC);
                                                // If the timestamp cannot be formatted, the date
                                                // line is left blank rather than aborting the
                                                // callback, so the view count below is still set.
                                                try {
                                                    mTvTimes.setText(Utils.getDateToString(getRichTIMES));
                                                } catch (Exception e) {
                                                    mTvTimes.setText("");
                                                    e.printStackTrace();
                                                }
                                                // Label plus raw count; for example pv 1520 shows as
                                                // 浏览量：1520.
                                                mTvViews.setText("浏览量：" + getRichVIEWS);
                                            }
                                        }
                                        stopLoading();
                                    }
                                }

                                @Override
                                public void onFail(String msg, int code) {
                                    // On failure the server message is shown in a short toast and
                                    // nothing is loaded.
                                    if (!PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1090, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        stopLoading();
                                        toastShort(msg);
                                    }
                                }
                            }
                        );
            }
        }

        // Installed after the request is issued; it only adds the resize step and leaves link
        // handling to the WebViewClient defaults.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (!PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1092, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                    super.onPageFinished(view, url);
                    // 按内容高度调整 WebView 高度
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1093, new Class[0], Void.TYPE).isSupported) {
                                // A spec of 0 is UNSPECIFIED with no size, so the WebView reports
                                // its full content height; for example, a measured 3200 pixels
                                // becomes a fixed layout height of 3200.
                                mWebView.measure(0, 0);
                                int height = mWebView.getMeasuredHeight();
                                ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                                params.height = height;
                                mWebView.setLayoutParams(params);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Finds the rich_webViewx view and applies the display settings: JavaScript on for the image
     * script, no page zoom, single-column layout, no DOM storage and no cache.
     */
    private void initWebView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1085, new Class[0], Void.TYPE).isSupported) {
            try {
                mWebView = (WebView) findViewById(R.id.rich_webViewx);
                WebSettings settings = mWebView.getSettings();
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setSupportZoom(false);//能否缩放
                settings.setBuiltInZoomControls(true);//显示缩放按钮
                settings.setJavaScriptEnabled(true);

                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                settings.setJavaScriptCanOpenWindowsAutomatically(false);
                settings.setDomStorageEnabled(false);
                // With LOAD_NO_CACHE, resources the article references are fetched from the
                // network each time.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                String userAgent = settings.getUserAgentString();
                // The marker is appended directly to the default agent string, with no separating
                // space.
                settings.setUserAgentString(userAgent + "DLBrowser");
                settings.setUseWideViewPort(false);
                //设置缩放至屏幕的大小
                settings.setLoadWithOverviewMode(true);
                mWebView.setVerticalScrollbarOverlay(false);
                // Runs inside the page and sets every img to full width with automatic height,
                // which keeps the aspect ratio even for images that carry explicit height
                // attributes.
                js = "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>";

                mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            } catch (Exception e) {
            }

        }
    }


    /**
     * Entry point for other screens; the id becomes the news_id extra that initData reads.
     */
    public static void startActivity(Context context, String id) {
        if (!PatchProxy.proxy(new Object[]{context, id}, null, changeQuickRedirect, true, 1086, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(context, RichViewActivity.class);
            intent.putExtra(RICH_NEWS_ID, id);
            context.startActivity(intent);
        }
    }

    @Override
    public int initLayout() {
        // Layout expected to contain rich_webViewx and the three text view ids bound by
        // RichViewActivity_ViewBinding.
        return R.layout.activity_rich_view;
    }
}
