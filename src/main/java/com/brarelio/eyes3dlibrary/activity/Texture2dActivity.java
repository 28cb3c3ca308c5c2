/*
 * Plays one video full screen with IjkMediaPlayer, drawing it onto a TextureView and offering
 * tap-to-toggle control bars plus drag gestures for seeking, brightness and volume. onCreate reads
 * the source, title, orientation and resume position from the launching Intent, configures the
 * player and registers listeners. Playback only begins once the TextureView supplies a surface,
 * which triggers prepareAsync; the prepared callback then seeks to the saved position before
 * starting. One main-thread VideoHandler drives auto-hiding of bars and overlays and shows
 * download speed from a self-reposting task while buffering, and another reposting task refreshes
 * the seek bar every 500 ms during playback. After three buffering starts without a quick
 * recovery, playback is paused and a background thread resumes it 15 seconds later; leaving
 * through the back button, back key or end of playback returns the current position to the caller.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 文件描述：普通2d视频全屏播放。
 */
public class Texture2dActivity extends BaseActivity implements View.OnClickListener, TextureView.SurfaceTextureListener {
    private static final String TAG = Texture2dActivity.class.getSimpleName();

    //------------------ ui
    ProgressBar mProgressBar;//缓冲进度条
    RelativeLayout mVoiceLightLayout;
    private ImageView mVoiceLightImg;
    private TextView mVoiceLightName;//标题名称
    private TextView mVoiceLightValue;//标题数值
    RelativeLayout mProgresFastLayout;
    private ImageView mFastImg;
    private TextView mFastText;

    RelativeLayout mTitleLayout;
    RelativeLayout mBottomLayout;
    private TextView mTvSpeed;//网速

    private TextureView mTextureView;//用于绘制视频图像

    //顶部title栏对应ui
    private Button mBackBtn;//返回按钮
    private Button mChangeImageButton;//3D花屏切换按钮
    private TextView mTitle;//视频标题

    //底部控制栏对应ui
    private ImageView mPlayPauseBtn;//播放、暂停按钮
    private TextView mCurrentTime;//当前播放时间
    private TextView mTotaltime;//总长度
    private SeekBar mSeekBar;//进度控制条

    private String mSeep;//网速显示的字符
    private int mBufferingProgress;//缓冲百分比

    //------------------ ui end

    private IjkMediaPlayer ijkMediaPlayer;
    private Surface surf;

    private VideoHandler mHandler;
    private AudioManager mAudioManager;
    private Boolean flag = false;
    private Boolean rendererSet;//GL渲染是否设置过
    long mDuration;//视频总长
    long mFrameTime = 0;

    /**
     * Touch-down point; every move is measured from it, and its x compared with half of
     * mScreenWidth decides brightness (left) or volume (right).
     */
    private float startX, startY;//初识触摸点x/y轴坐标值
    /**
     * Set by getScreenWidthAndHeight; mScreenHeight scales vertical drags into volume or
     * brightness steps.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private int maxVolume;
    /**
     * Music-stream volume read on every ACTION_DOWN, so each volume drag is relative to the level
     * at the start of that drag.
     */
    private int mCurrentVolume;//初始媒体音量 int
    /**
     * Playback position in milliseconds taken on ACTION_DOWN; both the seek preview and the final
     * seek add the drag offset to it.
     */
    private long mCurrentPostion;//初始播放进度
    /**
     * Reset to GESTURE_TYPE_NONE on each touch-down and fixed by setGestureType at most once per
     * gesture.
     */
    private int gestureType;//手势操作标志：-1：点击操作；0：音量；1：亮度；2：进度条.

    /**
     * Starts as the system brightness (0–255), then holds the value between 4 and 250 last passed
     * to setLight.
     */
    int lightint;// 当前亮度的值（5-255的整数值）,参考范围
    /**
     * Brightness level 0–10 that a drag starts from; initDate derives it from the system setting
     * and onActionUp stores the level a brightness drag ended on.
     */
    int mCurrentLight;//初始屏幕亮度。

    /**
     * Also read by the buffering-resume task to choose between restarting playback at once and
     * leaving it to onResume.
     */
    private int isOnpause = 0;//onPause后是否尚未恢复,0:否；1：是。
    private boolean isFirstDisplay = true;//UI第一次显示
    /**
     * Position in milliseconds that preparedInit seeks to; taken from saved state when one was
     * stored, otherwise from the "recordtime" Intent extra.
     */
    private int mRecordTime = 0;// 记录传过来记录的视频时间
    /**
     * Starts at 0, which equals none of the status constants; STATUS_NONE and STATUS_PAUSE both
     * hold 1, so a check for STATUS_NONE is true after pauseVideo until the status is set again.
     */
    private int mCurrentStatus = 0;//播放状态标志，1：暂停；2：播放

    /**
     * Playback position restored from the "record_time" key; stays 0 when there was no saved
     * state.
     */
    private int mSaveRecordTime = 0;//onSaveInstanceState保存的播放时间

