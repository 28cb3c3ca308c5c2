/*
 * Shows a web page in a Tencent X5 WebView. The page address arrives as the "url" extra that start
 * sets. init attaches the chrome client, applies the settings and attaches the page client, then
 * loads the address. When the page asks to upload a file, the chrome client calls openFileInput,
 * which stores the page's callback in one of two fields and opens an image picker.
 * onActivityResult answers whichever callback is stored, and onDestroy takes the view down before
 * the base teardown runs.
 */
package cn.com.brarelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.LogUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {

    /**
     * Every init step uses this view, and onDestroy sets it back to null after destroying it.
     */
    WebView mWebView;
    private String url;//h5 地址

    /**
     * The extra key "url" must match the key that initializationData reads.
     */
    public static void start(Context ctx, String url) {
        ctx.startActivity(new Intent(ctx, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void initializationData(Intent intent) {
        // init later loads this value as it is. If the extra is missing, url stays null.
        url = intent.getStringExtra("url");

        super.initializationData(intent);
    }

    @Override
    protected void init() {
        Log.e("MyReceiver111web", "成功跳转" + url);
        // The clients and the settings are all in place before loadUrl, so the first page load
        // already uses them.
        initWebChromeClient();//可处理js 弹出的内容
        initWebViewSetting();
        initWebClient();

        mWebView.loadUrl(url);
    }

    private void initWebViewSetting() {
        WebSettings mSettings = mWebView.getSettings();
        // This static belongs to the system android.webkit.WebView, not the X5 class, and turns on
        // remote debugging for system WebViews in the process, in debuggable builds only.
        android.webkit.WebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        //开启JS支持
        mSettings.setJavaScriptEnabled(true);

        mSettings.setDomStorageEnabled(true);

        mSettings.setDatabaseEnabled(true);

        // With multiple windows off, links that target a new window are not handed out as separate
        // windows.
        mSettings.setSupportMultipleWindows(false);

        // File URLs can still be loaded, because setAllowFileAccess below is true, but pages
        // loaded from a file cannot reach other file or cross-origin content.
        mSettings.setAllowFileAccessFromFileURLs(false);

        mSettings.setAllowUniversalAccessFromFileURLs(false);

        mSettings.setAllowFileAccess(true);

        // web页面自适应手机屏幕

        mSettings.setUseWideViewPort(true);

        mSettings.setBuiltInZoomControls(false);

        mSettings.setSupportZoom(true);
        //缩放至屏幕的大小

        mSettings.setLoadWithOverviewMode(true);

        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //设置开启混合模式（兼容模式）

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The constant comes from the system android.webkit settings and is passed to the X5
            // settings object.
            mSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }

        // The X5 cookie sync manager is created here, and onDestroy later calls stopSync on the
        // same instance.
        CookieSyncManager.createInstance(this);

        // CookieManager is the imported android.webkit class, so these two calls set the system
        // cookie store, not an X5 one.
        CookieManager.setAcceptFileSchemeCookies(true);

        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void initWebClient() {
        // Apart from logging, each override below either leaves the default handling alone or, on
        // error, blanks the page.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d("onPageStarted, url:\n" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return the default decision. An empty url only skips the log line.
                if (TextUtils.isEmpty(url)) return super.shouldOverrideUrlLoading(view, url);
                LogUtils.d("loadUrl, url:\n" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The description is translated only for the log below. For example,
                // ERROR_HOST_LOOKUP logs "域名解析失败". Codes not listed keep the description they came
                // with.
                switch (errorCode) {
                    case ERROR_AUTHENTICATION:
                        description = "验证失败";
                        break;
                    case ERROR_BAD_URL:
                        description = "错误的地址";
                        break;
                    case ERROR_CONNECT:
                        description = "网络连接失败";
                        break;
                    case ERROR_FAILED_SSL_HANDSHAKE:
                        description = "SSL handshake错误";
                        break;
                    case ERROR_FILE:
                        description = "写入失败";
                        break;
                    case ERROR_FILE_NOT_FOUND:
                        description = "文件不存在";
                        break;
                    case ERROR_HOST_LOOKUP:
                        description = "域名解析失败";
                        break;
                    case ERROR_IO:
                        description = "IO错误";
                        break;
                    case ERROR_PROXY_AUTHENTICATION:
                        description = "代理验证失败";
                        break;
                    case ERROR_REDIRECT_LOOP:
                        description = "错误：重复重定向";
                        break;
                    case ERROR_TIMEOUT:
                        description = "请求超时";
                        break;
                    case ERROR_TOO_MANY_REQUESTS:
                        description = "错误：请求已到上限";
                        break;
                    case ERROR_UNKNOWN:
                        description = "未知错误";
                        break;
                    case ERROR_UNSUPPORTED_AUTH_SCHEME:
                        description = "Scheme验证失败";
                        break;
                    case ERROR_UNSUPPORTED_SCHEME:
                        description = "不支持的Scheme";
                        break;
                }
                // Running this javascript URL empties the body of the current document after a
                // load error.
                view.loadUrl("javascript:document.body.innerHTML='';");
                LogUtils.d("Html Receive Error url: " + failingUrl);
                LogUtils.d("Html Receive Error des: " + description);


            }

        });

    }

    /**
     * onActivityResult matches this code to tell the picker's result apart from other results.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Filled by the three-argument openFileChooser path, which expects a single Uri.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Filled by onShowFileChooser, which expects an array of Uri.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    //启动文件资源管理器
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst,
                                 final ValueCallback<Uri[]> fileUploadCallbackSecond) {

        // Any earlier pending callback is answered with null before it is replaced, so the page is
        // not left waiting. Each caller passes null for one of the two, so only one field ends up
        // set.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The picker offers only images, whatever accept type the page asked for.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser!"), REQUEST_CODE_FILE_PICKER);
    }

    public void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the view that this activity will deliver the result through
                // valueCallback.
                openFileInput(null, valueCallback);
                return true;
            }

            // These overloads have no @Override. Both forward to the three-argument version, so
            // every older-style request ends up in openFileInput.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            @Override //三个参数的文件选择器
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capt) {
                openFileInput(uploadMsg, null);
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The activity title follows the title of the loaded page.
                setTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When both fields are set, the single-Uri callback is served first.
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            if (resultCode == RESULT_OK) {
                // If RESULT_OK comes with a null intent, neither callback is answered. It stays
                // stored until the next openFileInput answers it with null.
                if (intent != null) {
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;
                        try {
                            // If building the array throws, for example because getDataString is
                            // null, the callback receives null instead.
                            dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                        } catch (Exception e) {
                        }
                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        mFileUploadCallbackSecond = null;
                    }
                }

            } else {
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // All Throwables are caught so that super.onDestroy in finally still runs.
        try {
            if (mWebView != null) {
                // WebView控件一调用destroy方法，webView中所有的资源就被清空了，所有再次使用，就不能读取任何数据了，所以需要先清空，最后再释放
                mWebView.stopLoading();//停止加载
                // The view is emptied and detached from its client before destroy, because once
                // destroy has run the view cannot be used.
                mWebView.removeAllViewsInLayout();// 清除webview容器中子控件
                mWebView.removeAllViews();//清除容器以及子控件
                mWebView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_web_view;
    }
}
