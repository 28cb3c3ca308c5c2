package cn.com.brarelio.ui.activity;

/**
 * The "get more 2D→3D conversions" web page: shows the page of its "url" extra (a banner of type 1) in
 * WebViewActivity's X5 view. The 2D→3D screen opens it without one. It only shows the page.
 */
public class Getmore2dto3dActivity extends WebViewActivity {
}