    /**
     * Previous sample for getNetSpeed, which divides the byte difference by the time difference
     * between consecutive calls.
     */
    private long lastTotalRxBytes = 0;//上次网速总流量大小
    private long lastTimeStamp = 0;//上次记录网速时间
    /**
     * mSpeedTask reposts itself after delayTime * 1000 ms, so speed is sampled once per second.
     */
    private int delayTime = 1;//网速显示延迟时间，单位秒
    /**
     * Set in onBufferStart; onBufferEnd subtracts it to get the length of the stall.
     */
    private long startBufferTimeMillis;//开始缓存的时间戳
    /**
     * Counts buffering starts; onBufferEnd resets it after a stall shorter than one second,
     * preparedInit resets it, and reaching 3 triggers the automatic pause.
     */
    private int mPauseBufferingCount = 0;//记录暂停缓冲次数
    /**
     * Set when that automatic pause happens; playMethod clears it on any user play or pause, and
     * the delayed task only resumes while it is still set.
     */
    private boolean mBufferingPaused = false;//因频繁缓冲自动暂停，等待恢复
    /**
     * A single thread, so repeated automatic pauses queue their 15-second waits one after another;
     * onDestroy calls shutdownNow, which interrupts a wait in progress.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();//单线程池实例，频繁缓冲暂停后15秒再启动播放

    static final int GESTURE_TYPE_NONE = -1;//　手势操作标志，点击操作
    static final int GESTURE_MODIFY_VOLUME = 0;//音量
    static final int GESTURE_MODIFY_BRIGHTNESS = 1;//亮度
    static final int GESTURE_MODIFY_PROGRESS = 2;//进度条

    /**
     * STATUS_NONE and STATUS_PAUSE share the value 1, so code cannot tell them apart.
     */
    static final int STATUS_NONE = 1;//播放状态标志：1->暂停
    static final int STATUS_PAUSE = 1;
    static final int STATUS_PLAYING = 2; //2->播放状态

    /**
     * Message codes handled by VideoHandler are this one (1), TITLEBOTTOM_GONE (0) and
     * SHOW_DOWNLOAD_SPEED (2); they must stay distinct because handleMessage switches on them.
     */
    private static final int VOICELIGHT_GONE = 1;//声音亮度控制界面消失

    /**
     * Delays in milliseconds passed to sendEmptyMessageDelayed.
     */
    static final int DISPLAY_TITLEBOTTON_TIME = 5000; //统一UI界面消失
    static final int FIRST_DISPLAY_TITLEBOTTON_TIME = 8000; //第一次进入8秒后UI界面消失
    static final int DISPLAY_VOICELIGHT_TIME = 3000;//声音亮度控制界面消失

    private static final int TITLEBOTTOM_GONE = 0; //标题底部消失

    static final int Five_Minutes = 300000;//毫秒表示，5分钟
    private static final int SHOW_DOWNLOAD_SPEED = 2;//下载速度

    /**
     * Order matters: initWindow must run before setContentView in initLayout because
     * requestWindowFeature is rejected once content is set, restoreSavedInstance must precede
     * initMediaPlayer, which picks the start position from mSaveRecordTime, and initLayout must
     * precede initMediaPlayer, which writes the title view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        restoreSavedInstance(savedInstanceState);
        initLayout();

        initMediaPlayer();
        initListener();
        initDate();
    }

    /**
     * Creates the message handler, starts speed sampling at once since playback begins by
     * buffering, caches the maximum music volume and turns the system brightness into a 0–10
     * level.
     */
    private void initDate() {
        // 初始化video控制ui
        mHandler = new VideoHandler(this);
        mHandler.post(mSpeedTask);

        // 获取手机媒体音量
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取手机的最大音量

        lightint = getScreenBrightness();// 获取锁屏之前的亮度值
        // 将当前屏幕的亮度转成等级1-10，若当前等级已经在1-10等级内，则将屏幕调亮，二级基准转换成255相当于减4
        // 之所以不能等于4，是防止在屏幕亮度为0时，又调暗了1个等级。
        if (lightint <= 4) {// 当前等级无法调暗
            mCurrentLight = 0;
        } else {
            lightint -= 4;// 当前等级可以调暗，减4个基准
            float f = (float) lightint / 25;// 将该亮度的二级基准分解成10个等级，看lightint在哪个等级区间
            // Level is (brightness - 4) / 25 rounded half-up: brightness 104 gives 4.0, level 4;
            // 67 gives 2.52, level 3; 255 gives 10.04, level 10; 16 gives 0.48, level 0.
            mCurrentLight = Integer.valueOf(new BigDecimal(String.valueOf(f)).setScale(0,
                    BigDecimal.ROUND_HALF_UP).toString());// 四舍五入得到当前等级
        }
    }

    /**
     * Width and height are read crossed over and the checks below swap them as needed, so the
     * result depends only on the requested orientation: mScreenWidth is the longer side for
     * landscape or sensor landscape and the shorter side otherwise, e.g. 1080 x 2340 metrics give
     * width 2340 and height 1080 under landscape. Equal sides are never swapped.
     */
    private void getScreenWidthAndHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.heightPixels;
        mScreenHeight = metrics.widthPixels;

