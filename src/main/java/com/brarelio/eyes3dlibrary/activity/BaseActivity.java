/*
 * Hides the system bottom bar through ScreenUtils when the activity is created, and shows it again
 * when the activity is destroyed unless a subclass has turned that off with
 * setFinishShowNavigationBar.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brarelio.eyes3dlibrary.utils.ScreenUtils;

public class BaseActivity extends Activity {

    private ScreenUtils mScreenUtils;
    private boolean isFinishShowNavigationBar = true;

    /**
     * Call before the activity is destroyed; false leaves the bar hidden after this screen closes.
     */
    protected void setFinishShowNavigationBar(boolean isFinishShowNavigationBar) {
        this.isFinishShowNavigationBar = isFinishShowNavigationBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenUtils = new ScreenUtils();
        mScreenUtils.hideSystemBottom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("BaseActivity", "isFinishShowNavigationBar==" + isFinishShowNavigationBar);
        // When this is false, mScreenUtils is kept and showSystemBottom is not called.
        if (isFinishShowNavigationBar) {
            mScreenUtils.showSystemBottom(this);
            mScreenUtils = null;
        }

    }
}
