package com.brarelio.eyes3dlibrary.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.render.CalibrationV4PositionRender;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

/**
 * Second calibration step, after the line ratio of CalibrationV3Activity: the horizontal view
 * position. The bar runs 0..200 with 100 = no offset, 0.01 a step (OpenGLUtils.getAngle); save
 * stores it with setViewPositionValue and shows the calibration demo (CalibrationPlayDemoActivity).
 */
public class CalibrationV4NextActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_VALUE = 200;

    private SeekBar mSeekBar;
    private TextView mNumberView;
    private GLSurfaceView mGlSurfaceView;
    private CalibrationV4PositionRender mRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calibration_v4_layout);
        int index = OpenGLUtils.INIT_ANGLE_VALUE + Math.round(OpenGLUtils.getViewPositionValue(this) * 100);
        mNumberView = (TextView) findViewById(R.id.seekbar_number);
        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.v4image_surface_view0);
        mGlSurfaceView.setEGLContextClientVersion(2);
        mRender = new CalibrationV4PositionRender(this, 0, OpenGLUtils.getAngle(index));
        mGlSurfaceView.setRenderer(mRender);
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mSeekBar = (SeekBar) findViewById(R.id.calibration_seekbar);
        mSeekBar.setMax(MAX_VALUE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mRender.setViewPosition(OpenGLUtils.getAngle(progress));
                mGlSurfaceView.requestRender();
                mNumberView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSeekBar.setProgress(index);
        mNumberView.setText(String.valueOf(index));
        findViewById(R.id.calibration_v4_backbtn).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.subtract).setOnClickListener(this);
        findViewById(R.id.calibration_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add) {
            mSeekBar.setProgress(Math.min(MAX_VALUE, mSeekBar.getProgress() + 1));
        } else if (id == R.id.subtract) {
            mSeekBar.setProgress(Math.max(0, mSeekBar.getProgress() - 1));
        } else if (id == R.id.calibration_save) {
            OpenGLUtils.setViewPositionValue(this, OpenGLUtils.getAngle(mSeekBar.getProgress()));
            startActivity(new Intent(this, CalibrationPlayDemoActivity.class).putExtra("urlOrPath", "a.mp4"));
            finish();
        } else if (id == R.id.calibration_v4_backbtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGlSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlSurfaceView.onPause();
    }
}
