/*
 * Runs an in-app browser page on the Tencent X5 WebView, with a JavaScript bridge named "zstech"
 * for the page to call. The static starters pack the title, URL and share options into intent
 * extras. initView then configures the WebView, reads those extras, writes the stored auth token
 * into a cookie and loads the URL. The WebViewClient keeps mPageUrl in step with each navigation
 * and routes special URLs to other apps. Each bridge method first checks isAppPage against
 * mPageUrl, so only the app's own hosts can drive it. File-chooser callbacks and Umeng share and
 * auth results are held until onActivityResult delivers them.
 */
package com.lornelia.netbar.ui.activity.webactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.account.AccountManger;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.BaseURL;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.PartnerLoginInfo;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.connect.ConnectServiceMannger;
import com.lornelia.netbar.network.DLMainRequest;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.ui.activity.MenuActivity;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.userbind.BindAccountModel;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.OneBtnDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implementing DownloadListener lets initWebView register this activity as the WebView's download
 * handler. The CancelAdapt marker from the AutoSize library turns off that library's screen
 * adaptation for this activity.
 */
public class WebViewActivity extends BaseActivity implements DownloadListener, CancelAdapt {

    /**
     * Intent extra keys read in initTitleAndGetUrl. newPage reuses TITLE_KEY and URL_KEY when it
     * opens a nested page.
     */
    public static final String TITLE_KEY = "webViewAct_title";
    public static final String URL_KEY = "webViewAct_url";
    public static final String KEY_IS_SHARE = "com.lornelia.cloud.activity.WebViewActivity.KEY_IS_SHARE";
    public static final String SHARE_TITLE_KEY = "webViewAct_share_title" ;
    public static final String SHARE_DESC_KEY = "webViewAct_share_desc";
    public static final String Share_Key = "webViewAct_share";

    ProgressBar mProgressBar;

    WebView mWebView;
    private String title;
    private String url;
    public UMShareAPI mUmShareAPI;
    /**
     * Makes onResume reload the page. It starts false and nothing in this class sets it.
     */
    private boolean mNeedRefreshPage = false;

    /**
     * Pending callback for the older openFileChooser path. It is stored before the picker starts
     * and answered and cleared in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes that tell onActivityResult which pending callback to answer: 1 for
     * mUploadMessage and 2 for mUploadMessageForAndroid5.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    private File externalDataDir;
    private File cameraDataDir;
    /**
     * Path of the photo file given to the camera by the latest createCameraIntent call.
     * onActivityResult reads it when a camera result comes back with no intent data.
     */
    private String mCameraFilePath;

