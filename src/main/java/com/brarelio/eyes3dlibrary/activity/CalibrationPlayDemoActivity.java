/*
 * Plays one demo video full screen, taking its source from the "urlOrPath" extra. A MediaPlayer is
 * built first and handed to GL3DRender, which draws it on a GLSurfaceView. Playback starts when
 * the player reports it is prepared. The activity finishes when the video completes or when the
 * user presses skip or back. The lifecycle methods pause and resume both the player and the GL
 * view, hold transient audio focus between onStart and onStop, and release the player in
 * onDestroy.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.callback.VideoPlayCallListener;
import com.brarelio.eyes3dlibrary.render.GL3DRender;
import com.brarelio.eyes3dlibrary.utils.LangUtils;
import com.brarelio.eyes3dlibrary.utils.SharedPreferenceUtil;

import java.io.IOException;

public class CalibrationPlayDemoActivity extends BaseActivity implements View.OnClickListener, VideoPlayCallListener {
    private MediaPlayer mMediaPlayer;

    private GL3DRender mGlMediaplayerRender;
    private GLSurfaceView mGlSurfaceView;
    private TextView mSkipBtn;
    /**
     * Stays 0 until the first onPause and is 1 from then on, so onResume restarts playback only
     * after a real pause and leaves the first start to the prepared listener.
     */
    private int isOnpause = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferenceUtil.setContext(newBase);
        // A stored language value must be an Integer or the cast throws; with no stored value the
        // context is used unchanged.
        Object language_value =  SharedPreferenceUtil.get("user_language");
        if(language_value != null) {
            super.attachBaseContext(LangUtils.getAttachBaseContext(newBase, (Integer)language_value));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing if the content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        setContentView(R.layout.calibration_v4_playdemo_layout);
        mSkipBtn = (TextView) findViewById(R.id.skip_button);
        mSkipBtn.setOnClickListener(this);
        // The player must exist before the renderer is created, because GL3DRender receives this
        // instance.
        initMediaPlayer();

        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);
        // The GLES 2 context version has to be chosen before setRenderer is called.
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlMediaplayerRender = new GL3DRender(this, mMediaPlayer);
        mGlSurfaceView.setRenderer(mGlMediaplayerRender);

        Log.i("wangguojing", "------wwwwwwwwwww------onCreate2222");

        // Registers this activity so the renderer can call back OnPrepared.
        mGlMediaplayerRender.setMoviePlayerCallLister(this);
    }

    private void initMediaPlayer() {
        String urlOrPath = getIntent().getStringExtra("urlOrPath");
        Log.i("wangguojing", "urlOrPath = " + urlOrPath);

        mMediaPlayer = new MediaPlayer();
        try {
            // The source is chosen by substring match anywhere in the string. A value such as
            // "/storage/emulated/0/a.mp4" or any http/https/content string goes through Uri.parse,
            // and anything else, like "videos/demo.mp4", is opened as an asset. The extra must be
            // present, because a null value throws NullPointerException here, outside the
            // IOException catch.
            if(urlOrPath.contains("https://") || urlOrPath.contains("http://") || urlOrPath.contains("content://") || urlOrPath.contains("/storage/")) {
                Uri url = Uri.parse(urlOrPath);
                mMediaPlayer.setDataSource(getApplicationContext(), url);
                Log.e("wangguojing", "initMediaPlayer 222222223 uri="+url);
            } else {
                AssetFileDescriptor fileDescriptor = getApplicationContext().getAssets()
                        .openFd(urlOrPath);
                mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // setDataSource does not keep ownership of the descriptor, so it is closed once
                // the call returns.
                fileDescriptor.close();
            }
        } catch (IOException e) {
            // On failure the error is only logged; setup continues and the listeners are still
            // attached to a player with no data source.
            Log.e("wangguojing", "initMediaPlayer e "+e);
            e.printStackTrace();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("wangguojing", "onPrepared ");
                // Starts playback as soon as preparation finishes.
                mp.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skip_button) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view must follow the activity lifecycle so its render thread resumes with it.
        mGlSurfaceView.onResume();
        if (isOnpause == 1) {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {

        Log.i("wangguojing", "------wwwwwwwwwww------onPause");
        super.onPause();
        isOnpause = 1;
        // The null check covers a pause after onDestroy has cleared the player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mGlSurfaceView.onPause();
    }

    @Override
    public void onStart() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The request uses a null listener and transient gain. onStop abandons focus with the same
        // null listener, which pairs the two calls.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        //app失去焦点
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("wangguojing", "------wwwwwwwwwww------onDestroy");
        super.onDestroy();
        // Stops and releases the player, then nulls the field so later lifecycle calls skip it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Override
    public void OnPrepared() {
        Log.i("wangguojing", "------OnPrepared------999999999");
        preparedInit();
    }

    private void preparedInit() {
        Log.e("wangguojing", "preparedInit......");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
                break;
        }

        // The back key still reaches the default handling after finish has been called.
        return super.onKeyDown(keyCode, event);
    }
}
