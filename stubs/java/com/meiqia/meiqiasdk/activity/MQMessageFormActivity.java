// Stand-in for Meiqia's leave-a-message screen: a plain form whose messages are kept on this device.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MQMessageFormActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("留言");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        EditText message = new EditText(this);
        message.setHint("请输入留言内容");
        message.setMinLines(4);
        message.setGravity(Gravity.TOP);
        root.addView(message);
        EditText contact = new EditText(this);
        contact.setHint("联系方式（手机号或邮箱）");
        contact.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(contact);
        Button submit = new Button(this);
        submit.setText("提交");
        root.addView(submit);
        setContentView(root);

        submit.setOnClickListener(v -> {
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入留言内容", Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences sp = getSharedPreferences("meiqia_stub", MODE_PRIVATE);
            JSONArray forms = MQConversationActivity.read(sp.getString("forms", "[]"));
            try {
                forms.put(new JSONObject().put("message", text).put("contact", contact.getText().toString().trim())
                        .put("time", System.currentTimeMillis()));
            } catch (JSONException ignored) {
            }
            // The form is only saved to local SharedPreferences; unlike the Meiqia SDK, it is
            // never sent to the service.
            sp.edit().putString("forms", forms.toString()).apply();
            Toast.makeText(this, "留言已保存", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
