package cn.com.brarelio.ui.activity;

import android.content.Intent;

/**
 * The "get more 2D→3D conversions" web page: its "url" extra (a banner of type 1), or the fixed
 * page when opened from the 2D→3D screen without one. It only shows the page.
 */
public class Getmore2dto3dActivity extends WebViewActivity {
    private static final String GET_MORE_URL = "https://admin.example/Getmore2dto3d.html";

    @Override
    protected void initializationData(Intent intent) {
        if (intent.getStringExtra("url") == null) {
            intent.putExtra("url", GET_MORE_URL);
        }
        super.initializationData(intent);
    }
}
