package cn.com.brarelio.ui.activity;

/**
 * Shows the web page of its "url" extra (the 2D→3D upload clause) in WebViewActivity's X5 view.
 */
public class H5TestActivity extends WebViewActivity {
}
