/*
 * Plays one video full screen by decoding it with MediaPlayer into an external OpenGL texture that
 * the inner renderer draws, with on-screen bars and swipe gestures for seeking, volume and
 * brightness on top. onCreate reads the intent to build the player and hands it to Play2DRender.
 * The renderer attaches a SurfaceTexture surface, calls prepareAsync once the GL surface has a
 * size, and reports back through OnPrepared so the activity can set the duration, seek to the
 * resume point and start its 500 ms progress loop. A single VideoHandler carries the timed hiding
 * of the bars and the once-a-second download speed label. The position goes back to the caller as
 * the "recordtime" result on back, or as 0 on completion.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.callback.VideoPlayCallListener;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.nio.FloatBuffer;
import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 2D视频
 */
public class PlayVideo2dActivity extends BaseActivity implements View.OnClickListener, VideoPlayCallListener {

    //定义手机屏幕宽高 改变音量 播放进度等
    private int mScreenHeight;
    /**
     * Read once in onCreate. The width scales vertical drags into volume and brightness steps, and
     * half the height splits touches into a brightness zone and a volume zone.
     */
    private int mScreenWidth;
    //定义手指开始的X、Y轴坐标值
    private float startX;
    /**
     * Touch-down coordinates; every move and release measures its drag relative to these.
     */
    private float startY;

    /**
     * Received byte count and clock time of the previous speed sample, so getNetSpeed can turn the
     * difference into a rate.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Speed label text built by getNetSpeed and copied into mTvSpeed by the handler's
     * SHOW_DOWNLOAD_SPEED case.
     */
    private String mSeep;

    //定义手指滑动的方式常量
    static final int TYPE_NONE = -1;
    /**
     * Gesture kind chosen on the first qualifying move of a drag and kept until release; TYPE_NONE
     * means none has been chosen yet.
     */
    static final int VOICE_TYPE = 0;
    static final int LIGHT_TYPE = 1;
    static final int FAST_TYPE = 2;

    /**
     * Values for mCurrentStatus; onResume restarts playback only when the status is
     * STATUS_PLAYING.
     */
    static final int STATUS_NONE = 1;
    static final int STATUS_PAUSE = 1;
    static final int STATUS_PLAYING = 2;

    static final int Five_Minutes = 300000;

    /**
     * Delay in milliseconds before the title and bottom bars hide after they are shown.
     */
    final static int FIRST_DISPLAY_TITLEBOTTON_TIME = 8 * 1000;

    private static final int TITLEBOTTOM_GONE = 0; // 底部区域和titlebar消失的消息
    private static final int SHOW_DOWNLOAD_SPEED = 2; // 更新视频下载速读

    private ImageView mVoiceLightImg;
    private TextView mVoiceLightName;
    private TextView mVoiceLightValue;
    private TextView mFastText;
    private ImageView mFastImg;

    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView mTotaltime;
    private TextView mTitle;

    private Timer mTimer;

    private AudioManager mAudioManager;
    /**
     * Top index of the music stream, used both to clamp volume swipes and to scale drag distance
     * into volume steps.
     */
    private int maxVolume;

    RelativeLayout mTitleLayout;
    RelativeLayout mBottomLayout;
    RelativeLayout mVoiceLightLayout;
    RelativeLayout mProgresFastLayout;

    private ImageView mPlayPauseBtn;
    private Button mBackBtn;
    ProgressBar mProgressBar;
    private TextView mTvSpeed;
    private Button mChangeImageButton;
    private MediaPlayer mPlayer;
    Play2DRender mGlMediaplayerRender;
    private Boolean rendererSet;
    private GLSurfaceView mGlSurfaceView;
    private Boolean flag = false;
    long mFrameTime = 0;

    private VideoHandler mHandler;

    /**
     * Set to 1 by onPause, so onResume can tell a return from the background from the first start.
     */
    private int isOnpause = 0;
    /**
     * Stays true until updateThread first sees playback; it then shows the bottom bar once and
     * schedules its hiding.
     */
    private boolean isFirstDisplay = true;
    private int mVideoRotation;

