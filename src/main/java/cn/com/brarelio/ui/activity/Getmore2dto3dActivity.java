package cn.com.brarelio.ui.activity;

import android.content.Intent;

import cn.com.brarelio.ui.activity.video.Brarelio2dto3dActivity;

/**
 * The "get more 2D→3D conversions" web page: shows the page of its "url" extra (a banner of type 1) in
 * WebViewActivity's X5 view, or the 2D→3D screen's get-more page when opened from there without one.
 */
public class Getmore2dto3dActivity extends WebViewActivity {
    @Override
    protected void initializationData(Intent intent) {
        if (intent.getStringExtra("url") == null) intent.putExtra("url", Brarelio2dto3dActivity.getmoreurl);
        super.initializationData(intent);
    }
}