    private static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)" + "((?:" + "http" + "|" + "https" + "|" + "file" + "):" + "(?:" + "\\/\\/" +
                    ")" + "|" + "(?:" + "inline" + "|" + "data" + "|" + "about" + "|" + "javascript" + "):"
                    +
                    ")(.*)");

    /**
     * Set in initTitleAndGetUrl. checkUrlLoading needs that to have run first, because it writes
     * the login cookie before every navigation.
     */
    private CookieManager cookieManager;
    /**
     * Used as the intent extra key, not as a flag value. Its text is "true".
     */
    public static final String IF_CHECK_TOKEN = "true";

    private String share_desc;
    private String shareTitle;
    /**
     * Set to 1 each time the page calls getDeviceInfo.
     */
    private int tag_system_info;
    /**
     * Taken from the IF_CHECK_TOKEN extra, defaulting to true. When false, getUserinfo skips the
     * account fetch.
     */
    private boolean ifCheckToken = true;

    /**
     * Overwritten in getUserinfo from the stored privacy flag.
     */
    private boolean isFirstEnter = true;

    // the page shown, set on the main thread for the bridge methods, which JS calls on another thread
    private volatile String mPageUrl;

    @Override
    public int initLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Opens a page with no custom share texts. A null title is left out, so the title bar falls
     * back to the app name.
     */
    public static void startActivity(Context context, String title, String url, boolean isShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (title != null) {
            intent.putExtra(TITLE_KEY, title);
        }
        intent.putExtra(URL_KEY, url);
        intent.putExtra(KEY_IS_SHARE, isShare);
        // NEW_TASK lets callers pass a non-activity Context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the first starter, plus the share title and description that doShare prefers over
     * the page title and the default description.
     */
    public static void startActivity(Context context, String title, String url, String shareTitle,String share_desc, boolean isShare){
        Intent intent = new Intent(context, WebViewActivity.class);
        if (title != null) {
            intent.putExtra(TITLE_KEY, title);
        }
        intent.putExtra(URL_KEY, url);
        intent.putExtra(KEY_IS_SHARE, isShare);
        intent.putExtra(SHARE_TITLE_KEY,shareTitle);
        intent.putExtra(SHARE_DESC_KEY,share_desc);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Lets callers turn off the account refresh in getUserinfo by passing ifCheckToken false.
     */
    public static void startActivity(Context context, String title, String url, boolean isShare, boolean ifCheckToken) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (title != null) {
            intent.putExtra(TITLE_KEY, title);
        }
        intent.putExtra(URL_KEY, url);
        intent.putExtra(KEY_IS_SHARE, isShare);
        intent.putExtra(IF_CHECK_TOKEN, ifCheckToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page on return only when the flag is set.
        if (mNeedRefreshPage) {
            mWebView.reload();
        }
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Bridge call for a finished authorization. It shows a toast, opens MenuActivity, stores "0"
     * under "user_auth_state" and closes this page.
     */
    @JavascriptInterface
    public void backHome() {        //授权成功时 跳转到首页
        if (!isAppPage()) {
            return;
        }
        DLToast.getInsance(this).toast(getString(R.string.user_auth_success));
        startActivity(new Intent(this, MenuActivity.class));
        SPUtils.put(this, "user_auth_state", "0");
        finish();
    }

    /**
     * Invite code cut from the last URL passed to newShare. It is stored here and handed to that
     * share's listener.
     */
    String iCode = "";        //用户iCode

    /**
     * The order matters. initWebView attaches the clients and the bridge before initTitleAndGetUrl
     * starts the first load, so that load already goes through them. getUserinfo runs last.
     */
    @Override
    public void initView() {
        //初始化，配置webview
        try {
            ButterKnife.bind(this);
            initWebView();
            initTitleAndGetUrl();
            getUserinfo();
        } catch (Exception e) {
            // Any exception during setup shows a one-button error dialog whose button closes the
            // activity.
            OneBtnDialog.show(this, getString(R.string.webview_hint_err), new OneBtnDialog.OCallBack() {
                @Override
                public void oneBtnClicked() {
                    finish();
                }
            });
        }

    }

    /**
     * 获取URL，并初始化标题
     */
    private void initTitleAndGetUrl() {
        // Reads every extra before anything is loaded. The URL may still change below.
        title = getIntent().getStringExtra(TITLE_KEY);
        url = getIntent().getStringExtra(URL_KEY);
        shareTitle = getIntent().getStringExtra(SHARE_TITLE_KEY);
        share_desc = getIntent().getStringExtra(SHARE_DESC_KEY);
        ifCheckToken = getIntent().getBooleanExtra(IF_CHECK_TOKEN, true);
        // Payment pages get the current token appended URL-encoded as "&token=…". The "&" assumes
        // the URL already carries a query string.
        if (!TextUtils.isEmpty(url) && url.contains("recharge")) {
            url = url + "&token=" + URLEncoder.encode(AuthUtil.getToken());
        }
        boolean is_share = getIntent().getBooleanExtra(KEY_IS_SHARE, false);
        boolean isLocalUrl = false;
        // The page needs a stored auth token unless it is one of the two protocol/privacy pages,
        // which can be shown before login.
        boolean noToken = TextUtils.isEmpty((String) SPUtils.get(this, getString(R.string.auth_token), ""));
        if (noToken) {
            if (url.equals(Constant.NERBAR_SERVICE_PROTOCOL) || url.equals(Constant.NETBAR_PRIVACY_DECLARE)) {
                isLocalUrl = true;
            }
        }
        // Without a token on any other page, tokenInvalid is called and the method returns before
        // any cookie, title or load is set up.
        if (noToken && !isLocalUrl) {
            ExceptionHandle.tokenInvalid();
            return;
        }
        // Cookie "ZSINFO=<token>" sent with the page. The token is read from preferences under the
        // auth_token string key.
        String value = "ZSINFO=" + SPUtils.get(this, getString(R.string.auth_token), "");
        cookieManager = CookieManager.getInstance();
        // Clears old session cookies before the new one is set, so a previous login's cookie is
        // not sent along. API 21 and later use removeSessionCookies/flush; older versions use the
        // CookieSyncManager path.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);

        // This value matches the "61" that getAppVersion returns to the page.
        cookieManager.setCookie(url, "versionCode=61");

        // Shows the app name when no title was given. For share pages, the title field itself also
        // falls back to app_name so that doShare has a share title.
        mTitlebar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.about_app_name) : title);
        if (is_share) {
            mTitlebar.getmTvRight().setText(getString(R.string.share));
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
        } else {
            mTitlebar.getmTvRight().setVisibility(View.GONE);
        }
        mTitlebar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action codes: 1 and 2 close the page, 3 and 4 open the share board.
                // Any other code is ignored.
                switch (action) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 3:
                    case 4:
                        doShare();
                        break;
                }
            }
        });
        DLog.d("lmmweb", "url is " + url);
        // Set before loadUrl so that bridge calls made before onPageStarted fires already check
        // against the first URL.
        mPageUrl = url;
        mWebView.loadUrl(url);
    }

    /**
     * 分享
     */
    private void doShare() {
        // Shows a share board for QQ, QZONE, WEIXIN and WEIXIN_CIRCLE. Only after a platform is
        // picked does it build the link share and send it through shareListener.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);

        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.netbar_launcher);
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                , SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(getString(R.string.from_app_name))
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Uses the url field, so on payment pages the shared link includes the
                        // appended token.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(TextUtils.isEmpty(shareTitle) ? title : shareTitle);
                        // Thumbnail is the launcher icon flattened onto white by changeColor.
                        web.setThumb(new UMImage(WebViewActivity.this, changeColor(bitmap)));
                        web.setDescription(TextUtils.isEmpty(share_desc) ? getString(R.string.app_name) : share_desc);
                        new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
                    }
                }).open(config);
    }

    /**
     * Shared by doShare and share. It only logs each share event.
     */
    UMShareListener shareListener = new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            GSLog.info( "shareListener onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            GSLog.info( "shareListener onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            GSLog.info( "shareListener onError "+ throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            GSLog.info( "shareListener onCancel ");
        }
    };

    /**
     * 初始化Webview配置
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        //配置WebView
        try {
            // Turns on JavaScript, DOM storage, zoom and wide viewport. LOAD_NO_CACHE fetches
            // every resource from the network.
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String userAgentString = webSettings.getUserAgentString();
            // "DLBrowser" is appended with no separator to the existing user agent, so pages can
            // detect this app.
            webSettings.setUserAgentString(userAgentString + "DLBrowser");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.setDownloadListener(this);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mPageUrl = url;
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view,
                                                        final String url) {
                    // Payment-app links are handed to the system. If no app handles them,
                    // startActivity throws and a dialog offers the install page instead.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(WebViewActivity.this)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Uri alipayUrl = Uri
                                                            .parse("https://d.alipay.com");
                                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                                }
                                            })
                                    .setNegativeButton("取消", null).show();
                        }
                        // Returning true stops the WebView from loading the scheme itself.
                        return true;
                    } else {
                        // Every other URL is decided by checkUrlLoading.
                        return checkUrlLoading(view, url);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    MLog.i("BY", "web err0:" + description);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    MLog.d("BY", "web ERROR = " + error.toString());
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    MLog.d("BY", "web onReceivedHttpError " + errorResponse.getData());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MLog.d("BY", "errResponse code: " + errorResponse.getStatusCode());
                    }
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    if (View.GONE != mProgressBar.getVisibility()) {
                        ViewUtils.fadeOut(mProgressBar, true);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        if (mWebView != null && mWebView.getSettings() != null
                                && !mWebView.getSettings()
                                .getLoadsImagesAutomatically()) {
                            mWebView.getSettings()
                                    .setLoadsImagesAutomatically(true);
                        }
                    }
                }
            });

            // Drives the progress bar and answers file inputs on the page.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    mUploadMessageForAndroid5 = filePathCallback;
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType("*/*");
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                    return true;
                }

                // Older file-input entry points, one per signature the WebView may call. The first
                // two offer camera and camcorder as well as files.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    mUploadMessage = uploadMsg;
                    startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    mUploadMessage = uploadMsg;
                    startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    // This variant offers files only, with no camera entries.
                    startActivityForResult(Intent.createChooser(i, "uploadAvatar saveNewPwd"), FILECHOOSER_RESULTCODE);
                }

                // Above 95 the bar fades out. Otherwise it is shown and set to the value, for
                // example 40 shows a bar at 40 and 96 starts the fade.
                public void onProgressChanged(WebView view, int progress) {
                    Log.i("ming", "progress;" + progress);
                    if (progress > 95) {
                        if (View.GONE != mProgressBar.getVisibility()) {
                            ViewUtils.fadeOut(mProgressBar, true);
                        }
                    } else {
                        if (mProgressBar.getVisibility() != View.VISIBLE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(progress);
                    }
                    super.onProgressChanged(view, progress);
                }
            });
            //JS调用安卓方法
            mWebView.addJavascriptInterface(this, "zstech");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(0);
            }

            // Below KitKat images start off and onPageFinished turns them on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                mWebView.getSettings().setLoadsImagesAutomatically(false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a chooser whose main entry is GET_CONTENT for any type, with photo and video capture
     * added as extra choices.
     */
    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera and camcorder options.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        Intent chooser = createChooserIntent(createCameraIntent(), new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE));
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Wraps the given intents as initial choices of a system chooser titled "File Chooser". The
     * caller must still set EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * Side effect: each call creates DCIM/browser-photos if needed and sets mCameraFilePath to a
     * new "<millis>.jpg" there, which the camera writes into.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * Returns true when the load is handled here, by another app or by an explicit loadUrl, and
     * false to let the WebView load the URL itself.
     */
    private boolean checkUrlLoading(WebView view, String url) {
        //每次跳转前重新写入登录cookie
        String value = "ZSINFO=" + SPUtils.get(WebViewActivity.this, getString(R.string.auth_token), "");
        cookieManager.setCookie(url, value);
        Intent intent;
        try {
            // URI_INTENT_SCHEME also turns "intent:" URLs into their encoded Intent. A malformed
            // URI is left to the WebView.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Log.w("WebViewClient", "Bad URI " + url + ": " + ex.getMessage());
            return false;
        }
        // No activity resolves the URI, and the method returns true, so the WebView does not try
        // to load it either.
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            String packagename = intent.getPackage();
            if (packagename != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            }
            return true;
        }
        // BROWSABLE, together with clearing the component and selector, limits the intent to
        // activities that accept web links rather than any component the URL names.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        // Another app is tried when the scheme is not a web scheme, or when an app has registered
        // for specific hosts and paths of this URL.
        boolean accepts = ACCEPTED_URI_SCHEMA.matcher(url).matches();
        if (!accepts || isSpecializedHandlerAvailable(intent)) {
            try {
                final ComponentName componentName = intent.resolveActivity(getPackageManager());
                // avoid is true when the resolved component is not a chooser (no
                // "ResolverActivity") and not "UCMobile", or when it is "HwResolverActivity".
                boolean avoid = (componentName != null && !componentName.toString().contains("ResolverActivity")
                        && !componentName.toString().contains("UCMobile")
                ) || (componentName != null && componentName.toString().contains("HwResolverActivity"));
                // If the resolved handler is a browser activity, the URL stays in this WebView
                // instead of leaving the app.
                if (componentName != null && componentName.toString().contains("com.vivo.browser.MainActivity")
                        || componentName != null && componentName.toString().contains("BrowserActivity")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // startActivityIfNeeded with request code -1 returns true only if another
                    // activity was started.
                    if (avoid && startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached when another app cannot or should not take the URL. The WebView then loads it
        // normally.
        return false;
    }

    /**
     * True when at least one handler's filter names both a data authority and a data path, meaning
     * an app registered for particular URLs rather than just a scheme. Filters lacking either are
     * skipped.
     */
    private boolean isSpecializedHandlerAvailable(Intent intent) {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        if (handlers == null || handlers.size() == 0) {
            return false;
        }
        for (ResolveInfo resolveInfo : handlers) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null)
                continue;
            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0)
                continue;
            return true;
        }
        return false;
    }

    /**
     * Whether the page shown is one of the app's own (on the host of its H5, static or API
     * address); the bridge answers only those.
     */
    private boolean isAppPage() {
        // Compares only the host, ignoring case, against three addresses: the H5 static host, the
        // request host and the saved "request_url" (default BaseURL.getBaseUrl()). A null or
        // hostless mPageUrl gives false.
        String host = mPageUrl == null ? null : Uri.parse(mPageUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String appUrl : new String[]{DLMainRequest.getH5StaticHost(), DLMainRequest.getHost(),
                (String) SPUtils.get(DLApplication.getAppContext(), "request_url", BaseURL.getBaseUrl())}) {
            if (host.equalsIgnoreCase(Uri.parse(appUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a nested WebViewActivity for the given URL. It has no share flag, so that page hides
     * the share button.
     */
    @JavascriptInterface
    public void newPage(String title, String url) {        //新页面打开网页
        if (!isAppPage()) {
            return;
        }
        Intent intent1 = new Intent(this, WebViewActivity.class);
        intent1.putExtra(URL_KEY, url);
        intent1.putExtra(TITLE_KEY, title);
        startActivity(intent1);
    }

    /**
     * Sends the device network info back through the page's receiveDeviceInfo function. Empty info
     * sends nothing.
     */
    @JavascriptInterface
    public void getDeviceInfo() {     //WebView调用Android方法，Android返回数据到WebView
        if (!isAppPage()) {
            return;
        }
        tag_system_info = 1;
        if (mWebView == null) {
            return;
        }
        String deviceNetInfo = NetUtil.getDeviceNetInfo(this);

        if (TextUtils.isEmpty(deviceNetInfo)) {
            return;
        }
        // Posted to the UI thread because WebView calls must run there. The null check covers a
        // page already destroyed by onDestroy.
        runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:receiveDeviceInfo('" + deviceNetInfo + "')");
            }
        });
    }

    @JavascriptInterface
    public void getDeviceWifiState() {
    }


    /**
     * Ignores empty URLs. Otherwise it passes the URL to startVideo.
     */
    @JavascriptInterface
    public void startVideoPlayer(String videoUrl) {
        if (!isAppPage()) {
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            startVideo(videoUrl);
        }
    }

    /**
     * Page-driven share. All three texts must be non-empty, and unlike doShare it uses the page's
     * title, description and link as given.
     */
    @JavascriptInterface
    public void share(String title, String descript, String url) {
        if (!isAppPage()) {
            return;
        }
        MLog.i("ming", "webview share");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(descript) || TextUtils.isEmpty(url)) {
            return;
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);

        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.netbar_launcher);

        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                , SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(getString(R.string.from_app_name))
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);
                        web.setThumb(new UMImage(WebViewActivity.this, changeColor(bitmap)));
                        web.setDescription(descript);
                        new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
                    }
                }).open(config);
    }

    /**
     * Flattens any transparency onto white and returns a new opaque ARGB_8888 bitmap. A null input
     * gives null.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        int[] pix = new int[bmpW * bmpH];
        int clr;
        int i = 0;
        for (int y = 0; y < bmpH; y++) {
            for (int x = 0; x < bmpW; x++) {
                // Pixels are read row by row, so pix[y * width + x] holds pixel (x, y). In a 2×2
                // bitmap the order is (0,0), (1,0), (0,1), (1,1).
                clr = bitmap.getPixel(x, y);
                pix[i] = getMixtureWhite(clr);
                i++;
            }
        }
        return Bitmap.createBitmap(pix, bmpW, bmpH, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blends each of red, green and blue with white by the pixel's alpha. Color.rgb then makes the
     * result fully opaque.
     */
    private static int getMixtureWhite(int clr) {
        int alpha = Color.alpha(clr);
        int red = Color.red(clr);
        int green = Color.green(clr);
        int blue = Color.blue(clr);
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    /**
     * Computes color·alpha/255 + (255 − alpha), capped at 255. Examples: alpha 255 keeps the
     * color; alpha 0 gives 255 (white); color 0 with alpha 128 gives 0 + 127 = 127.
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        int newColor = color * alpha / 255 + 255 - alpha;
        return newColor <= 255 ? newColor : 255;
    }

    /**
     * Shares straight to the platform named by type, without a board: "wechat", "wechatTimeline",
     * "QQ" or "qZone". All four arguments must be non-empty.
     */
    @JavascriptInterface
    public void newShare(String title, String descript, String url, String type) {
        if (!isAppPage()) {
            return;
        }
        MLog.i("ming", "webview share");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(descript) || TextUtils.isEmpty(url) || TextUtils.isEmpty(type)) {
            return;
        }

        SHARE_MEDIA shareMedia = null;
        if (type.equals("wechat")) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (type.equals("wechatTimeline")) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (type.equals("QQ")) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (type.equals("qZone")) {
            shareMedia = SHARE_MEDIA.QZONE;
        }

        String[] split = url.split("\\/");
        if (split != null && split.length > 3) {
            iCode = split[split.length - 2];
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // The thumbnail is the raw launcher resource, not passed through changeColor as in share.
        web.setThumb(new UMImage(WebViewActivity.this, R.mipmap.netbar_launcher));
        web.setDescription(descript);
        new ShareAction(this).setPlatform(shareMedia).withMedia(web).setCallback(new MyUMShareListener(iCode, type)).share();
    }

    /**
     * Per-share listener that carries the type, and the iCode at the time of the share, so each
     * log line names its platform.
     */
    class MyUMShareListener implements UMShareListener {

        String iCode;
        String type;

        MyUMShareListener(String iCode, String type) {
            this.iCode = iCode;
            this.type = type;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            GSLog.info("shareListener onStart " + type);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            GSLog.info("shareListener onResult " + type);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            GSLog.info("shareListener onError " + type + " " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            GSLog.info("shareListener onCancel " + type);
        }
    }

    /**
     * Lets the page close this activity.
     */
    @JavascriptInterface
    public void back() {
        if (!isAppPage()) {
            return;
        }
        finish();
    }

    /**
     * Pads the title with two spaces on each side and sets it on the UI thread. Empty strings
     * leave the title as it is.
     */
    @JavascriptInterface
    public void setCustomTitle(String str) {
        if (!isAppPage()) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            runOnUiThread(() -> {
                            mTitlebar.setTitle("  " + str + "  ");
                        }
            );
        }
    }

    /**
     * mode 1 asks before connecting, mode 2 connects through ConnectServiceMannger without leaving
     * the page, and mode 3 opens ConnectActivity at once. Any other mode does nothing.
     */
    @JavascriptInterface
    public void startGamePage(String gameId, int mode) {        //游戏启动的三种方式
        if (!isAppPage()) {
            return;
        }

        if (mode == 1) {
            final HintDialog hintDialog = new HintDialog(this);
            hintDialog.setHint(getString(R.string.please_go_play));
            hintDialog.setBtnName(getString(R.string.cancel), getString(R.string.go_now));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    // Dialog button 1 is cancel. Button 2 opens the game connection and closes
                    // this page.
                    if (which == 1) {
                        hintDialog.dismiss();
                    } else if (which == 2) {
                        ConnectActivity.startActivity(WebViewActivity.this, gameId);
                        finish();
                    }
                }
            });
            hintDialog.show();

        } else if (mode == 2) {
            ConnectServiceMannger.getManger(this).connect(gameId);
        } else if (mode == 3) {  //快连
            ConnectActivity.startActivity(this, gameId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Umeng share/auth results are forwarded first, before the file-chooser request codes are
        // checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // Cancel or no intent gives a null result.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // A camera capture returns OK with no intent, so the file at mCameraFilePath is used
            // if it exists. The media scanner is told about it so the photo shows up in the
            // gallery.
            if (result == null && intent == null
                    && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // The callback is always answered, with null on cancel, and then cleared so a later
            // result with no pending request returns early.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            // A single picked URI is wrapped in an array.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // Cancel answers with an empty array rather than skipping the callback, so the
                // page's file input is released.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MLog.d("ming", "webview onDownloadStart url: " + url);
        try {
            Uri content_url = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, content_url));
        } catch (Exception e) {
        }
    }

    //WebView处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history, skipping entries that contain "app_login.php" or
        // equal the current URL. For example, with history [A, login, B] and B current, offset −1
        // hits login and is skipped, offset −2 finds A, and the view goes back two steps.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            WebBackForwardList backForwardList = mWebView.copyBackForwardList();
            String url = null;
            String currentUrl = mWebView.getUrl();
            int backForwardCount = -1;
            // The offset grows more negative until a usable entry is found or canGoBackOrForward
            // fails. In the second case url stays null and the activity handles back instead.
            while (mWebView.canGoBackOrForward(backForwardCount) && url == null) {
                url = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + backForwardCount).getUrl();
                if (url.contains("app_login.php") || currentUrl.equals(url)) {
                    backForwardCount--;
                    url = null;
                } else {
                    break;
                }
            }
            if (url != null) {
                mWebView.goBackOrForward(backForwardCount);
            } else {
                onBackPressed();
            }
            // With exactly two history entries and the login page current, onBackPressed is also
            // called after the steps above.
            if(backForwardList.getSize() ==2 && currentUrl.contains("app_login.php")){
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a WEIXIN login through Umeng. Completed data goes to setWxAuthorBind; errors and
     * cancel are shown as toasts.
     */
    @JavascriptInterface
    public void launchWxAuthorize() {
        if (!isAppPage()) {
            return;
        }
        mUmShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo perform authorization before returning user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        mUmShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                setWxAuthorBind(data);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                toastShort(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                toastShort("授权取消");
            }
        });

    }

    /**
     * Fetches account info only after the first-run privacy flag is stored as false and
     * ifCheckToken is set. The result callback ignores its outcome.
     */
    public void getUserinfo() {
        // Defaults to true, so until the flag is stored this returns early.
        isFirstEnter = (boolean) SPUtils.get(this, Constant.FIRST_PRIVACY_KEY, true);
        if (isFirstEnter) {
            return;
        }
        if (ifCheckToken) {
            AccountManger.getManger(this).getAccountInfo(this, false, new BaseCallBack.OnUserInfoListener() {
                @Override
                public void onResult(boolean isSuccess, UserInfo info) {
                }
            });
        }
    }

    /**
     * Releases Umeng first, then tears down the WebView, and finally clears the saved "openUrl"
     * preference.
     */
    @Override
    public void onDestroy() {
        UMShareAPI.get(this).release();
        if (mWebView != null) {
            try {
                // Loads an empty page and clears history before detaching and destroying, so
                // nothing keeps running in the view.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                // Nulling the field makes the bridge methods' null checks skip calls that arrive
                // after teardown.
                mWebView = null;
            } catch (Exception e) {
            }
        }
        try {
            SPController.getInstance().setStringValue("openUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Sends the fixed version "61" to the page's receiveAppVersion function. This is the same
     * value set in the versionCode cookie.
     */
    @JavascriptInterface
    public void getAppVersion() {
        if (!isAppPage()) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        String version = "61";
        runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:receiveAppVersion(" + "'" + version + "'" + ")");
            }
        });
    }

    /**
     * Binds the returned WEIXIN account to the current user. A null or empty data map returns
     * before the loading indicator starts.
     */
    private void setWxAuthorBind(Map<String, String> data) {
        if (data == null) {
            return;
        }

        if (data.isEmpty()) {
            return;
        }

        // Every path after this calls stopLoading in one of the request callbacks.
        startLoading();

        String wx_uid = data.get("uid");
        String wx_openid = data.get("openid");
        String encodePartnerUserInfo = BindAccountModel.userInfoToJson(data);

        final PartnerLoginInfo info = new PartnerLoginInfo();
        info.setEncodePartnerUserInfo(encodePartnerUserInfo);
        info.setPlatform("4");
        info.setUid(wx_uid);
        info.setOpenid(wx_openid);

        HashMap<String, String> pa = new HashMap<String, String>();
        pa.put("mark", "1");
        pa.put("openid", info.getOpenid());
        pa.put("platform", info.getPlatform());
        pa.put("userInfo", info.getEncodePartnerUserInfo());
        pa.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        pa.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        // The auth signature is computed from the map after the other six entries are in it, so it
        // is put in last.
        pa.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(pa)));

        // On success it only stops loading. On failure it also shows the server message.
        DLRequestManger.Api(this).doBindQQAndWX(pa, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                stopLoading();

            }

            @Override
            public void onFail(String msg, int code) {
                stopLoading();
                toastLong(msg);
            }
        });
    }
}
