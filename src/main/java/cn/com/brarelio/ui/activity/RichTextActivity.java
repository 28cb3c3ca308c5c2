/*
 * Shows an HTML string, passed in the "content" extra, as rich text. start is the entry point that
 * puts the string into the intent. initializationData reads it back, and init renders it into
 * tvExplore with autoFix turned on.
 */
package cn.com.brarelio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.richtext.RichText;

public class RichTextActivity extends BaseActivity {

    TextView tvExplore;

    private String explore;

    public static void start(final Context context, String explore) {
        Intent intent = new Intent(context, RichTextActivity.class);
        intent.putExtra("content", explore);
        context.startActivity(intent);
    }

    @Override
    protected void initializationData(Intent intent) {
        explore = intent.getStringExtra("content");
        Log.e("initializationData", "信息" + explore);
        super.initializationData(intent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_rich_text;
    }

    @Override
    protected void init() {
        //开启调试模式
        RichText.debugMode = true;
        RichText.fromHtml(explore)
                .autoFix(true)
                .into(tvExplore);
    }
}