        int orientation = getRequestedOrientation();
        Log.d(TAG, "--orientation " + orientation);
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) && mScreenWidth < mScreenHeight) {
            int temp = mScreenWidth;
            mScreenWidth = mScreenHeight;
            mScreenHeight = temp;
        } else if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && mScreenWidth > mScreenHeight) {
            int temp = mScreenWidth;
            mScreenWidth = mScreenHeight;
            mScreenHeight = temp;
        }
        Log.d(TAG, "--screen " + mScreenWidth + " " + mScreenHeight);
    }

    /**
     * getInt returns 0 when the key is missing, which later counts as no saved time.
     */
    private void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSaveRecordTime = savedInstanceState.getInt("record_time");
        }
        Log.i(TAG, "onCreate mSaveRecordTime=" + mSaveRecordTime);
    }

    /**
     * Runs before setContentView, as requestWindowFeature requires; the keep-screen-on flag lasts
     * for the whole lifetime of the window.
     */
    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
    }

    /**
     * The 2D switch and image-switch buttons stay hidden in this player; the speed text starts
     * visible because the player begins by buffering.
     */
    private void initLayout() {
        setContentView(R.layout.activity_texture_2d);
        mTextureView = findViewById(R.id.texture_view);

        Button mChange2dBtn = findViewById(R.id.change_2d);
        mChange2dBtn.setVisibility(View.GONE);

        mTitleLayout = findViewById(R.id.movie_titlerela);
        mBottomLayout = findViewById(R.id.movie_bottomrela);
        mProgressBar = findViewById(R.id.movie_pb);
        mTvSpeed = findViewById(R.id.tv_speed);
        mTvSpeed.setVisibility(View.VISIBLE);

        mChangeImageButton = findViewById(R.id.change_image);
        mChangeImageButton.setOnClickListener(this);
        mChangeImageButton.setVisibility(View.GONE);
        mPlayPauseBtn = findViewById(R.id.movie_playbtn);
        mPlayPauseBtn.setOnClickListener(this);

        mBackBtn = findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);

        mCurrentTime = findViewById(R.id.movie_currenttimetv);
        mTotaltime = findViewById(R.id.movie_totaltimetv);
        mTitle = findViewById(R.id.movie_nametv);

        //右侧调节亮度、音量界面
        mVoiceLightLayout = findViewById(R.id.voicedia_rela);
        mVoiceLightImg = findViewById(R.id.voicedia_imgiv);
        mVoiceLightName = findViewById(R.id.voicedia_nametv);
        mVoiceLightValue = findViewById(R.id.voicedia_valuetv);

        //滑动屏幕显示时间进度条
        mProgresFastLayout = findViewById(R.id.progress_fast);
        mFastText = findViewById(R.id.fast_time_text);
        mFastImg = findViewById(R.id.fast_imgiv);

        mSeekBar = findViewById(R.id.movie_seekbar);//手动拖动播放进度条
    }

    /**
     * mHandler does not exist yet when these listeners are registered; initDate creates it later
     * in onCreate, before any touch or seek callback can arrive.
     */
    private void initListener() {
        //------Video播放
        mTextureView.setSurfaceTextureListener(this);
        //------video滑动手势设置
        findViewById(R.id.layout_middle).setOnTouchListener(mMediaControlTouchListener);
        //拖动进度条显示时间实现
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress alike, keeping the time label in step
                // with the bar.
                mCurrentTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the periodic updater and the pending auto-hide so neither moves nor hides
                // the bar under the user's finger.
                removeUpdateProgress();
                mHandler.removeMessages(TITLEBOTTOM_GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Bar units are milliseconds because preparedInit sets its max to the duration, so
                // the progress goes straight to seekTo.
                ijkMediaPlayer.seekTo(seekBar.getProgress());
                showProgressBar();
                postUpdateProgress();
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
            }
        });
    }

    /**
     * initMediaPlayer 初始化mediaPlayer。
     */
    private void initMediaPlayer() {
        // Expects the extras "urlOrPath", "playName" and "direction", and optionally "recordtime".
        Intent intent = getIntent();
        String urlOrPath = intent.getStringExtra("urlOrPath");
        Log.i(TAG, "------------urlOrPath = " + urlOrPath);
        String playName = intent.getStringExtra("playName");
        String direc = intent.getStringExtra("direction");

        // Also computes mScreenWidth and mScreenHeight for the gesture code.
        setScreenOrientation(direc);//先设置方向，再启动播放
        mTitle.setText(playName);

        // A non-zero saved time takes priority over the Intent extra.
        if (mSaveRecordTime == 0) {
            mRecordTime = intent.getIntExtra("recordtime", 0); //之前播放过的时间
        } else {
            mRecordTime = mSaveRecordTime;
        }

        ijkMediaPlayer = new IjkMediaPlayer();

        try {
            // Matching uses contains, so a scheme anywhere in the string counts; everything else
            // is opened as an asset path.
            if (urlOrPath.contains("https://") || urlOrPath.contains("http://")
                    || urlOrPath.contains("content://")
                    || urlOrPath.contains("/storage/")
                    || urlOrPath.contains("android.resource:")) {//网络地址、content://、/storage/ 本地文件或 android.resource: 资源
                Log.e("BRARELIO-Url", "urlOrPath====" + urlOrPath);
                Uri videoUri = Uri.parse(urlOrPath);
                ijkMediaPlayer.setDataSource(getApplicationContext(), videoUri);
            } else {
                // openFd only works for assets stored uncompressed in the package; a compressed
                // asset throws an IOException and lands in the catch below.
                AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd(urlOrPath);//内部资产路径
                ijkMediaPlayer.setDataSource(createAssetDataSource(descriptor));
            }
        } catch (IOException e) {
            // On failure the player is released and the activity finishes, but onCreate still goes
            // on to initListener and initDate after this return.
            Log.e(TAG, "initMediaPlayer e " + e);
            e.printStackTrace();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
            finish();
            return;
        }
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //禁止自动播放
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        //关闭HTTP range检测
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 跳过环路滤波
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
        // 缩短媒体分析时长和探测大小，加快启动和首帧画面显示
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);//读取媒体数据(一般的视频信息)的探测大小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);//刷新数据包写入输出
        // 设置跳帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);//是否跳帧
        // Finishing at the end of playback also hands the final position back to the caller.
        ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                //播放结束，设置下返回值
                backRecordTime();
            }
        });
        // Auto-start is disabled by the start-on-prepared option, so preparedInit can set the
        // duration and seek to mRecordTime before start is called here.
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                preparedInit();
                iMediaPlayer.start();
            }
        });
        // Returning true marks every info event handled; only buffering start and end change
        // state.
        ijkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        onBufferStart();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        onBufferEnd();
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Log.i(TAG, "extra===" + extra);
                        break;
                }
                return true;
            }
        });
        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
                // Keeps only the highest percentage seen, so the secondary progress never moves
                // backward when a later report is lower.
                if (percent > mBufferingProgress) {
                    mBufferingProgress = percent;
                }
            }
        });
    }

    /**
     * 按资产在安装包中的起始偏移和长度读取数据，关闭时释放文件描述符。
     */
    static IMediaDataSource createAssetDataSource(final AssetFileDescriptor descriptor) throws IOException {
        // The channel reads the whole package file, so every read is shifted by startOffset and
        // limited to the asset's length.
        final FileChannel channel = descriptor.createInputStream().getChannel();
        final long startOffset = descriptor.getStartOffset();
        final long length = descriptor.getLength();
        return new IMediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                if (position >= length) {
                    return -1;
                }
                // E.g. length 1000, position 900, size 4096: count is 100 and the read starts at
                // startOffset + 900; from position 1000 on, -1 signals end of data. The positional
                // read leaves the channel's own position unchanged.
                int count = (int) Math.min(size, length - position);
                return channel.read(ByteBuffer.wrap(buffer, offset, count), startOffset + position);
            }

            @Override
            public long getSize() throws IOException {
                return length;
            }

            @Override
            public void close() throws IOException {
                // Closes both the channel and the descriptor passed in, so the caller must not
                // close the descriptor itself.
                channel.close();
                descriptor.close();
            }
        };
    }

    /**
     * Seconds come from integer division: a stall of 800 ms gives 0 and resets the consecutive
     * count, while 2500 ms gives 2 and keeps it, so only longer stalls add up toward the automatic
     * pause.
     */
    private void onBufferEnd() {
        Log.i(TAG, "缓存完成，继续播放");

        long l = System.currentTimeMillis() - startBufferTimeMillis;
        long second = l / 1000;
        Log.i(TAG, "缓存时间：" + second);
        if (second == 0) {
            mPauseBufferingCount = 0;
        }
        // Also stops speed sampling.
        hideProgressBar();
    }

    /**
     * Restarts speed sampling so the overlay shows current throughput during the stall.
     */
    private void onBufferStart() {
        Log.i(TAG, "开始缓存，暂停播放");
        startBufferTimeMillis = System.currentTimeMillis();
        showProgressBar();
        dealManyBufferingState();
    }

    /**
     * 网络太差情况处理。
     * 连续快速缓存情况处理。
     */
    private void dealManyBufferingState() {
        // E.g. three stalls in a row, each lasting at least a second: the third call shows the
        // toast, pauses and queues the 15-second resume task, and the count starts again at 0.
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
     * Runs on the executor thread so the sleep does not block the UI; player and views are touched
     * only inside runOnUiThread. If shutdownNow interrupts the sleep, the inner runnable is still
     * posted, and the null check stops it once releaseMediaPlayer has run.
     */
    Runnable mPauseBufferingTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "PauseBufferingTask run");
            try {
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 等待期间界面可能已销毁；用户手动操作过则不自动恢复，在后台时交由onResume恢复
                    if (ijkMediaPlayer != null && mBufferingPaused) {
                        mBufferingPaused = false;
                        if (isOnpause == 0) {
                            startVideo();
                        } else {
                            // In the background only the status and icon change; onResume starts
                            // the player because the status is now STATUS_PLAYING.
                            mCurrentStatus = STATUS_PLAYING;
                            mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
                        }
                    }
                }
            });
        }
    };

    /**
     * 播放界面屏幕方向初始化
     *
     * @param string String
     */
    private void setScreenOrientation(String string) {
        // "landscape" gives landscape, any other non-null value portrait, and a missing extra
        // landscape; the screen size is then recomputed for the requested orientation.
        if (string != null) {
            if (string.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getScreenWidthAndHeight();
    }

    /**
     * Stops the speed loop and hides its text together with the spinner.
     */
    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mHandler.removeCallbacks(mSpeedTask);
        mTvSpeed.setVisibility(View.GONE);
    }

    private void setGestureType(float y, float x) {
        // Classifies only while still undecided, so a gesture keeps its first type until the next
        // ACTION_DOWN; arguments arrive as (y, x). Both offsets must be non-zero and their
        // absolute values must differ by more than 10 px: x = 40, y = 20 picks a horizontal
        // gesture, while x = 12, y = 5 stays undecided.
        if (gestureType == GESTURE_TYPE_NONE) {
            if (x != 0 && y != 0) {//前后滑动，手指稍微偏离屏幕机会进入进度条
                if (Math.abs(Math.abs(x) - Math.abs(y)) > 10) {
                    if (Math.abs(x) > Math.abs(y)) {//判断滑动方向水平或者垂直
                        // Seeking is chosen only while the player reports playing or after
                        // pauseVideo; when neither holds, a horizontal drag does nothing.
                        if (ijkMediaPlayer.isPlaying() || mCurrentStatus == STATUS_NONE) {
                            gestureType = GESTURE_MODIFY_PROGRESS;//进度条
                        }
                    } else {
                        int width = mScreenWidth / 2;
                        Log.d(TAG, "width= " + width + " , width * 2=" + width * 2);
                        if (startX < width) {//左边亮度
                            gestureType = GESTURE_MODIFY_BRIGHTNESS;//亮度
                        } else {//右边声音
                            gestureType = GESTURE_MODIFY_VOLUME;
                        }
                    }
                }
            }
        }
    }

    private void onActionUp(MotionEvent event) {
        Log.d(TAG, "gestureType= " + gestureType);
        if (gestureType == GESTURE_TYPE_NONE) {//按着不动，点击屏幕
            if (mTitleLayout.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(TITLEBOTTOM_GONE);//移除隐藏UI
                titleBottomView(false, false);
            } else {
                // titleBottomView queues a 5-second hide and this adds a 3-second one, so bars
                // shown by a tap disappear after about 3 seconds.
                titleBottomView(true, false);
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_VOICELIGHT_TIME);
            }
            return;
        } else if (gestureType == GESTURE_MODIFY_BRIGHTNESS) {
            // Saves the level reached so the next brightness drag starts there; volume needs no
            // such step because it is read again on every touch-down.
            mCurrentLight = mNewlight;
        } else if (gestureType == GESTURE_MODIFY_PROGRESS) {
            float v = event.getX() - startX;
            if (Math.abs(v) > 50) {
                // Uses the same 50 px per second rule as the live preview, so the seek lands where
                // the preview showed. The target is clamped to the range 0 to mDuration.
                int i = (int) (v / 50);
                long time = mCurrentPostion + i * 1000;
                if (time < 0) {
                    time = 0;
                } else if (time > mDuration) {
                    time = mDuration;
                }
                ijkMediaPlayer.seekTo(time);//定位到具体位置
                int progress = (int) time;
                // Moves the bar at once instead of waiting for the next update tick.
                mSeekBar.setProgress(progress);
            }
        }
        // Every completed drag, of any type, hides the volume/brightness and seek overlays three
        // seconds later.
        mHandler.sendEmptyMessageDelayed(VOICELIGHT_GONE, DISPLAY_VOICELIGHT_TIME);
    }

    private void updateSetting(float y, float x) {
        //声音,(y等于屏幕高度)对应最大音量
        float verticaldistance = y;//垂直滑动距离，只计算一次。
        // A drag of the full screen height equals maxVolume steps, and brightness uses the same
        // scale: with height 1080 and maxVolume 15, a 216 px upward drag gives -3, raising volume
        // or brightness by 3. Drags of less than one step change nothing.
        verticaldistance = (verticaldistance / mScreenHeight) * maxVolume;
        if (Math.abs(verticaldistance) >= 1) {
            if (gestureType == GESTURE_MODIFY_VOLUME) {
                updateVoice(verticaldistance);
            } else if (gestureType == GESTURE_MODIFY_BRIGHTNESS) {
                updateLight(verticaldistance);
            }
        }
        // Only the preview overlay changes during the drag; the seek itself happens in onActionUp.
        if (gestureType == GESTURE_MODIFY_PROGRESS) {//改进进度条
            if (Math.abs(x) > 50) {
                int i = (int) (x / 50);
                long time = mCurrentPostion + i * 1000;
                if (time < 0) {
                    time = 0;
                } else if (time > mDuration) {
                    time = mDuration;
                }
                updateProgresFast(time, x > 0);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The Surface is created for the texture and released when the texture is destroyed.
        if (surf == null) {
            surf = new Surface(surfaceTexture);
        }
        // prepareAsync is first called here, so nothing plays until the TextureView has a surface;
        // onPrepared continues from there.
        ijkMediaPlayer.setSurface(surf);
        ijkMediaPlayer.prepareAsync();//准备播放
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (ijkMediaPlayer != null) {
            // Detaches the player before the Surface is released so it does not draw into a
            // released one.
            ijkMediaPlayer.setSurface(null);
        }
        if (surf != null) {
            surf.release();
            surf = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Static with a weak reference so queued delayed messages do not keep a destroyed activity
     * alive; created in initDate on the main thread, so it runs there and may touch views.
     */
    private static class VideoHandler extends Handler {
        private WeakReference<Texture2dActivity> mWeakReference;

        private VideoHandler(Texture2dActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Texture2dActivity texture2dActivity = mWeakReference.get();
            if (texture2dActivity == null) {
                return;
            }
            switch (msg.what) {
                case TITLEBOTTOM_GONE:
                    texture2dActivity.titleBottomView(false, false);
                    break;
                case VOICELIGHT_GONE:
                    texture2dActivity.mVoiceLightLayout.setVisibility(View.GONE);
                    texture2dActivity.mProgresFastLayout.setVisibility(View.GONE);
                    break;
                case SHOW_DOWNLOAD_SPEED:
                    texture2dActivity.mTvSpeed.setText(texture2dActivity.mSeep);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Brightness level during a drag; set to mCurrentLight on each ACTION_DOWN.
     */
    int mNewlight;

    /**
     * Changes only this window's brightness through setLight; the system setting read in initDate
     * is left as it is.
     */
    private void updateLight(float verticaldistance) {
        // Dragging up gives a negative distance, so subtracting it raises the level. Levels 1–9
        // map to level * 25 (for example 4 gives 100), 10 or more maps to 250, and 0 maps to 4.
        // Below 0 counts as 0.
        mNewlight = mCurrentLight - (int) verticaldistance;
        if (mNewlight >= 10) {
            lightint = 250;
            mNewlight = 10;
            setLight(Texture2dActivity.this, mNewlight, lightint);//最大亮度
        } else if (mNewlight < 10 && mNewlight > 0) {
            lightint = mNewlight * 25;
            setLight(Texture2dActivity.this, mNewlight, lightint);//设置亮度
        } else if (mNewlight <= 0) {
            lightint = 4;
            mNewlight = 0;
            setLight(Texture2dActivity.this, mNewlight, lightint);
        }
    }

    /**
     * 获取实时速度
     */
    private void getNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes(getApplicationInfo().uid);
        long nowTimeStamp = System.currentTimeMillis();

        // Bytes per second from consecutive samples with integer division: 512000 bytes over 1000
        // ms gives 512000, shown as "500Kb/s"; 3145728 bytes over 1000 ms gives "3Mb/s".
        long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        if (speed > 1024 * 1024) {
            mSeep = speed / 1024 / 1024 + "Mb/s";
        } else if (speed > 1024) {
            mSeep = speed / 1024 + "Kb/s";
        } else {
            mSeep = speed + "b/s";
        }
    }

    /**
     * 获取总流量值，每次返回的值都是从开机到现在的总流量值，单位为字节；该uid不支持流量统计时返回0
     */
    public long getTotalRxBytes(int uid) {

        // The uid only decides whether counting is supported; the returned figure is the total for
        // all apps from TrafficStats.getTotalRxBytes.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
    }

    private void setProgress() {
        // Duration is 0 until preparedInit, so nothing is drawn before the player is prepared.
        if (mDuration == 0) {
            return;
        }
        int count = (int) ijkMediaPlayer.getCurrentPosition();
        mSeekBar.setProgress(count);
        // Above 95 % counts as fully buffered; secondary progress is that share of the duration in
        // milliseconds, e.g. 40 % of 600000 gives 240000.
        if (mBufferingProgress > 95) {
            mBufferingProgress = 100;
        }
        int second = (int) (mBufferingProgress * mDuration / 100);
        mSeekBar.setSecondaryProgress(second);
    }

    /**
     * 设置屏幕亮度
     *
     * @param rate  显示的亮度等级：0~10
     * @param light 传入：0~255
     */
    private void setLight(Activity act, int rate, int light) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.lighticon);
        mVoiceLightName.setText(getString(R.string.brightness));

        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // Window brightness is a fraction from 0 to 1: light 100 gives about 0.39, 250 about 0.98.
        float f = Float.valueOf(light) * (1f / 255f);
        lp.screenBrightness = f;

        act.getWindow().setAttributes(lp);
        mVoiceLightValue.setText("" + rate);
    }

    private int getScreenBrightness() {
        // Falls back to 255 when the setting cannot be read.
        int value = 255;
        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception ignored) {

        }
        return value;
    }

    private void updateVoice(float f) {
        // Dragging up gives a negative value and raises the volume: current 7 and f = -3.4 give 7
        // - (-3) = 10, which is then clamped to the range 0 to maxVolume.
        int vioce = mCurrentVolume - (int) f;
        if (vioce >= maxVolume) {//音量上限，
            updateVoice(maxVolume, false);
        } else if (vioce <= 0) {//最高最低界限区分静音
            updateVoice(0, false);
        } else {
            updateVoice(vioce, false);
        }
    }

    private void updateVoice(int vioce, boolean mute) {
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.voiceicon);
        mVoiceLightName.setText(getString(R.string.volume));
        if (mute) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            // Flag 0 sets the volume without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vioce, 0);// 设置媒体
            mVoiceLightValue.setText("" + vioce);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.movie_playbtn) {//播放暂停
            playMethod();
        } else if (id == R.id.movie_backbtn) {
            // Back button: pauses, hands back the position and finishes, then requests portrait.
            if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                ijkMediaPlayer.pause();
            }
            backRecordTime();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//返回竖屏.
        }
    }

    private void backRecordTime() {
        Intent intent = new Intent();
        // Position in milliseconds, put as a long under "recordtime".
        long duration = ijkMediaPlayer.getCurrentPosition();
        intent.putExtra("recordtime", duration);
        setResult(RESULT_OK, intent);//将播放时间传回调用方
        finish();
    }

    /**
     * 显示头底部UI titleBottomView
     *
     * @param isDisplay      Boolean
     * @param isFirstDisplay Boolean
     */
    private void titleBottomView(boolean isDisplay, boolean isFirstDisplay) {
        // Showing restarts the progress updater and replaces any pending hide with one 8 s out on
        // first display and 5 s otherwise; hiding stops the updater since the bar is no longer
        // visible.
        if (isDisplay) {
            mHandler.removeMessages(TITLEBOTTOM_GONE);
            postUpdateProgress();
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            if (isFirstDisplay) {
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
            } else {
                mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
            }

        } else {
            mTitleLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            removeUpdateProgress();
        }

    }

    private void postUpdateProgress() {
        mHandler.post(updateProgressThread);
    }

    private void removeUpdateProgress() {
        // The check lets this run after releaseTask clears mHandler, as when a hide message still
        // queued calls titleBottomView after onDestroy.
        if (mHandler != null) {
            mHandler.removeCallbacks(updateProgressThread);
        }
    }

    /**
     * 进度条更新线程
     */
    Runnable updateProgressThread = new Runnable() {
        public void run() {
            Log.d(TAG, "updateProgressThread...");
            // Reschedules itself every 500 ms only while playing, so the loop ends by itself on
            // pause or completion and must be started again by postUpdateProgress.
            if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
                if (mRecordTime == 0 || mRecordTime != ijkMediaPlayer.getCurrentPosition()) {//仍停在起始位置时不刷新进度
                    setProgress();
                }
                mHandler.postDelayed(updateProgressThread, 500);
            }
        }
    };

    private void playMethod() {
        // Any user play or pause cancels a pending automatic resume.
        mBufferingPaused = false;
        if (ijkMediaPlayer.isPlaying()) {
            pauseVideo();
        } else {
            startVideo();
        }
    }

    private void startVideo() {
        // Both start and pause restart the 5-second auto-hide.
        mHandler.removeMessages(TITLEBOTTOM_GONE);
        ijkMediaPlayer.start();
        mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
        mCurrentStatus = STATUS_PLAYING;
        postUpdateProgress();
        mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
    }

    private void pauseVideo() {
        mHandler.removeMessages(TITLEBOTTOM_GONE);
        // The progress updater is not removed here; it ends on its next run because the player no
        // longer reports playing.
        ijkMediaPlayer.pause();
        mPlayPauseBtn.setImageResource(R.mipmap.whiteplaybtn1);
        mCurrentStatus = STATUS_PAUSE;
        mHandler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, DISPLAY_TITLEBOTTON_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOnpause == 1) {//执行过onPause后返回时才恢复
            isOnpause = 0;
            // Forces landscape whatever the "direction" extra asked for.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // onPause sets STATUS_PLAYING when it paused running playback, so only playback that
            // was running then, or marked for resume by the buffering task meanwhile, restarts.
            if (mCurrentStatus == STATUS_PLAYING) {
                ijkMediaPlayer.start();
            }
            titleBottomView(true, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnpause = 1;
        removeUpdateProgress();
        if (ijkMediaPlayer != null && ijkMediaPlayer.isPlaying()) {
            // Recorded so onResume knows to restart; a player that was already paused keeps its
            // status.
            mCurrentStatus = STATUS_PLAYING;
            ijkMediaPlayer.pause();
        }
    }

    @Override
    public void onStart() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); //获取系统服务
        // Transient focus with no listener; onStop gives it up.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        removeUpdateProgress();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); //释放音频焦点
        audioManager.abandonAudioFocus(null);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as int milliseconds; a position of 0 with an earlier saved time, such as when
        // recreated again before the player is ready, keeps that earlier time.
        long duration = ijkMediaPlayer.getCurrentPosition();
        if (duration == 0 && mSaveRecordTime != 0) {//异常情况保存的时间
            duration = mSaveRecordTime;
        }
        Log.i(TAG, "onSaveInstanceState time=" + duration);
        outState.putInt("record_time", (int) duration);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a pending 15-second wait; the runnable it then posts finds the
        // player null after releaseMediaPlayer and does nothing.
        executorService.shutdownNow();
        releaseTask();
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.stop();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    /**
     * 释放资源
     */
    private void releaseTask() {
        // Stops both reposting loops before the handler reference is dropped.
        mHandler.removeCallbacks(updateProgressThread);
        mHandler.removeCallbacks(mSpeedTask);
        mHandler = null;
    }

    private void preparedInit() {
        mPauseBufferingCount = 0;
        hideProgressBar();//prepared时隐藏缓冲进度条
        //prepared完成后设置最大播放时间，并跳转到上次暂停的位置
        if (ijkMediaPlayer != null) {
            mDuration = ijkMediaPlayer.getDuration();//获取视频总时长
        }
        mTotaltime.setText(formatTime(mDuration));//显示视频总时长
        // Bar units are milliseconds, so its progress can go straight to seekTo.
        mSeekBar.setMax((int) mDuration);//设置进度条的最大值max
        // Runs before onPrepared calls start, so playback begins at mRecordTime, 0 for a fresh
        // start.
        ijkMediaPlayer.seekTo(mRecordTime);
        // First display uses the 8-second hide delay.
        titleBottomView(true, true);
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvSpeed.setVisibility(View.VISIBLE);
        // Removing first keeps a single sampling loop even when buffering starts again while one
        // runs.
        mHandler.removeCallbacks(mSpeedTask);
        mHandler.post(mSpeedTask);
    }

    private Runnable mSpeedTask = new Runnable() {
        @Override
        public void run() {
            getNetSpeed();
            // Reposts itself before sending the display message, so the loop continues until
            // hideProgressBar or releaseTask removes it.
            mHandler.postDelayed(mSpeedTask, delayTime * 1000);
            Message msg = mHandler.obtainMessage();
            msg.what = SHOW_DOWNLOAD_SPEED;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 将毫秒时长格式化为 时:分:秒。
     *
     * @param time 毫秒
     * @return 格式化后的时间字符串
     */
    public String formatTime(long time) {
        // E.g. 3725000 ms is 3725 s: 1 h, 2 min, 5 s, giving "01:02:05"; hours are not capped, so
        // 100 hours shows "100".
        long totalSeconds = time / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 60 / 60);
        String timestr = (hours <= 9 ? "0" + hours : hours) + ":"
                + (minutes <= 9 ? "0" + minutes : minutes) + ":"
                + ((seconds <= 9 ? "0" + seconds : seconds));
        return timestr;
    }

    private void updateProgresFast(long progres, boolean fasrorBack) {
        mProgresFastLayout.setVisibility(View.VISIBLE);
        // Right arrow for a forward drag, left otherwise; the text shows target over total, e.g.
        // "00:01:10 / 00:45:00".
        if (fasrorBack) {
            mFastImg.setImageResource(R.mipmap.progress_right);
        } else {
            mFastImg.setImageResource(R.mipmap.progress_left);
        }
        String string = formatTime(progres) + " / " + formatTime(mDuration);//SeekBar的播放时长
        mFastText.setText(string);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backRecordTime finishes the activity with the position as result before the default
            // key handling runs.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//返回竖屏.
            backRecordTime();
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnTouchListener mMediaControlTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    // Baselines for the drag are captured here; volume, position and brightness
                    // changes are all relative to them.
                    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mCurrentPostion = ijkMediaPlayer.getCurrentPosition();
                    mNewlight = mCurrentLight;
                    gestureType = GESTURE_TYPE_NONE;
                    Log.d(TAG, "startY= " + startY + " , startX=" + startX);
                    Log.d(TAG, "mScreenWidth= " + mScreenWidth + " , mScreenHeight=" + mScreenHeight);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //单指滑动才处理手势
                    if (event.getPointerCount() == 1) {
                        float endY = event.getY() - startY;//垂直滑动距离
                        float endX = event.getX() - startX;
                        setGestureType(endY, endX);
                        updateSetting(endY, endX);
                    } else {
                        // A second finger hides the volume/brightness overlay and changes nothing.
                        mVoiceLightLayout.setVisibility(View.GONE);//恢复点击隐藏
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    onActionUp(event);
                    break;
                default:
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is required to receive the following move
            // and up events.
            return true;
        }
    };

}
