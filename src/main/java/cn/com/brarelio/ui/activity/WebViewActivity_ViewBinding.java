/*
 * Assigns the required X5 WebView found by R.id.webView to WebViewActivity.mWebView after the base
 * binding. unbind nulls that field before releasing the base binding, and a second unbind throws
 * because target is cleared first.
 */
package cn.com.brarelio.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.com.brarelio.R;

import com.tencent.smtt.sdk.WebView;

/**
 * Binds WebViewActivity's X5 web view.
 */
public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws at bind time if the view is missing or is not an X5 WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    super.unbind();
  }
}
