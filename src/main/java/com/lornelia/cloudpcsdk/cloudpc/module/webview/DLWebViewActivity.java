/*
 * Opens an embedded web page. start packs the title, the url and the full-screen flag into the
 * intent, and onCreate reads them back to set up the bar, the WebView and the load. The WebView
 * lives from onCreate to onDestroy, where the bridge is removed and the view destroyed.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;

/**
 * The SDK's web page: a title bar (unless full screen) over a WebView. The host's WebApi is
 * exposed to the page's script as "DLWebApi". Back goes back in the page's history first.
 */
public class DLWebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start and onCreate; both must use the same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FULL_SCREEN = "fullScreen";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void start(Context context, String title, String url, boolean fullScreen) {
        Intent intent = new Intent(context, DLWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added;
        // without it Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_web);
        DLTitleBar titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        // Full screen hides the bar entirely, though the title is still set on it.
        titleBar.setVisibility(getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false) ? View.GONE : View.VISIBLE);
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int clickId, String title) {
                // Only the back and left-text clicks close the page; other title-bar clicks are
                // ignored.
                if (clickId == DLTitleBar.CLICK_BACK || clickId == DLTitleBar.CLICK_LEFT_TEXT) {
                    finish();
                }
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.dl_web_progress);
        mWebView = (WebView) findViewById(R.id.dl_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows while loading and hides at 100; for example, progress 40 shows it
                // 40 percent filled.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        WebApi webApi = DLConfig.getInstance().getWebApi();
        // With no WebApi configured, the page runs without the bridge.
        if (webApi != null) {
            mWebView.addJavascriptInterface(webApi, WebApi.JS_NAME);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing url leaves the view blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The bridge is removed before destroy, so the page's script can no longer reach the
            // host object.
            mWebView.removeJavascriptInterface(WebApi.JS_NAME);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
