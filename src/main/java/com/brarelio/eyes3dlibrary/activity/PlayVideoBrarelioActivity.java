/*
 * Full-screen video player that plays a web URL, content URI, storage path or bundled asset
 * through an IjkMediaPlayer and draws the frames with an OpenGL ES 2.0 renderer that has a 2D/3D
 * switch and an adjustable stereo offset. onCreate has to set up the window before the layout, and
 * the player has to exist before the GL surface builds its renderer around it. One touch layer
 * turns vertical drags into brightness, stereo or volume changes depending on which third of the
 * screen the touch began in, and turns horizontal drags into seeks. A weak-referenced Handler on
 * the main thread hides the overlays, polls playback progress every 500 ms and shows the download
 * speed each second. Buffering stalls are counted, and on the third one playback pauses and a
 * background executor resumes it after 15 seconds. Leaving through the back button, the back key
 * or the end of playback returns the current position as the activity result under "recordtime".
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.TrafficStats;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.render.IjkGL3DRender;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements OnClickListener itself, so a single onClick dispatches by view id for the image swap,
 * 2D/3D, back and play/pause buttons.
 */
public class PlayVideoBrarelioActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PlayVideoBrarelioActivity.class.getSimpleName();
    private IjkMediaPlayer ijkMediaPlayer;
    /**
     * Set to 1 between onPause and the next onResume, otherwise 0. The delayed buffering resume
     * checks it so playback does not start while the activity is in the background.
     */
    private int isOnpause = 0;
    private ImageView mPlayPauseBtn,mFastImg;
    private SeekBar mSeekBar;
    private TextView mCurrentTime, mTotaltime,mFastText;
    TextView mTvSpeed;
    ProgressBar mProgressBar;
    private TextView mTitle;
    RelativeLayout mTitleLayout, mBottomLayout;
    private Button mBackBtn, mChangeImageButton, m2D3DButton;
    /**
     * Total length in milliseconds, read in preparedInit. It stays 0 until then, so setProgress
     * does nothing and seek gestures clamp to 0.
     */
    long mDuration;
    /**
     * Playback position captured on ACTION_DOWN. Horizontal seeks are measured from this snapshot,
     * not from the live position.
     */
    private long mCurrentPostion;
    IjkGL3DRender mGlMediaplayerRender;
    private ImageView mVoiceLightImg;
    private TextView mVoiceLightName;
    private TextView mVoiceLightValue;
    private int mCurrentVolume;
    /**
     * Stereo level in the range 0..20, where 10 means no offset. initData overwrites it from the
     * stored value.
     */
    private int mCurrentStereo = 10;
    /**
     * mCurrentLight is the committed brightness level 0..10, mNewlight is the level during a drag,
     * and lightint is the raw 0..255-scale value last applied.
     */
    int mCurrentLight, mNewlight, lightint;
    private int mNewStereo;
    private AudioManager mAudioManager;
    private float startX, startY;
    RelativeLayout mVoiceLightLayout;
    RelativeLayout mProgresFastLayout;
    /**
     * Chosen once per touch by setGestureType and reset to GESTURE_TYPE_NONE on ACTION_DOWN. It
     * stays NONE for a tap, and a tap toggles the overlays.
     */
    private int gestureType;
    private int maxVolume;
    private GLSurfaceView mGlSurfaceView;
    private RelativeLayout mLayoutMediaControl;
    /**
     * Orientation-corrected screen size from getScreenWidthAndHeight. For non-HTTP sources
     * initOpenglVertex replaces it with what comes back from OpenGLUtils. Gesture code divides by
     * these values.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Start position in ms. It comes from the intent's "recordtime" extra, or from the saved-state
     * value after recreation, and preparedInit seeks to it.
     */
    private int mRecordTime = 0;
    /**
     * Holds STATUS_PAUSE or STATUS_PLAYING once set; it starts at 0. onResume restarts the player
     * only when it is STATUS_PLAYING.
     */
    private int mCurrentStatus = 0;
    /**
     * Position restored from the saved-state bundle, or 0 when there is none.
     */
    private int mSaveRecordTime = 0;
    /**
     * Values for gestureType. GESTURE_TYPE_NONE means no direction has been decided yet for the
     * current touch.
     */
    static final int GESTURE_MODIFY_VOLUME = 0;
    static final int GESTURE_MODIFY_BRIGHTNESS = 1;
    static final int GESTURE_MODIFY_PROGRESS = 2;
    static final int GESTURE_MODIFY_STEREO = 3;
    static final int GESTURE_TYPE_NONE = -1;
    static final int STATUS_NONE = 1;
    static final int STATUS_PAUSE = 1;
    static final int STATUS_PLAYING = 2;
    /**
     * This message code shares the VideoHandler switch with VOICELIGHT_GONE (1) and
     * TITLEBOTTOM_GONE (0), so the three codes must stay distinct.
     */
    private static final int SHOW_DOWNLOAD_SPEED = 2;
    /**
     * Delays in ms for hiding the volume/brightness overlay, for hiding the title and bottom bars,
     * and for hiding the bars on first entry.
     */
    static final int DISPLAY_VOICELIGHT_TIME = 3000;
    static final int DISPLAY_TITLEBOTTON_TIME = 5000;
    static final int FIRST_DISPLAY_TITLEBOTTON_TIME = 8000;
    static final int Five_Minutes = 300000;
    /**
     * Bounds for the stereo level. The middle value 10 maps to a zero offset in setStereo.
     */
    static final int MAX_STEREO_LEVEL = 20;
    static final int MIN_STEREO_LEVEL = 0;
    /**
     * Main-thread handler created in initData. releaseTask sets it to null, so code that runs
     * after onDestroy has to check it.
     */
    private VideoHandler mHandler;
    private static final int VOICELIGHT_GONE = 1;
    private static final int TITLEBOTTOM_GONE = 0;
    public float[] mNewVertexData = new float[]{-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
    /**
     * Set when buffering starts, so onBufferEnd can time the stall.
     */
    private long startBufferTimeMillis;
    /**
     * Number of stalls since the last reset. Reaching 3 triggers the pause-and-wait in
     * dealManyBufferingState.
     */
    private int mPauseBufferingCount = 0;
    /**
     * True only while a buffering-induced pause waits for the delayed resume. Any play/pause tap
     * clears it.
     */
    private boolean mBufferingPaused = false;
    /**
     * A single background thread runs mPauseBufferingTask, which keeps its 15-second sleep off the
     * main thread. shutdownNow in onDestroy interrupts it.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature inside initWindow must come before setContentView in initLayout.
        // The saved position must be restored before initMediaPlayer reads it, and the player must
        // exist before initGlSurfaceView hands it to the renderer.
        initWindow();
        initLayout();
        restoreSavedInstance(savedInstanceState);
        initMediaPlayer();
        initGlSurfaceView();
        initData();
    }

    private void initGlSurfaceView() {
        mGlSurfaceView = findViewById(R.id.surface_view);
        // Requests an OpenGL ES 2.0 context. This has to be set before setRenderer.
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlMediaplayerRender = new IjkGL3DRender(this, ijkMediaPlayer);
        mGlSurfaceView.setRenderer(mGlMediaplayerRender);
        // Runs after the renderer exists, so the computed aspect ratios can be written into it.
        initOpenglVertex();
    }

    /**
     * Reads the display metrics, then swaps the two values so that width is the longer side when a
     * landscape orientation was requested and the shorter side otherwise. For example, a reading
     * of 1080 by 1920 in landscape ends as width 1920 and height 1080. It is called right after
     * setRequestedOrientation, so it sees the orientation just requested.
     */
    private void getScreenWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.heightPixels;
        mScreenHeight = dm.widthPixels;
        int mOrientation = getRequestedOrientation();
        Log.d(TAG, "--orientation " + mOrientation);
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            if (mScreenWidth < mScreenHeight) {
                int mTemScreenWidth = mScreenWidth;
                mScreenWidth = mScreenHeight;
                mScreenHeight = mTemScreenWidth;
            }
        } else {
            if (mScreenWidth > mScreenHeight) {
                int mTemScreenWidth = mScreenWidth;
                mScreenWidth = mScreenHeight;
                mScreenHeight = mTemScreenWidth;
            }
        }
        Log.d(TAG, "--screen " + mScreenWidth + " " + mScreenHeight);
    }

    /**
     * Only the position survives recreation, stored under "record_time" by onSaveInstanceState. A
     * missing key yields 0.
     */
    private void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSaveRecordTime = savedInstanceState.getInt("record_time");
        }
        Log.i(TAG, "onCreate mSaveRecordTime=" + mSaveRecordTime);
    }

    /**
     * Starts the one-second speed polling at once, reads the music stream's maximum for volume
     * gestures, and turns the system brightness into a 0..10 level.
     */
    private void initData() {
        mHandler = new VideoHandler(this);
        mHandler.post(mSpeedTask);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        lightint = getScreenBrightness();
        // Subtracts 4, divides by 25 and rounds half-up. For example, a system value of 130 gives
        // (130 - 4) / 25 = 5.04, which is level 5, and any value of 4 or less gives level 0. This
        // roughly inverts the mapping in updateLight.
        if (lightint <= 4) {
            mCurrentLight = 0;
        } else {
            lightint -= 4;
            float f = (float) lightint / 25;
            mCurrentLight = Integer.valueOf(new BigDecimal(String.valueOf(f)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }
        float dbStereoValue = OpenGLUtils.getdbStereoValue(this);
        if (dbStereoValue == 0) {
            mCurrentStereo = 10;
        } else {
            // The stored stereo value maps back to a level centred on 10, at 0.001 per step. For
            // example, a stored 0.003 gives round(0.003 / 0.001) + 10 = 13. A stored 0 gives
            // exactly 10.
            mCurrentStereo = (int) Math.round(dbStereoValue / 0.001) + 10;
        }
        Log.i(TAG, "-------------- mCurrentStereo=" + mCurrentStereo);
    }

    /**
     * Sets full screen with no title bar, lets the layout draw under the status bar, and keeps the
     * screen awake during playback.
     */
    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Finds every view used later. At start the change_image button is hidden and the 2D/3D button
     * is shown. This must run before initMediaPlayer, which writes the title.
     */
    private void initLayout() {
        setContentView(R.layout.play_video_layout);
        mLayoutMediaControl = (RelativeLayout) this.findViewById(R.id.layout_middle);
        mTitleLayout = (RelativeLayout) findViewById(R.id.movie_titlerela);
        mBottomLayout = (RelativeLayout) findViewById(R.id.movie_bottomrela);
        mProgressBar = (ProgressBar) findViewById(R.id.movie_pb);
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);
        mTvSpeed.setVisibility(View.VISIBLE);
        mChangeImageButton = (Button) findViewById(R.id.change_image);
        mChangeImageButton.setOnClickListener(this);
        mChangeImageButton.setVisibility(View.GONE);
        m2D3DButton = (Button) findViewById(R.id.change_2d);
        m2D3DButton.setVisibility(View.VISIBLE);
        m2D3DButton.setOnClickListener(this);

        mPlayPauseBtn = (ImageView) findViewById(R.id.movie_playbtn);
        mPlayPauseBtn.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);
        mCurrentTime = (TextView) findViewById(R.id.movie_currenttimetv);
        mTotaltime = (TextView) findViewById(R.id.movie_totaltimetv);
        mTitle = (TextView) findViewById(R.id.movie_nametv);
        mTitle = (TextView) findViewById(R.id.movie_nametv);
        mVoiceLightLayout = (RelativeLayout) findViewById(R.id.voicedia_rela);
        mVoiceLightImg = (ImageView) findViewById(R.id.voicedia_imgiv);
        mVoiceLightName = (TextView) findViewById(R.id.voicedia_nametv);
        mVoiceLightValue = (TextView) findViewById(R.id.voicedia_valuetv);
        mProgresFastLayout =  findViewById(R.id.progress_fast);
        mFastText = findViewById(R.id.fast_time_text);
        mFastImg = findViewById(R.id.fast_imgiv);
        mSeekBar = (SeekBar) findViewById(R.id.movie_seekbar);
        initListener();
    }

    /**
     * The middle control layer takes all touch gestures. The seek bar's progress is in
     * milliseconds, because preparedInit sets its max to the duration.
     */
    private void initListener() {
        mLayoutMediaControl.setOnTouchListener(mMediaControlTouchListener);
        mSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Runs for user drags and for the programmatic updates in setProgress, so
                        // the current-time label follows both.
                        mCurrentTime.setText(formatTime(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // While dragging, the auto-hide is cancelled and polling stops so it
                        // cannot overwrite the thumb.
                        mHandler.removeMessages(TITLEBOTTOM_GONE);
                        removeUpdateProgress();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        // Seeks only on release instead of on every drag step. The spinner and
                        // speed text then stay visible until hideProgressBar runs on buffering end
                        // or on preparation.
                        ijkMediaPlayer.seekTo(progress);
                        showProgressBar();
                        // Restarts polling and the five-second auto-hide that onStartTrackingTouch
                        // cancelled.
                        postUpdateProgress();
                        mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
                    }
                }
        );
    }

    /**
     * ACTION_DOWN snapshots the start point, volume, position, brightness level and stereo level.
     * ACTION_MOVE measures offsets from that snapshot, so each update is relative to the touch
     * start rather than cumulative. Returning true keeps the move and up events coming.
     */
    View.OnTouchListener mMediaControlTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mCurrentPostion = ijkMediaPlayer.getCurrentPosition();
                    gestureType = GESTURE_TYPE_NONE;
                    mNewlight = mCurrentLight;
                    mNewStereo = mCurrentStereo;
                    Log.d(TAG, "startY= " + startY + " , startX=" + startX);
                    Log.d(TAG, "mScreenWidth= " + mScreenWidth + " , mScreenHeight=" + mScreenHeight);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // While a second finger is down, the overlay is hidden and no setting changes.
                    if (event.getPointerCount() == 1) {
                        float endY = event.getY();
                        float endX = event.getX();
                        float offsetY = endY - startY;
                        float offsetX = endX - startX;
                        setGestureType(offsetY, offsetX);
                        updateSetting(offsetY, offsetX);
                    } else {
                        mVoiceLightLayout.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onActionUp(event);
                    break;
            }
            return true;
        }
    };
    /**
     * The previous sample used by getNetSpeed. Each speed reading is the difference from these
     * values.
     */
    private long lastTimeStamp;
    private long lastTotalRxBytes;

    /**
     * Samples the receive speed, reschedules itself after delayTime seconds, then asks the handler
     * to show the new text. It keeps running until hideProgressBar or releaseTask removes it.
     */
    private Runnable mSpeedTask = new Runnable()     {
        public void run() {
            getNetSpeed();
            mHandler.postDelayed(mSpeedTask, delayTime * 1000);
            Message msg = mHandler.obtainMessage();
            msg.what = SHOW_DOWNLOAD_SPEED;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Runs on the executor thread: it sleeps 15 seconds, then hops to the main thread to resume.
     * If onDestroy interrupts the sleep, the main-thread part runs after onDestroy returns, finds
     * mHandler and the player null, and starts nothing.
     */
    Runnable mPauseBufferingTask= new Runnable() {
        public void run() {
            Log.i(TAG, "PauseBufferingTask run");
            try {
                Thread.sleep(15 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A tap on play or pause in the meantime cancels this resume. In the
                    // background, onResume restarts the video instead.
                    if (mHandler != null && ijkMediaPlayer != null && mBufferingPaused) {
                        mBufferingPaused = false;
                        if (isOnpause == 0) {
                            startVideo();
                        } else {
                            mCurrentStatus = STATUS_PLAYING;
                            mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
                        }
                    }
                }
            });
        }

    };


    /**
     * Starts progress polling at once. updateProgressThread keeps itself going after that.
     */
    private void postUpdateProgress() {
        mHandler.post(updateProgressThread);
    }

    /**
     * Tolerates the null handler that releaseTask leaves behind.
     */
    private void removeUpdateProgress() {
        if (mHandler != null) {
            mHandler.removeCallbacks(updateProgressThread);
        }
    }

    /**
     * Refreshes the seek bar every 500 ms, but only while the player reports playing. Once paused
     * or stopped it does not reschedule, so startVideo, titleBottomView or the seek bar has to
     * post it again. When mRecordTime is nonzero, a position exactly equal to it is not drawn.
     */
    Runnable updateProgressThread = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "updateProgressThread.....");
            if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                if (mRecordTime == 0) {
                    setProgress();
                } else {
                    if (mRecordTime == ijkMediaPlayer.getCurrentPosition()) {
                    } else {
                        setProgress();
                    }
                }
                mHandler.postDelayed(updateProgressThread, 500);
            }
        }
    };

    /**
     * Removing and then posting restarts speed sampling without creating a second
     * self-rescheduling chain.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvSpeed.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mSpeedTask);
        mHandler.post(mSpeedTask);
    }
    
    /**
     * For local sources, reads the video's size and computes scale factors that fit the video
     * inside the screen while keeping its aspect ratio. HTTP sources return early and leave the
     * renderer's ratios untouched. When the retriever throws IllegalArgumentException, which
     * includes a NumberFormatException from missing width or height metadata, the 1920 by 1080
     * defaults are used.
     */
    public void initOpenglVertex() {
        String urlOrPath = getIntent().getStringExtra("urlOrPath");
        if (urlOrPath != null && (urlOrPath.contains("https://") || urlOrPath.contains("http://"))) {
            Log.d(TAG, "----http return");
            return;
        }

        // The array is passed to OpenGLUtils, and its two entries are then read back as width and
        // height.
        int screeninfo[] = {1920, 1200};
        int mTmpPictureWidth = 1920;
        int mTmpPictureHeight = 1080;
        OpenGLUtils.setScreenHeightAndHeight(screeninfo, this);
        mScreenWidth = screeninfo[0];
        mScreenHeight = screeninfo[1];
        Log.d(TAG, "--screen " + mScreenWidth + " " + mScreenHeight + " " + urlOrPath);
        if (null != urlOrPath) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(urlOrPath);
                mTmpPictureWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                mTmpPictureHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "MetaError " + e.toString());
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    Log.d(TAG, "MetaError " + e.toString());
                }
            }

            // Publishes the video size in OpenGLUtils' static fields.
            OpenGLUtils.mPictureHeight = mTmpPictureHeight;
            OpenGLUtils.mPictureWidth = mTmpPictureWidth;
            Log.d(TAG, "--caculate " + mTmpPictureWidth + " " + mTmpPictureHeight + " " + mScreenHeight + " " + mScreenWidth);
            float mScreenRatio = (float) mScreenHeight / (float) mScreenWidth;
            float rate = (float) mTmpPictureHeight / (float) mTmpPictureWidth;
            Log.d(TAG, "--rate---" + rate + " " + mScreenRatio);
            float mWidthRatio = 1.0f;
            float mHeightRatio = 1.0f;
            // Example: a 1920 by 1200 screen gives a ratio of 0.625. A 1920 by 1080 video has rate
            // 0.5625, which is lower, so mHeightRatio = 1.6 * 0.5625 = 0.9. A 1440 by 1080 video
            // has rate 0.75, which is higher, so mWidthRatio = 0.625 * 1440 / 1080 ≈ 0.833. Equal
            // ratios leave both factors at 1.
            if (rate < mScreenRatio) {
                mHeightRatio = (float) mScreenWidth / (float) mScreenHeight * (float) mTmpPictureHeight / (float) mTmpPictureWidth;
            } else if (rate > mScreenRatio) {
                mWidthRatio = mScreenRatio * (float) mTmpPictureWidth / (float) mTmpPictureHeight;
            }
            Log.d(TAG, "--00---" + mWidthRatio + " " + mHeightRatio);
            if (mGlMediaplayerRender != null) {
                mGlMediaplayerRender.mWidthRatio = mWidthRatio;
                mGlMediaplayerRender.mHeightRatio = mHeightRatio;
            }
        }
    }

    /**
     * Sets the orientation first, because getScreenWidthAndHeight inside it reads the requested
     * orientation. It then builds or reuses the player, applies ijk options, picks a data source
     * by the form of the string, and wires the completion, info, prepared and buffering listeners.
     */
    private void initMediaPlayer() {
        Intent intent = getIntent();
        setScreenOrientation(intent);
        boolean isFinishShowNav = intent.getBooleanExtra("isFinishShowNavigationBar", true);
        Log.d(TAG, "isFinishShowNavigationBar==" + isFinishShowNav);
        setFinishShowNavigationBar(isFinishShowNav);
        String urlOrPath = intent.getStringExtra("urlOrPath");
        if (urlOrPath == null) {
            Toast.makeText(this, "视频文件不能为空！", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "  urlOrPath == null");
            finish();
            return;
        }

        String playName = intent.getStringExtra("playName");
        mTitle.setText(playName);
        // A position saved during recreation wins over the caller's "recordtime" extra. A saved
        // value of 0 cannot be told apart from no saved value.
        if (mSaveRecordTime == 0) {
            mRecordTime = intent.getIntExtra("recordtime", 0);
        } else {
            mRecordTime = mSaveRecordTime;
        }

        if (ijkMediaPlayer == null) {
            ijkMediaPlayer = new IjkMediaPlayer();
        }

        // With start-on-prepared at 0, ijk does not start by itself, and the prepared listener
        // starts playback explicitly.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        //设置是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量差点，解码开销小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);

        // A short analyze duration and a 10240-byte probe size shorten stream probing before
        // playback begins.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240*1);

        //每处理一个packet之后刷新io上下文
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//1为开启掉帧
        try {
            // The match is by substring, so any of these markers anywhere in the string selects
            // the Uri path. Everything else is treated as a path inside the app's assets.
            if (urlOrPath.contains("https://") || urlOrPath.contains("http://") || urlOrPath.contains("content://") || urlOrPath.contains("/storage/")|| urlOrPath.contains("android.resource:")) {
                Log.e("BRARELIO-Url", "urlOrPath====" + urlOrPath);
                Uri uri = Uri.parse(urlOrPath);

                ijkMediaPlayer.setDataSource(getApplicationContext(), uri);
            } else {
                // openFd needs the asset to be stored uncompressed. Otherwise it throws
                // IOException and the catch below finishes the activity.
                AssetFileDescriptor fileDescriptor = getApplicationContext().getAssets()
                        .openFd(urlOrPath);
                ijkMediaPlayer.setDataSource(Texture2dActivity.createAssetDataSource(fileDescriptor));
            }
        } catch (IOException e) {
            Log.e(TAG, "initMediaPlayer e " + e);
            e.printStackTrace();
            Toast.makeText(this, "找不到视频文件", Toast.LENGTH_SHORT).show();
            finish();
        }

        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ijkMediaPlayer.setOnCompletionListener(
                new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {

                        playCompletion();
                    }
                }
        );
        // Handles only buffering start and end. Returning true reports every info event as
        // handled.
        ijkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        onBufferStart();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        onBufferEnd();
                        break;
                }
                return true;
            }
        });
        // Starts playback before preparedInit seeks to the start position and shows the bars.
        ijkMediaPlayer.setOnPreparedListener(
                new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        Log.d(TAG, "onPrepared ");
                        mp.start();
                        preparedInit();
                    }
                }
        );
        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                Log.i(TAG,"bufferingProgress==="+percent);
                // Keeps the highest percentage reported so far, so the secondary progress never
                // moves backward.
                if(percent>mBufferingProgress) {
                    mBufferingProgress = percent;
                }
            }
        });
    }
    private int mBufferingProgress;
    /**
     * Records when the stall began, shows the spinner and speed readout, and counts the stall.
     */
    private void onBufferStart() {
        Log.i(TAG,"开始缓存，暂停播放");
        startBufferTimeMillis = System.currentTimeMillis();
        showProgressBar();//开启网速获取
        dealManyBufferingState();

    }
    /**
     * The stall time is in whole seconds by integer division. For example, 800 ms counts as 0 and
     * resets the counter, while 1500 ms counts as 1 and keeps it, so three stalls of a second or
     * more with no prepare between them trigger the long pause.
     */
    private void onBufferEnd(){
        Log.i(TAG,"缓存完成，继续播放");
        long endBufferTimeMillis = System.currentTimeMillis();
        long allUseTime = (endBufferTimeMillis - startBufferTimeMillis) / 1000;
        Log.i(TAG, "缓存时间：" + allUseTime);
        if(allUseTime==0){//说明第一次缓存恢复正常了，清0
            mPauseBufferingCount = 0;
        }
        hideProgressBar();//暂停网速获取
    }

    /**
     * On the third counted stall, shows a low-speed toast, pauses, marks the pause as caused by
     * buffering and hands the 15-second wait to the executor. The counter restarts from 0 after
     * this.
     */
    private void dealManyBufferingState() {
        mPauseBufferingCount++;
        if (mPauseBufferingCount >= 3) {
            Toast.makeText(this, getString(R.string.internet_speed_low), Toast.LENGTH_LONG).show();
            mPauseBufferingCount = 0;
            pauseVideo();
            mBufferingPaused = true;
            executorService.execute(mPauseBufferingTask);
        }
    }

    /**
     * Any direction value other than "landscape" means sensor portrait. Without the extra, the
     * existing orientation stays.
     */
    private void setScreenOrientation(Intent intent) {
        // 设置横竖屏
        String direction = intent.getStringExtra("direction");
        if (null != direction) {
            if (direction.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        getScreenWidthAndHeight();
    }

    /**
     * Also stops speed sampling. A SHOW_DOWNLOAD_SPEED message that is already queued can still
     * set the hidden text.
     */
    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(mSpeedTask);
        mTvSpeed.setVisibility(View.GONE);
    }

    /**
     * Reuses the same player: stop and reset return it to the idle state so a new data source can
     * be set. The start position is cleared, so the next video plays from its beginning. If the
     * file is missing, it returns with the player reset and the title unchanged.
     */
    public void playNextVideo(String urlOrPath, String videoName) {
        Log.i(TAG, "playNextVideo--urlOrPath = " + urlOrPath);
        if (urlOrPath == null) {
            return;
        }
        ijkMediaPlayer.stop();
        ijkMediaPlayer.reset();
        mRecordTime = 0;

        try {
            if (urlOrPath.contains("https://") || urlOrPath.contains("http://")
                    || urlOrPath.contains("content://") || urlOrPath.contains("/storage/")|| urlOrPath.contains("android.resource:")) {
                Uri uri = Uri.parse(urlOrPath);
                ijkMediaPlayer.setDataSource(getApplicationContext(), uri);
            } else {
                AssetFileDescriptor fileDescriptor = getApplicationContext().getAssets()
                        .openFd(urlOrPath);
                ijkMediaPlayer.setDataSource(Texture2dActivity.createAssetDataSource(fileDescriptor));
            }
        } catch (IOException e) {
            Log.e(TAG, "initMediaPlayer e " + e);
            e.printStackTrace();
            Toast.makeText(this, "找不到视频文件", Toast.LENGTH_SHORT).show();
            return;
        }
        mGlSurfaceView.requestRender();
        // This call prepares the next video itself, so the renderer must not prepare it again.
        mGlMediaplayerRender.isFirstPrepareVideo = false;
        mTitle.setText(videoName);
        mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
        // STATUS_PAUSE during preparation lets horizontal seek gestures through in setGestureType.
        mCurrentStatus = STATUS_PAUSE;
        showProgressBar();
        ijkMediaPlayer.prepareAsync();
        // Replaces the listener from initMediaPlayer. Unlike that one, it runs preparedInit before
        // start.
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.d(TAG, "onPrepared ");
                preparedInit();
                ijkMediaPlayer.start();
            }
        });

    }


    /**
     * Reaching the end returns the final position as the result and closes the player.
     */
    public void playCompletion() {
        backRecordTime();
    }

    /**
     * The direction is fixed on the first move where both offsets are nonzero and their magnitudes
     * differ by more than 10 px, and later moves keep it. Mostly horizontal drags seek, but only
     * while playing or in STATUS_PAUSE. Mostly vertical drags pick a setting by the third of the
     * width where the touch began. For example, with width 1920, a start at x = 700 lies in the
     * middle third (640..1279) and adjusts stereo.
     */
    private void setGestureType(float offsetY, float offsetX) {
        if (gestureType == GESTURE_TYPE_NONE) {
            if (offsetX != 0 && offsetY != 0 && Math.abs(Math.abs(offsetX) - Math.abs(offsetY)) > 10) {
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    if (ijkMediaPlayer.isPlaying() || mCurrentStatus == STATUS_PAUSE) {
                        gestureType = GESTURE_MODIFY_PROGRESS;
                    }
                } else {
                    int width = mScreenWidth / 3;
                    Log.d(TAG, "width= " + width + " , width * 2=" + width * 2);
                    if (startX < width) {
                        gestureType = GESTURE_MODIFY_BRIGHTNESS;
                    } else if (startX >= width && startX < width * 2) {
                        gestureType = GESTURE_MODIFY_STEREO;
                    } else if (startX >= width * 2) {
                        gestureType = GESTURE_MODIFY_VOLUME;
                    }
                }
            }
        }
    }

    /**
     * A tap with no decided gesture toggles the title and bottom bars and returns without
     * scheduling the overlay hide. Otherwise the dragged value is committed: brightness and stereo
     * become the new base levels, stereo is stored through OpenGLUtils, and a horizontal drag
     * performs the seek it previewed. Volume needs no commit, because AudioManager already holds
     * it.
     */
    private void onActionUp(MotionEvent event) {
        Log.d(TAG, "gestureType= " + gestureType);
        switch (gestureType) {
            case GESTURE_TYPE_NONE:
                if (mTitleLayout.getVisibility() == View.VISIBLE) {
                    titleBottomView(false, false);
                } else {
                    titleBottomView(true, false);
                }
                return;
            case GESTURE_MODIFY_VOLUME:
                break;
            case GESTURE_MODIFY_BRIGHTNESS:
                mCurrentLight = mNewlight;
                break;
            case GESTURE_MODIFY_PROGRESS:
                // Uses the same formula as the preview in updateSetting: one second per full 50
                // px, truncated toward zero. For example, from position 60000 ms a drag of +170 px
                // gives 60000 + 3 * 1000 = 63000, while a drag of -40 px does nothing.
                float offsetX = event.getX() - startX;
                if (Math.abs(offsetX) > 50) {
                    long seekTime = mCurrentPostion + ((int) (offsetX / 50)) * 1000;
                    if (seekTime < 0) {
                        seekTime = 0;
                    } else if (seekTime > mDuration) {
                        seekTime = mDuration;
                    }
                    ijkMediaPlayer.seekTo(seekTime);
                    mSeekBar.setProgress((int) seekTime);
                }
                break;
            case GESTURE_MODIFY_STEREO:
                mCurrentStereo = mNewStereo;
                OpenGLUtils.setStereoValue(this, mGlMediaplayerRender.getStereoValue());
                break;
            default:
                break;
        }
        // Hides the overlay and the seek preview three seconds after any committed gesture.
        mHandler.sendEmptyMessageDelayed(VOICELIGHT_GONE, DISPLAY_VOICELIGHT_TIME);
    }

    /**
     * Scales the vertical offset into volume steps (offset / screen height * maxVolume) and acts
     * only once that reaches one step. For example, with height 1080 and maxVolume 15, a 144 px
     * drag gives 2.0 steps. The same step value drives the brightness and stereo levels.
     */
    private void updateSetting(float offsetY, float offsetX) {
        float volumeText = (offsetY / (float) mScreenHeight) * maxVolume;
        if (Math.abs(volumeText) >= 1) {
            switch (gestureType) {
                case GESTURE_MODIFY_VOLUME:
                    updateVoice(volumeText);
                    break;
                case GESTURE_MODIFY_BRIGHTNESS:
                    updateLight(volumeText);
                    break;
                case GESTURE_MODIFY_STEREO:
                    updateStereo(volumeText);
                    break;
                default:
                    break;
            }
        }

        // Horizontal drags only preview the target here; the seek itself happens in onActionUp.
        if (gestureType == GESTURE_MODIFY_PROGRESS && Math.abs(offsetX) > 50) {
            long seekTime = mCurrentPostion + ((int) (offsetX / 50)) * 1000;
            if (seekTime < 0) {
                seekTime = 0;
            } else if (seekTime > mDuration) {
                seekTime = mDuration;
            }
            updateProgresFast(seekTime,offsetX > 0);
        }
    }

    /**
     * As with volume, dragging up (a negative offset) raises the level. The result is clamped to
     * 0..20 before it is applied.
     */
    private void updateStereo(float volumeText) {
        mNewStereo = mCurrentStereo - (int) volumeText;
        if (mNewStereo >= MAX_STEREO_LEVEL) {
            mNewStereo = MAX_STEREO_LEVEL;
            setStereo(MAX_STEREO_LEVEL);
        } else if (mNewStereo <= MIN_STEREO_LEVEL) {
            mNewStereo = MIN_STEREO_LEVEL;
            setStereo(MIN_STEREO_LEVEL);
        } else {
            setStereo(mNewStereo);
        }
    }

    private void updateLight(float lightvalue) {
        // The level changes in the opposite direction to a vertical drag, so dragging up
        // brightens. Level 10 maps back to 250, levels 1..9 to 25 * level, and level 0 to 4. A
        // negative level is treated as level 0.
        mNewlight = mCurrentLight - (int) lightvalue;
        if (mNewlight >= 10) {
            lightint = 250;
            mNewlight = 10;
            setLight(this, mNewlight, lightint);
        } else if (mNewlight < 10 && mNewlight > 0) {
            lightint = 25 * mNewlight;
            setLight(this, mNewlight, lightint);
        } else if (mNewlight <= 0) {
            lightint = 4;
            mNewlight = 0;
            setLight(this, mNewlight, lightint);
        }
    }

    /**
     * Dragging up raises the volume, and the result is clamped to 0..maxVolume. For example, with
     * current volume 7, a drag of -3.6 steps truncates to -3 and gives 10.
     */
    private void updateVoice(float volumeText) {
        int volume = mCurrentVolume - (int) volumeText;
        if (volume >= maxVolume) {
            updateVoice(maxVolume, false);
        } else if (volume <= 0) {
            updateVoice(0, false);
        } else {
            updateVoice(volume, false);
        }
    }

    /**
     * Seconds between speed samples in mSpeedTask.
     */
    private int delayTime = 1;

    /**
     * Speed in bytes per second is the byte difference since the previous sample, scaled by the
     * elapsed milliseconds, and each unit step divides by 1024. For example, 3145728 bytes over
     * 1000 ms exceeds 1048576 and shows as 3 with the Mb/s suffix.
     */
    private void getNetSpeed() {
        int uid = getApplicationInfo().uid;
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        if (speed > 1024 * 1024) {
            mSeep = speed / 1024 / 1024 + "Mb/s";
        } else if (speed > 1024) {
            mSeep = (speed / 1024 ) + "Kb/s";
        } else {
            mSeep = speed + "b/s";
        }
    }

    /**
     * Returns 0 when per-app accounting is unsupported for this uid, and otherwise the device-wide
     * receive total from TrafficStats.
     */
    public long getTotalRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
    }

    /**
     * The latest formatted speed, written by getNetSpeed and shown by the handler, both on the
     * main thread.
     */
    private String mSeep;

    /**
     * Primary progress is the position in ms. Secondary progress is the buffered percentage of the
     * duration, with anything above 95 raised to 100. For example, 50 percent of a 600000 ms video
     * gives 300000.
     */
    private void setProgress() {
        if (mDuration != 0) {
            int progress = (int) ijkMediaPlayer.getCurrentPosition();
            mSeekBar.setProgress(progress);
            if (mBufferingProgress > 95) {
                mBufferingProgress = 100;
            }
            int percent = (int) (mBufferingProgress * mDuration / 100);
            mSeekBar.setSecondaryProgress(percent);
        }
    }

    /**
     * Applies brightness only to this window through screenBrightness in 0..1, so the system
     * setting stays unchanged. For example, lightint 125 gives 125 / 255 ≈ 0.49.
     */
    private void setLight(Activity context, int mNewlight, int lightint) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.lighticon);
        mVoiceLightName.setText(getString(R.string.brightness));
        WindowManager.LayoutParams wl = context.getWindow().getAttributes();
        wl.screenBrightness = Float.valueOf(lightint) * (1f / 255f); // 1f/255f,根据你需要去修改
        context.getWindow().setAttributes(wl);
        mVoiceLightValue.setText(mNewlight + "");
    }

    /**
     * Falls back to 255 when the system setting cannot be read.
     */
    private int getScreenBrightness() {
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * Shows the volume overlay and sets the music stream with no flags, so no system volume UI
     * appears. Every caller here passes false for up.
     */
    private void updateVoice(int value, boolean up) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.voiceicon);
        mVoiceLightName.setText(getString(R.string.volume));
        if (up) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
            mVoiceLightValue.setText(value + "");
        }
    }

    /**
     * Level 10 maps to 0, and each step away adds or subtracts 0.001, so level 0 gives -0.01 and
     * level 20 gives 0.01. initData performs the inverse mapping.
     */
    private void setStereo(int value) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.stereoicon);
        mVoiceLightName.setText(getString(R.string.stereo));
        mVoiceLightValue.setText(value + "");
        if (value == 10) {
            mGlMediaplayerRender.setStereoValue(0);
        } else {
            mGlMediaplayerRender.setStereoValue((float) ((value - 10) * 0.001));
        }
    }

    /**
     * change_image toggles the renderer's mDisVideoValue between 0 and 1. change_2d compares the
     * button's own text to pick the mode, so that text is the stored state. Back pauses playback,
     * returns the position and finishes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_image) {
            if (mGlMediaplayerRender.mDisVideoValue == 1) {
                mGlMediaplayerRender.mDisVideoValue = 0;
            } else {
                mGlMediaplayerRender.mDisVideoValue = 1;
            }
        } else if (id == R.id.change_2d) {
            if (m2D3DButton.getText().equals("2D")) {
                m2D3DButton.setText("3D");
                mGlMediaplayerRender.mPlay2DFlag = 1.0f;
            } else if (m2D3DButton.getText().equals("3D")) {
                m2D3DButton.setText("2D");
                mGlMediaplayerRender.mPlay2DFlag = 0.f;
            }
        } else if (id == R.id.movie_backbtn) {
            if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.pause();
            }
            backRecordTime();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.movie_playbtn) {
            playMethod();
        }
    }

    /**
     * Result code -1 equals Activity.RESULT_OK. The position is put as a long extra, so the caller
     * has to read it with getLongExtra.
     */
    private void backRecordTime() {
        Intent intent = new Intent();
        intent.putExtra("recordtime", ijkMediaPlayer.getCurrentPosition());
        setResult(-1, intent);
        finish();
    }

    /**
     * Showing the bars also restarts progress polling and schedules auto-hide, after 8 s on first
     * entry or 5 s otherwise. Hiding them stops polling, since the seek bar is no longer visible.
     */
    private void titleBottomView(boolean show, boolean isFirstIn) {
        if (show) {
            mHandler.removeMessages(TITLEBOTTOM_GONE);
            postUpdateProgress();
            m2D3DButton.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            if (isFirstIn) {
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
            } else {
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
            }
        } else {
            m2D3DButton.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            removeUpdateProgress();
        }
    }

    /**
     * Any manual toggle clears mBufferingPaused, so a pending delayed resume does nothing.
     */
    private void playMethod() {
        mBufferingPaused = false;
        if (ijkMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            startVideo();
        }

    }

    /**
     * Polling restarts here because updateProgressThread stops itself whenever the player is not
     * playing.
     */
    private void startVideo() {
        mHandler.removeMessages(TITLEBOTTOM_GONE);
        ijkMediaPlayer.start();
        mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
        mCurrentStatus = STATUS_PLAYING;
        postUpdateProgress();
        mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
    }

    /**
     * The bars still auto-hide after 5 s while paused, and progress polling ends by itself at its
     * next run.
     */
    private void pauseVideo() {
        mHandler.removeMessages(TITLEBOTTOM_GONE);
        ijkMediaPlayer.pause();
        mPlayPauseBtn.setImageResource(R.mipmap.whiteplaybtn1);
        mCurrentStatus = STATUS_PAUSE;
        mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
    }

    /**
     * Static, with a weak reference, so queued delayed messages do not keep a finished activity
     * alive. Messages that arrive after the activity has been collected are dropped.
     */
    private static class VideoHandler extends Handler {
        private WeakReference<PlayVideoBrarelioActivity> mWeakReference;

        private VideoHandler(PlayVideoBrarelioActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayVideoBrarelioActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case TITLEBOTTOM_GONE:
                    activity.titleBottomView(false, false);
                    break;
                case VOICELIGHT_GONE:
                    activity.mVoiceLightLayout.setVisibility(View.GONE);
                    activity.mProgresFastLayout.setVisibility(View.GONE);
                    break;
                case SHOW_DOWNLOAD_SPEED:
                    activity.mTvSpeed.setText(activity.mSeep);
                    break;
            }
        }
    }

    /**
     * isOnpause tells a real return apart from the first resume after onCreate. Playback restarts
     * only if it was playing when paused, and the bars reappear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onResume();
        }

        if (isOnpause == 1) {
            isOnpause = 0;
            if (mCurrentStatus == STATUS_PLAYING) {
                ijkMediaPlayer.start();
            }
            titleBottomView(true, false);
        }
    }

    /**
     * Records STATUS_PLAYING before pausing, so onResume knows to resume. If the player was
     * already paused, the old status stays.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnpause = 1;
        removeUpdateProgress();
        Log.d(TAG, "------pause--");
        if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
            mCurrentStatus = STATUS_PLAYING;
            ijkMediaPlayer.pause();
        }
        mGlSurfaceView.onPause();
    }

    /**
     * Requests transient music focus with no listener, so focus changes from other apps are not
     * observed. onStop abandons the focus.
     */
    @Override
    public void onStart() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        removeUpdateProgress();
        Log.d(TAG, "-----onstop--");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onStop();
    }

    /**
     * A position of 0 falls back to the last restored one, so a recreation before playback has
     * moved keeps the earlier position. Narrowing to int holds positions up to about 24 days of
     * milliseconds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        long time = ijkMediaPlayer.getCurrentPosition();
        if (time == 0 && mSaveRecordTime != 0) {
            time = mSaveRecordTime;
        }
        Log.i(TAG, "onSaveInstanceState time=" + time);
        outState.putInt("record_time", (int) time);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
    }

    /**
     * Interrupts the buffering wait, removes handler callbacks and drops the handler, then
     * releases the player and the renderer. Afterwards mHandler and ijkMediaPlayer are null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "---destroy--");
        executorService.shutdownNow();
        releaseTask();
        releaseMediaPlayer();
        mGlMediaplayerRender.release();
    }

    private void releaseMediaPlayer() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.stop();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    /**
     * Only runnables are removed here; messages already queued still reach VideoHandler.
     */
    private void releaseTask() {
        mHandler.removeCallbacks(updateProgressThread);
        mHandler.removeCallbacks(mSpeedTask);
        mHandler = null;
    }

    /**
     * Resets the stall counter, reads the duration, and seeks to the start position unless it is
     * within one second of the end. For example, with a 600000 ms duration, a record time of
     * 599500 becomes 0 and 300000 is kept. The seek bar max is set to the duration in ms.
     */
    private void preparedInit() {
        mPauseBufferingCount = 0;
        hideProgressBar();
        if (ijkMediaPlayer != null) {
            mDuration = ijkMediaPlayer.getDuration();
        }
        Log.d(TAG, "preparedInit--mRecordTime==" + mRecordTime);
        Log.d(TAG, "preparedInit--mDuration==" + mDuration);
        if (Math.abs(mDuration - mRecordTime) < 1000) {
            mRecordTime = 0;
        }
        mTotaltime.setText(formatTime(mDuration));
        mSeekBar.setMax((int) mDuration);
        ijkMediaPlayer.seekTo(mRecordTime);
        titleBottomView(true, true);
    }

    /**
     * Formats as HH:MM:SS with each field padded to at least two digits, and hours never wrap. For
     * example, 3725000 ms gives 01:02:05.
     */
    public String formatTime(long time) {
        long mSeconds = time / 1000;
        int seconds = (int) mSeconds % 60;
        int mMinutes = (int) (mSeconds / 60);
        int minutes = mMinutes % 60;
        int hours = mMinutes / 60;
        return (hours <= 9 ? "0" + hours : hours) + ":" + (minutes <= 9 ? "0" + minutes : minutes) + ":"
                + (seconds <= 9 ? "0" + seconds : seconds);
    }

    /**
     * Shows the seek preview with a right or left arrow matching the drag direction, and the
     * target time over the total.
     */
    private void updateProgresFast(long time, boolean isRight) {

        mProgresFastLayout.setVisibility(View.VISIBLE);
        if(isRight) {
            mFastImg.setImageResource(R.mipmap.progress_right);
        }else{
            mFastImg.setImageResource(R.mipmap.progress_left);
        }

        String current = formatTime(time);
        String duration = formatTime(mDuration);
        String progressFast = current+" / "+duration;
        mFastText.setText(progressFast);
    }

    /**
     * Back returns the position as the result and finishes before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置旋转为竖屏
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            backRecordTime();
        }
        return super.onKeyDown(keyCode, event);
    }

}
