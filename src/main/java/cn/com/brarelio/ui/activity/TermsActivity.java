/*
 * Sets the user agreement title and shows the terms_text string in the shared activity_text_page
 * layout, the same layout the privacy and video-pact screens use.
 */
package cn.com.brarelio.ui.activity;

import android.widget.TextView;

import cn.com.brarelio.R;

/**
 * 服务条款 (the user agreement): a plain text page.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void init() {
        setTitle(R.string.user_agreement);
        ((TextView) findViewById(R.id.tv_text_page)).setText(R.string.terms_text);
    }
}
