/*
 * Demo launcher with three buttons that open the video player, the 3D image viewer and the
 * calibration screen. Each creation of the activity also posts a notification that vibrates once
 * and disappears when tapped.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.brarelio.eyes3dlibrary.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mPlayVideoButton;
    private Button mDisplayImageButton;
    private Button mCalibrationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPlayVideoButton = (Button) findViewById(R.id.paly_video);
        mPlayVideoButton.setOnClickListener(this);
        mDisplayImageButton = (Button) findViewById(R.id.display_image);
        mDisplayImageButton.setOnClickListener(this);
        mCalibrationButton = (Button) findViewById(R.id.calibration_3d);
        mCalibrationButton.setOnClickListener(this);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //設置小圖標
        builder.setSmallIcon(R.drawable.calibration_save);
        //設置標題
        builder.setContentTitle("串口消息");
        //設置內容
        builder.setContentText("串口");
        //設置 點擊一次 自動消失
        builder.setAutoCancel(true);
        // 設置 只有一次響鈴
        builder.setOnlyAlertOnce(true);
        // Only the default vibration is used, so there is no default sound or light.
        builder.setDefaults(Notification.DEFAULT_VIBRATE);//添加振动提示
        builder.setPriority(Notification.PRIORITY_DEFAULT);//设置该通知优先级
        // 1:构建通知管理器
        NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //2:显示通知，此处的ID可以用于在通知管理器中控制通知
        manger.notify(1, builder.build());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paly_video) {
            Intent intent = new Intent(MainActivity.this, PlayVideoBrarelioActivity.class);
            // The player receives a bare file name under the "urlOrPath" extra.
            intent.putExtra("urlOrPath", "a.mp4");
            startActivity(intent);
        } else if (id == R.id.display_image) {
            // No "imageuri" extra is sent, so the viewer starts empty until a picture is picked.
            startActivity(new Intent(MainActivity.this, Display3DImageActivity.class));
        } else if (id == R.id.calibration_3d) {
            startActivity(new Intent(MainActivity.this, CalibrationNewActivity.class));
        }
    }

}
