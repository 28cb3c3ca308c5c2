/*
 * Sets the video pact title and shows the video_pact_text string in the shared activity_text_page
 * layout, the same layout the privacy and terms screens use.
 */
package cn.com.brarelio.ui.activity;

import android.widget.TextView;

import cn.com.brarelio.R;

/**
 * 视频上传协议: a plain text page.
 */
public class VideoPactActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void init() {
        setTitle(R.string.video_pact_title);
        ((TextView) findViewById(R.id.tv_text_page)).setText(R.string.video_pact_text);
    }
}
