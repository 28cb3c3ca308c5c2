/*
 * Shows the app version on the about screen: init reads versionName for the package
 * "cn.com.brarelio" and writes it, prefixed with "V", into the TextView that
 * AboutActivity_ViewBinding assigns.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    TextView aboutus_appversionname;
    String versionName;

    @Override
    protected void init() {
        setTitle(R.string.about_us);

        try {
            // Flags 0 request only the basic package info, which already carries versionName.
            PackageInfo mPackageInfo = getPackageManager().getPackageInfo("cn.com.brarelio", 0);
            versionName = mPackageInfo.versionName;
            Log.e("init", "版本号" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        aboutus_appversionname.setText("V"+versionName);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_about;
    }
}
