/*
 * Receives a tapped notification from the push SDK's auxiliary channel and sends the user on to a
 * screen chosen from the notification's extra map. onSysNoticeOpened checks for a "path" key
 * first, then for a "video" key, and otherwise opens the launch screen. The path and video cases
 * both start MainActivity in a new task with an int "type" extra and a String "value" extra.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.com.brarelio.R;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";
    private int type;
    private String videoId = null;
    private String url = null;
    public String path = null;
    public String value = null;

    private Handler handler=new Handler();
    private long delayMillis=1200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popuppush);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        // extMap is dereferenced here, so it must be non-null before any routing happens.
        Log.e("MyMessageReceiver", "辅助通道配置：" + "--title: " + title + ", content: " + summary + ", extMap: " + extMap + "--字符数" + extMap.toString());


        //说明有path
        if (extMap.containsKey("path")) {
            path = extMap.get("path");
            Log.e(TAG, "path是" + path);

            Intent jumpIntent = new Intent(PopupPushActivity.this, MainActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //我的消息中心
            if (path.equals("Message")) {
                type = 1;
                value = "Message";

            } else if (path.equals("Moment")) {
                //精选动探
                type = 2;
                value = "Moment";
            } else if (path.equals("MyWallet")) {
                //金额变动
                type = 3;
                value = "MyWallet";

            }

            jumpIntent.putExtra("type", type);
            jumpIntent.putExtra("value", value);//传入参数
            startActivity(jumpIntent);
        } else if (extMap.containsKey("video")) {
            Log.e(TAG, "包含video");
            videoId = extMap.get("video");

            Intent jumpIntent = new Intent(PopupPushActivity.this, MainActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //type=4进入视频详情
            jumpIntent.putExtra("type", 4);

            jumpIntent.putExtra("value", videoId);//传入参数（视频详情id）
            startActivity(jumpIntent);


        } else {
            // With neither key present, the launch activity starts with no extras and no new-task
            // flag.
            Intent jumpIntent = new Intent(PopupPushActivity.this, LaunchActivity.class);
            //跳到启动页面
            startActivity(jumpIntent);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
