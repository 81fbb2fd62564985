/*
 * Shows a web page in an in-app WebView, with the address passed in the launching Intent.
 * startActivity stores the URL under URL_TAG. onCreate lays out the screen, styles the status bar,
 * wires the back image to finish(), reads the URL and loads it. It then installs a WebViewClient
 * so further navigation stays inside the same view. Each method first lets PatchProxy take over
 * the call when a patch reports support.
 */
package com.lornelia.netbar.ui.activity.webactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetBarWebViewActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WebView webView;
    private String url="";
    private ImageView iv_back;
    /**
     * Extra key written by startActivity and read in onCreate. The leading space is part of the
     * key, so both sides must use this constant rather than retyping the text.
     */
    public static String URL_TAG=" url_tag";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1313,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_bar_web_view);
        // ADJUST_PAN shifts the window so that a focused input stays visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTransparent(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1315,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);

        if (getIntent()!=null) {
            url = getIntent().getStringExtra(URL_TAG);
        }
        // A null or empty URL only produces a toast; execution continues to loadUrl below.
        if (TextUtils.isEmpty(url)) {
            DLToast.getInsance(this).toast("无效的地址");
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false,
                        1316, new Class[]{WebView.class, String.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Public entry point that wraps the URL in an Intent under URL_TAG. Because the method is
     * static, PatchProxy receives null as the instance and true as the static flag.
     */
    public static void startActivity(Context context,String url){
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 1314,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        Intent intent=new Intent(context,NetBarWebViewActivity.class);
        intent.putExtra(URL_TAG,url);
        context.startActivity(intent);
    }


}
