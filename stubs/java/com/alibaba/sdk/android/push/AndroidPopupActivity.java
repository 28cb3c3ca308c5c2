// Stand-in for Alibaba Cloud Push's notification-tap entry activity.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) open(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        open(intent);
    }

    // Hands the intent's "title" and "summary" extras, and every other extra as a string, to the subclass.
    private void open(Intent intent) {
        String title = null, summary = null;
        Map<String, String> ext = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value == null) continue;
                if ("title".equals(key)) title = value.toString();
                else if ("summary".equals(key)) summary = value.toString();
                else ext.put(key, value.toString());
            }
        }
        onSysNoticeOpened(title, summary, ext);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
