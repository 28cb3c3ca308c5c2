// Stand-in for Youzan's mall browser on the X5 WebView: raises the auth event while no token is synced, or when the page asks for a signed-in buyer.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;

public class YouzanBrowser extends WebView {
    private AbsAuthEvent authEvent;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (authEvent != null && !YouzanSDK.isSynced()) authEvent.call(getContext(), false);
            }
        });
        addJavascriptInterface(new AuthBridge(), "YZAuth");
    }

    /** The page's call for a signed-in buyer (window.YZAuth.needLogin()) raises the auth event with needLogin. */
    public class AuthBridge {
        @JavascriptInterface
        public void needLogin() {
            post(() -> { if (authEvent != null) authEvent.call(getContext(), true); });
        }
    }

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    // Sets the token cookie for the page shown and reloads it.
    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url == null) return;
        YouzanSDK.setCookie(url, token);
        reload();
    }

    public void pageGoBack() {
        if (canGoBack()) goBack();
    }
}