    /**
     * Position in ms to seek to once prepared. It is the saved-state value when the activity is
     * recreated, otherwise the intent's "recordtime" extra, which defaults to 0.
     */
    private int mRecordTime = 0;
    /**
     * Set by playMethod and onPause. The touch handler also lets gestures work while this is
     * STATUS_PAUSE.
     */
    private int mCurrentStatus = 0;
    /**
     * Position restored from the saved bundle's "record_time"; it is 0 when the activity starts
     * fresh.
     */
    private int mSaveRecordTime = 0;
    private Camera camera;
    /**
     * Seconds between the speed samples posted by mSpeedTask.
     */
    private int delayTime = 1;

    /**
     * True while the user drags the seek bar thumb; cleared on release just before the seek.
     */
    private boolean isSeekbarChaning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and flags are set before initLayout calls setContentView, since
        // requestWindowFeature must come before content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 布局不受屏幕边界限制
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Position from a previous instance of this activity; initMediaPlayer prefers it over the
        // intent extra.
        if (savedInstanceState != null) mSaveRecordTime = savedInstanceState.getInt("record_time");
        // The handler must exist before initLayout, which posts mSpeedTask to it.
        mHandler = new VideoHandler(this);
        Log.i("BRARELIO", "onCreate mSaveRecordTime=" + mSaveRecordTime);
        // initLayout runs before initMediaPlayer because the latter writes the title into mTitle
        // and later steps use the inflated views.
        initLayout();
        initMediaPlayer();
        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);
        mGlSurfaceView.setEGLContextClientVersion(2);
        // The renderer gets the player just built by initMediaPlayer and registers itself for that
        // player's size events; once setRenderer starts the GL thread, the renderer's surface
        // callbacks drive preparation.
        mGlMediaplayerRender = new Play2DRender(this, mMediaPlayer);
        mGlSurfaceView.setRenderer(mGlMediaplayerRender);
        mGlMediaplayerRender.setMoviePlayerCallLister(this);
        // All swipe handling for volume, brightness and seeking comes from this listener on the
        // video view.
        mGlSurfaceView.setOnTouchListener(mGlSurfaceViewListener);


        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取屏幕分辨率
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        // System brightness on the 0-255 scale, converted just below into the 0-10 level that
        // brightness swipes start from.
        lightint = getScreenBrightness();

        float f;
        BigDecimal bd;
        // Values up to 4 map to level 0, and higher ones to (b - 4) / 25 rounded half up through
        // BigDecimal. For example, 128 gives 124 / 25 = 4.96, so level 5, and 255 gives 10.04, so
        // level 10.
        if (lightint <= 4) {
            mCurrentLight = 0;
        } else {
            lightint = lightint - 4;
            f = (float) lightint / 25;
            bd = new BigDecimal(String.valueOf(f));
            mCurrentLight = Integer.valueOf(bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }
        // 手指抬起时会把mNewlight写回mCurrentLight，需与当前亮度一致
        mNewlight = mCurrentLight;
    }

    /**
     * Inflates the player layout and looks up each control. The 2D switch and image switch buttons
     * are hidden, while the speed label is shown and sampling starts at once, because loading
     * begins in the buffering state.
     */
    private void initLayout() {
        setContentView(R.layout.play_video_layout);
        Button change2dButton = (Button) findViewById(R.id.change_2d);
        change2dButton.setVisibility(View.GONE);

        mTitleLayout = (RelativeLayout) findViewById(R.id.movie_titlerela);

        mBottomLayout = (RelativeLayout) findViewById(R.id.movie_bottomrela);

        mProgressBar = (ProgressBar) findViewById(R.id.movie_pb);
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);
        mTvSpeed.setVisibility(View.VISIBLE);
        // Starts periodic speed sampling; hideProgressBar stops it once the video is prepared or a
        // seek completes.
        mHandler.post(mSpeedTask);

        mChangeImageButton = (Button) findViewById(R.id.change_image);
        mChangeImageButton.setOnClickListener(this);
        mChangeImageButton.setVisibility(View.GONE);

        mPlayPauseBtn = (ImageView) findViewById(R.id.movie_playbtn);
        mPlayPauseBtn.setOnClickListener(this);

        mBackBtn = (Button) findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);

        mCurrentTime = (TextView) findViewById(R.id.movie_currenttimetv);

        mTotaltime = (TextView) findViewById(R.id.movie_totaltimetv);

        mTitle = (TextView) findViewById(R.id.movie_nametv);

        mVoiceLightLayout = (RelativeLayout) findViewById(R.id.voicedia_rela);
        mVoiceLightImg = (ImageView) findViewById(R.id.voicedia_imgiv);
        mVoiceLightName = (TextView) findViewById(R.id.voicedia_nametv);
        mVoiceLightValue = (TextView) findViewById(R.id.voicedia_valuetv);

        mProgresFastLayout = (RelativeLayout) findViewById(R.id.progress_fast);
        mFastText = (TextView) findViewById(R.id.fast_time_text);
        mFastImg = (ImageView) findViewById(R.id.fast_imgiv);

        mSeekBar = (SeekBar) findViewById(R.id.movie_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the thumb position in ms, since the bar's max is the duration set in
                // preparedInit. The spinner stays up until onSeekComplete hides it.
                isSeekbarChaning = false;
                mMediaPlayer.seekTo(seekBar.getProgress());
                showProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Runs on every change, including the 500 ms updates from updateThread, so the
                // label tracks playback as well as user drags.
                mCurrentTime.setText(formatTime(progress));
            }
        });

    }

    /**
     * A missing extra defaults to landscape; "landscape" selects landscape and any other string
     * selects portrait.
     */
    private void setScreenOrientation(String screenOrientation) {
        if (screenOrientation != null) {
            if (screenOrientation.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Builds the player from the intent extras "urlOrPath", "playName", "direction" and
     * "recordtime", and installs the completion and seek-complete listeners. Preparation is left
     * to the renderer.
     */
    private void initMediaPlayer() {
        Intent intent = getIntent();
        String urlOrPath = intent.getStringExtra("urlOrPath");
        Log.i("BRARELIO", "------------urlOrPath = " + urlOrPath);
        String playName = intent.getStringExtra("playName");
        String screenDirection = intent.getStringExtra("direction");
        setScreenOrientation(screenDirection);

        mTitle.setText(playName); //设置title

        // A position from saved state wins over the caller's extra, so a recreated activity
        // resumes where it was.
        if (mSaveRecordTime != 0) {
            mRecordTime = mSaveRecordTime;
        } else {
            mRecordTime = intent.getIntExtra("recordtime", 0);
        }

        mMediaPlayer = new MediaPlayer();
        try {
            // Strings containing a web or content scheme, "/storage/" or an android.resource
            // prefix are parsed as URIs. Anything else is opened as an app asset, passing start
            // offset and length because the descriptor points into the package file.
            if (urlOrPath.contains("https://") || urlOrPath.contains("http://") || urlOrPath.contains("content://")
                    || urlOrPath.contains("/storage/")
                    || urlOrPath.contains("android.resource:")) {
                Log.e("BRARELIO-Url", "urlOrPath====" + urlOrPath);
                Uri uri = Uri.parse(urlOrPath);
                mMediaPlayer.setDataSource(getApplicationContext(), uri);
            } else {
                AssetFileDescriptor afd = getApplicationContext().getAssets().openFd(urlOrPath);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
        } catch (IOException e) {
            Log.e("BRARELIO", "initMediaPlayer e " + e);
            e.printStackTrace();
            finish();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Reports position 0 on completion, so a caller that stores "recordtime" starts from the
        // beginning next time.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("recordtime", 0);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        // Hides the spinner shown for a seek, both after seek bar release and after the resume
        // seek in preparedInit.
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer arg0) {
                Log.i("BRARELIO", "onSeekComplete----");
                hideProgressBar();
            }
        });
    }

    /**
     * Also stops the speed task, because the speed label is shown only while buffering or seeking.
     */
    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(mSpeedTask);
        mTvSpeed.setVisibility(View.GONE);
    }

    /**
     * Reschedules itself delayTime seconds later before posting SHOW_DOWNLOAD_SPEED. It keeps
     * running until removeCallbacks in hideProgressBar or onDestroy.
     */
    private Runnable mSpeedTask = new Runnable() {

        @Override
        public void run() {
            //获取网速
            getNetSpeed();
            mHandler.postDelayed(mSpeedTask, delayTime * 1000);
            Message msg = mHandler.obtainMessage();
            msg.what = SHOW_DOWNLOAD_SPEED;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Rate is the byte difference times 1000 over the elapsed ms. For example, 512000 more bytes
     * after 1000 ms gives 512000, which passes the 1024 threshold and is shown as 500 with the
     * "Kb/s" suffix.
     */
    private void getNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes(getApplicationInfo().uid);
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        // Values above 1048576 are divided twice by 1024 and values above 1024 once; smaller
        // values are shown as they are.
        if (speed > 1024 * 1024) {
            mSeep = speed / 1024 / 1024 + "Mb/s";
        } else if (speed > 1024) {
            mSeep = speed / 1024 + "Kb/s";
        } else {
            mSeep = speed + "b/s";
        }
    }

    /**
     * Returns 0 when the per-uid counter is unsupported; otherwise it returns the device-wide
     * received total from TrafficStats.getTotalRxBytes.
     */
    public long getTotalRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
    }

    /**
     * lightint is the last brightness on the 0-255 scale. mNewlight is the 0-10 level during a
     * drag, and mCurrentLight is the level at the start of the drag, updated from mNewlight on
     * release.
     */
    int lightint;
    int mNewlight;
    int mCurrentLight;

    /**
     * var is the 0-10 level shown in the overlay, and lightint is the 0-255 value. The window's
     * screenBrightness takes a 0 to 1 fraction, so 200 becomes about 0.78, and only this window is
     * affected.
     */
    private void setLight(Activity activity, int var, int lightint) {

        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.lighticon);
        mVoiceLightName.setText(getString(R.string.brightness));
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.screenBrightness = Float.valueOf(lightint) * (1 / 255.0F);
        activity.getWindow().setAttributes(wl);
        mVoiceLightValue.setText("" + var);
    }

    /**
     * Reads the system brightness setting on the 0-255 scale and falls back to 255 when it cannot
     * be read.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            nowBrightnessValue = 255;
        }
        return nowBrightnessValue;
    }

    /**
     * Music volume captured at touch-down; each move offsets from it, so the change does not
     * accumulate across move events.
     */
    private int mCurrentVolume;

    /**
     * Sets the music stream with flags 0, so no system volume UI appears. The mute path zeroes the
     * volume without updating the value label.
     */
    private void updateVoice(int var, boolean isMute) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.voiceicon);
        mVoiceLightName.setText(getString(R.string.volume));
        if (isMute) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, var, 0);
            mVoiceLightValue.setText(var + "");
        }
    }

    private MediaPlayer mMediaPlayer;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.movie_backbtn) {
            // Pauses if playing, then returns the current position as "recordtime" so the caller
            // can resume there.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("wangguojing", "movie_backbtn---------------");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (id == R.id.movie_playbtn) {
            playMethod();
        }
    }

    /**
     * Showing the bars also resumes the progress loop and restarts the 8 s hide timer. It removes
     * any pending hide first, so each tap extends the visible time.
     */
    private void titleBottomView(boolean isShow) {
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(TITLEBOTTOM_GONE);
            mHandler.post(updateThread);
            mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE,
                    FIRST_DISPLAY_TITLEBOTTON_TIME);
        } else {
            mTitleLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles playback. While paused the progress loop is stopped, and STATUS_PAUSE keeps taps and
     * seek swipes working.
     */
    private void playMethod() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayPauseBtn.setImageResource(R.mipmap.whiteplaybtn1);
            mHandler.removeCallbacks(updateThread);
            mCurrentStatus = STATUS_PAUSE;
        } else {
            mMediaPlayer.start();
            mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
            mHandler.post(updateThread);
            mCurrentStatus = STATUS_PLAYING;
        }
    }

    /**
     * The GL view is resumed along with the activity. Only on a return from the background does
     * this force landscape, restart the player if it was playing, and show the bars.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mGlSurfaceView.onResume(); // add surfaceview
        if (isOnpause == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mCurrentStatus == STATUS_PLAYING) mMediaPlayer.start();
            titleBottomView(true);
        }

    }

    /**
     * Records STATUS_PLAYING only if the video was playing, so onResume restarts it; a video the
     * user paused stays paused. The GL view is paused afterwards.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnpause = 1;
        mHandler.removeCallbacks(updateThread);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mCurrentStatus = STATUS_PLAYING;
            mMediaPlayer.pause();
        }
        mGlSurfaceView.onPause(); // add surfaceview
    }

    /**
     * Requests transient music audio focus with no listener; onStop abandons it.
     */
    @Override
    public void onStart() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onStart();
    }

    @Override
    protected void onStop() {
        mHandler.removeCallbacks(updateThread);
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        super.onStop();
    }

    /**
     * If the player reports 0 while a saved time exists, the saved time is kept. This covers a
     * second recreation before playback reached the resume point.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int time = mMediaPlayer.getCurrentPosition();
        if (time == 0 && mSaveRecordTime != 0) time = mSaveRecordTime;
        Log.i("BRARELIO", "onSaveInstanceState time=" + time);
        outState.putInt("record_time", time);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("BRARELIO", "onRestoreInstanceState");
    }

    /**
     * Stops the progress and speed tasks, then stops and releases the player. stop can throw
     * IllegalStateException in states where stopping is not allowed, so it is logged and release
     * still runs. The renderer's SurfaceTexture is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateThread);
        mHandler.removeCallbacks(mSpeedTask);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e("BRARELIO", "onDestroy stop e " + e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mGlMediaplayerRender.mSurfaceTexture != null) mGlMediaplayerRender.mSurfaceTexture.release();
    }

    /**
     * Called by the renderer's onPrepared listener just before it calls start on the player.
     */
    @Override
    public void OnPrepared() {
        preparedInit();
    }

    /**
     * Sets the duration in ms as the seek bar max, seeks to the resume position, shows the title
     * bar and starts the progress loop. It also installs buffering handling that toggles the
     * spinner and the loop.
     */
    private void preparedInit() {
        hideProgressBar();
        if (mMediaPlayer != null) {
            mDuration = mMediaPlayer.getDuration();
        }
        mTotaltime.setText(formatTime(mDuration));
        mSeekBar.setMax(mDuration);
        mMediaPlayer.seekTo(mRecordTime);
        mTitleLayout.setVisibility(View.VISIBLE);

        mHandler.post(updateThread);

        // Buffering start stops the progress loop and shows the spinner and speed label; buffering
        // end reverses both. Returning true marks each info event as handled.
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.i("BRARELIO", "开始缓存，暂停播放");
                        mHandler.removeCallbacks(updateThread);
                        showProgressBar();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.i("BRARELIO", "缓存完成，继续播放");
                        mHandler.post(updateThread);
                        hideProgressBar();
                        break;
                    case 10001: // 视频旋转角度变化
                        mVideoRotation = extra;
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Shows the spinner and speed label and starts sampling again; hideProgressBar undoes all
     * three.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvSpeed.setVisibility(View.VISIBLE);
        mHandler.post(mSpeedTask);
    }

    /**
     * Formats milliseconds as HH:MM:SS, padding each field below 10 with a zero. For example,
     * 3725000 ms is 3725 s, so 1 h, 2 min and 5 s, giving "01:02:05". Hours above 99 simply take
     * more digits.
     */
    public String formatTime(long length) {
        int totalSeconds = (int) (length / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        String timeString = "";
        if (hours <= 9) {
            timeString += "0" + hours;
        } else {
            timeString += hours;
        }

        timeString += ":";

        if (minutes <= 9) {
            timeString += "0" + minutes;
        } else {
            timeString += minutes;
        }

        timeString += ":";

        if (seconds <= 9) {
            timeString += "0" + seconds;
        } else {
            timeString += seconds;
        }
        return timeString;
    }

    /**
     * Reposts itself every 500 ms only while the player is playing, so pausing or buffering ends
     * the loop until something posts it again. The seek bar is not moved while the position still
     * equals a nonzero mRecordTime.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mRecordTime == 0 || mRecordTime != mMediaPlayer.getCurrentPosition())
                    mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                if (isFirstDisplay) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
                    isFirstDisplay = false;
                }
                mHandler.postDelayed(updateThread, 500);
            }
        }

    };

    private int mCurrentPostion;
    int mDuration;

    /**
     * Shows the seek preview overlay with a right arrow for forward drags and a left arrow for
     * backward drags, plus the target over the total duration.
     */
    private void updateProgresFast(int mCurrentPostion2, boolean isPostion) {
        mProgresFastLayout.setVisibility(View.VISIBLE);
        if (isPostion) {
            mFastImg.setImageResource(R.mipmap.progress_right);
        } else {
            mFastImg.setImageResource(R.mipmap.progress_left);
        }
        String allTimestring = formatTime(mCurrentPostion2) + " / " + formatTime(mDuration);
        mFastText.setText(allTimestring);
    }

    private int moveType;

    /**
     * Handles single-finger gestures on the video. Touch-down toggles the bars and captures the
     * start state. The first move locks the gesture to seek, brightness or volume. Release hides
     * the overlays, keeps the new brightness level and applies any seek.
     */
    View.OnTouchListener mGlSurfaceViewListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bars toggle only once playback has started or the user paused, so taps
                    // during the initial loading do nothing to them.
                    if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_PAUSE) {
                        if (mTitleLayout.getVisibility() == View.VISIBLE) {
                            titleBottomView(false);
                        } else {
                            titleBottomView(true);
                        }
                    }
                    startX = event.getX();
                    startY = event.getY();
                    // Volume and position are captured here so every later move computes an
                    // absolute offset from the touch-down state.
                    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    startX = event.getX();
                    mCurrentPostion = mMediaPlayer.getCurrentPosition();
                    moveType = TYPE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float radio = event.getY() - startY;
                        float verticalMinDistance = event.getX() - startX;

                        // The gesture is chosen once, on the first move with both deltas nonzero.
                        // A horizontal-dominant drag seeks, but only if the video is playing or
                        // paused by the user; otherwise the type stays unset and later moves can
                        // try again.
                        if ((moveType == TYPE_NONE) && (verticalMinDistance != 0) && (radio != 0)) {
                            if (Math.abs(verticalMinDistance) > Math.abs(radio)) {
                                if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_PAUSE) {
                                    moveType = FAST_TYPE;
                                }
                            } else {
                                // Vertical drags on the left of the split control brightness and
                                // on the right control volume; a start exactly on the split picks
                                // neither.
                                if (startX < mScreenHeight / 2) {
                                    moveType = LIGHT_TYPE;
                                } else if (startX > mScreenHeight / 2) {
                                    moveType = VOICE_TYPE;
                                }
                            }
                        }
                        // Upward drags are negative and raise the value. For example, with
                        // maxVolume 15 and width 1080, a 216 px upward drag gives -0.2 * 15 = -3,
                        // so volume goes to the touch-down volume plus 3, clamped to 0..maxVolume.
                        float change = (radio / mScreenWidth) * maxVolume;
                        if (change < 0) {
                            if (moveType == VOICE_TYPE) { // 声音
                                // Nothing changes until the drag is worth at least one whole step.
                                if (Math.abs(change) >= 1) {
                                    int value = mCurrentVolume + (int) Math.abs(change);
                                    if (value >= maxVolume) {
                                        updateVoice(maxVolume, false);
                                    } else if (value <= 0) {
                                        updateVoice(0, false);
                                    } else {
                                        updateVoice(value, false);
                                    }
                                }
                            } else if (moveType == LIGHT_TYPE) { // 亮度
                                if (Math.abs(change) >= 1) {
                                    // Level rises from the touch-down level and stops at 10. For
                                    // example, level 5 with change -3 gives 8, so lightint 200;
                                    // level 10 uses 250 and level 0 uses 4.
                                    mNewlight = Math.min(10, mCurrentLight + (int) Math.abs(change));
                                    if (mNewlight >= 10) {
                                        lightint = 250;
                                        setLight(PlayVideo2dActivity.this, 10, lightint);
                                    } else if ((mNewlight < 10) && (mNewlight > 0)) {
                                        lightint = mNewlight * 25;
                                        setLight(PlayVideo2dActivity.this, mNewlight, lightint);
                                    } else if (mNewlight == 0) {
                                        lightint = 4;
                                        setLight(PlayVideo2dActivity.this, mNewlight, lightint);
                                    }
                                }
                            }
                        } else if (change > 0) {
                            if (moveType == VOICE_TYPE) {
                                if (Math.abs(change) >= 1) {
                                    int value = mCurrentVolume - (int) Math.abs(change);
                                    if (value >= maxVolume) {
                                        updateVoice(maxVolume, false);
                                    } else if (value <= 0) {
                                        updateVoice(0, false);
                                    } else {
                                        updateVoice(value, false);
                                    }
                                }
                            } else if (moveType == LIGHT_TYPE) {
                                if (Math.abs(change) >= 1) {
                                    // A result below 0 is held at 0, so the lowest level
                                    // applies.
                                    mNewlight = Math.max(0, mCurrentLight - (int) Math.abs(change));
                                    // Positive change lowers the level from mCurrentLight, and
                                    // each level from 1 to 10 maps to 25 per step on the 0-255
                                    // scale.
                                    if ((mNewlight <= 10) && (mNewlight > 0)) {
                                        lightint = mNewlight * 25;
                                        setLight(PlayVideo2dActivity.this, mNewlight, lightint);
                                    } else if (mNewlight == 0) {
                                        lightint = 4;
                                        setLight(PlayVideo2dActivity.this, mNewlight, lightint);
                                    }
                                }
                            }
                        }
                        // The preview only appears after more than 50 px of horizontal drag, which
                        // also filters out small jitters.
                        if (moveType == FAST_TYPE) {
                            if (Math.abs(verticalMinDistance) > 50) {
                                // Every full 50 px of horizontal drag is one second. For example,
                                // 175 px gives (int) 3.5 = 3, so 3000 ms, and -175 px gives -3000
                                // ms. The preview, like the seek on release, is clamped at 0.
                                int mPostion = mCurrentPostion + ((int) (verticalMinDistance / 50)) * 1000;

                                if (mPostion < 0) {
                                    mPostion = 0;
                                }

                                boolean isPostion = verticalMinDistance > 0 ? true : false;
                                updateProgresFast(mPostion, isPostion);
                            }
                        }
                    } else {
                        // A second finger hides the volume and brightness overlay and stops
                        // gesture processing for that event.
                        mVoiceLightLayout.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();
                    mVoiceLightLayout.setVisibility(View.GONE);
                    // The level reached during the drag becomes the base for the next drag; when
                    // no brightness drag happened, mNewlight already equals mCurrentLight.
                    mCurrentLight = mNewlight;
                    mProgresFastLayout.setVisibility(View.GONE);
                    if (moveType == FAST_TYPE) {
                        float distanceXTouch = endX - startX;
                        float distanceYTouch = endY - startY;

                        if (Math.abs(distanceXTouch) > 50) {
                            // Uses the same 50 px per second formula as the preview, clamped at 0,
                            // so the seek lands where the overlay showed.
                            int position = Math.max(0, mCurrentPostion + ((int) (distanceXTouch / 50)) * 1000);
                            mMediaPlayer.seekTo(position);
                            mSeekBar.setProgress(position);
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning true consumes the touch-down, so the view keeps getting the move and up
            // events of the gesture.
            return true;
        }

    };

    /**
     * The back key returns the current position as "recordtime" and finishes; the default back
     * handling in super still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    private static class VideoHandler extends Handler {
        private WeakReference<PlayVideo2dActivity> mWeakReference;

        private VideoHandler(PlayVideo2dActivity activity) {
            this.mWeakReference = new WeakReference<PlayVideo2dActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {

            PlayVideo2dActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case TITLEBOTTOM_GONE:
                    activity.titleBottomView(false);
                    break;
                case SHOW_DOWNLOAD_SPEED: // 更新下载速率
                    activity.mTvSpeed.setText(activity.mSeep);
                    break;
            }
        }

    }

    /**
     * Renders the player's frames. The player writes into a SurfaceTexture bound to an external
     * OES texture, and each draw copies the latest frame into that texture and draws it with one
     * textured quad.
     */
    private class Play2DRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
            MediaPlayer.OnVideoSizeChangedListener {

        private static final String TAG = "GLMediaPlayerRender";
        /**
         * True until onSurfaceChanged first runs, so prepareAsync is called only once even when
         * the GL surface is resized or recreated.
         */
        public boolean isFirstPrepareVideo = false;
        private int mProgramId;
        private int mTextureHandle;
        private int mPositionHandle;
        private int mTextureCoordHandle;

        private MediaPlayer mMediaPlayer;
        public VideoPlayCallListener mVideoPlayCallListener;
        private Context mContext;

        // 顶点数据buffer
        private FloatBuffer mVertexBuffer;
        private FloatBuffer mTextureVertexBuffer;
        private SurfaceTexture mSurfaceTexture;
        /**
         * Set by onFrameAvailable and cleared by onDrawFrame, both under the renderer's lock, so a
         * new frame is latched exactly once.
         */
        private boolean mUpdateSurface;
        private int mTextureId;

        /**
         * Passes positions through unchanged and uses the xy of the texture coordinates directly,
         * with no transform matrix applied.
         */
        public static final String vertexShaderCode = "attribute vec4 aPosition;\n" +
                "attribute vec4 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "vTexCoord = aTexCoord.xy;//(uSTMatrix * aTexCoord).xy;\n" +
                "gl_Position = aPosition;\n" +
                "}";

        /**
         * Samples the external OES texture, which needs this extension and the samplerExternalOES
         * type rather than sampler2D.
         */
        public static final String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(sTexture, vTexCoord) ;\n"
                + "}";

        /**
         * Converts the vertex and texture coordinate arrays into buffers and registers for the
         * player's size changes. The flag set here makes the first onSurfaceChanged start
         * preparation.
         */
        public Play2DRender(Context context, MediaPlayer mp) {
            mContext = context;
            mMediaPlayer = mp;

            //播放状态
            synchronized (this) {
                mUpdateSurface = false;
            }
            // 将坐标转换为Buffer，为opengl es准备
            mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
            mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);

            mMediaPlayer.setOnVideoSizeChangedListener(this);

            isFirstPrepareVideo = true;
        }

        public void setMoviePlayerCallLister(VideoPlayCallListener callListener) {
            mVideoPlayCallListener = callListener;
        }

        /**
         * Runs on the GL thread each time a new EGL context is created. It builds the program,
         * looks up the attribute and uniform handles, creates the external texture, and gives the
         * player a Surface backed by a new SurfaceTexture on that texture.
         */
        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {

            mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);
            mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
            OpenGLUtils.checkGlError("glGetAttribLocation");
            mTextureHandle = GLES20.glGetUniformLocation(mProgramId, "sTexture");
            OpenGLUtils.checkGlError("glGetUniformLocation");
            mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
            OpenGLUtils.checkGlError("glGetAttribLocation");
            Log.i(TAG, "onSurfaceCreated:  mPositionHandle=" + mPositionHandle + " mTextureCoordHandle=" +
                    mTextureCoordHandle);

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            OpenGLUtils.checkGlError("glBindTexture ");

            // Minification uses nearest sampling and magnification uses linear; external textures
            // have no mipmaps.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);
            // 用纹理创建Surface并交给MediaPlayer
            SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            Surface surface = new Surface(mSurfaceTexture);
            mMediaPlayer.setSurface(surface);
            surface.release();
            // The old texture is released only once the player renders into the new one.
            if (oldSurfaceTexture != null) oldSurfaceTexture.release();
        }

        /**
         * Preparation starts only once the GL surface exists and the player already has its output
         * surface from onSurfaceCreated. When prepared, the activity is notified first and then
         * playback starts.
         */
        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
            if (isFirstPrepareVideo) {
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.d(TAG, "onPrepared ");
                        if (mVideoPlayCallListener != null) {
                            mVideoPlayCallListener.OnPrepared();
                        }
                        mp.start();
                    }
                });
                isFirstPrepareVideo = false;
            }
        }

        /**
         * Latches the newest video frame if one arrived, then draws it with the shader program as
         * a full textured strip.
         */
        @Override
        public void onDrawFrame(GL10 unused) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);


            // updateTexImage must run on the GL thread holding the context, so the frame callback
            // only sets the flag and the copy happens here.
            synchronized (this) {
                if (mUpdateSurface) {
                    mSurfaceTexture.updateTexImage();
                    mUpdateSurface = false;
                }
            }

            // 启用OpenGL ES 的program
            GLES20.glUseProgram(mProgramId);
            OpenGLUtils.checkGlError("glUseProgram");

            // 设置顶点属性值
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            // Three floats per vertex, giving a 12-byte stride.
            GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12,
                    mVertexBuffer);
            OpenGLUtils.checkGlError("glVertexAttribPointer");

            mTextureVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
            OpenGLUtils.checkGlError("glEnableVertexAttribArray");
            // Two floats per texture coordinate, giving an 8-byte stride.
            GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 8,
                    mTextureVertexBuffer);
            OpenGLUtils.checkGlError("glVertexAttribPointer");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGLUtils.checkGlError("glActiveTexture");
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            OpenGLUtils.checkGlError("glBindTexture");
            // Points the sampler uniform at texture unit 0, where the external texture was just
            // bound.
            GLES20.glUniform1i(mTextureHandle, 0);
            OpenGLUtils.checkGlError("glUniform1i");

            // Four vertices drawn as a triangle strip form two triangles, a single quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
        }

        /**
         * Only sets the flag, because this callback is not tied to the GL thread; onDrawFrame does
         * the actual texture update.
         */
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mUpdateSurface = true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.d(TAG, "onVideoSizeChanged: " + width + " " + height);
            updateProjection(width, height);
        }

        private void updateProjection(int width, int height) {

        }
    }
}
