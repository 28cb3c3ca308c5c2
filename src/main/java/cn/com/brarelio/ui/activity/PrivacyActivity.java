/*
 * Sets the privacy title and shows the privacy_text string in the shared activity_text_page
 * layout; the terms and video-pact screens use the same layout with other strings.
 */
package cn.com.brarelio.ui.activity;

import android.widget.TextView;

import cn.com.brarelio.R;

/**
 * 隐私政策: a plain text page.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void init() {
        setTitle(R.string.privacy_policy);
        ((TextView) findViewById(R.id.tv_text_page)).setText(R.string.privacy_text);
    }
}
