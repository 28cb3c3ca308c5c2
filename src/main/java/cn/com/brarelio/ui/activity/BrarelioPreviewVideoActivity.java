/*
 * Previews one video full-screen on a SurfaceView, looping, and returns the picker's selection
 * list to the caller. onCreate reads the selected Items and the "urlOrPath" source, then sets the
 * player's data source. Preparation waits for surfaceCreated, which attaches the display and calls
 * prepareAsync, and onPrepared starts playback. The back and delete taps both return the list
 * through sendBackResult and finish, with delete first removing item 0. A tap on the layout slides
 * the top toolbar in or out, and changeVideoSize refits the surface whenever the video size or
 * configuration changes.
 */
package cn.com.brarelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brarelio.R;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrarelioPreviewVideoActivity  extends Activity implements View.OnClickListener{

    private static final String TAG = "Eyes3dPreviewVideoActivity";

    private Button mBackBtn;
    private TextView mDelBtn;


    private RelativeLayout mTopToolbar;
    private RelativeLayout mLayout;
    /**
     * Is true while the toolbar sits shifted up by its own height, and each tap on the layout
     * flips it.
     */
    private boolean mIsToolbarHide = false;

    private SurfaceView mSView;
    private MediaPlayer mMediaPlayer;
    /**
     * Set only when setDataSource succeeds and cleared on the first surfaceCreated, so
     * prepareAsync runs once even if the surface is created again.
     */
    private boolean mPrepareReady = false;

    List<Item> mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 状态栏处理
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The Items come from the picker's bundle under "state_selection", and sendBackResult
        // returns this same list, shortened if delete was tapped.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        mSelected = bundle.getParcelableArrayList("state_selection");
        // Android requires window features such as FEATURE_NO_TITLE to be requested before
        // setContentView, which is why the content is set only here.
        setContentView(R.layout.preview_video_layout);

        mBackBtn = (Button) findViewById(R.id.video_backbtn);
        mBackBtn.setOnClickListener(this);

        mDelBtn = (TextView) findViewById(R.id.button_del_video);
        mDelBtn.setOnClickListener(this);

        mSView = (SurfaceView) findViewById(R.id.preview_surface);
        mTopToolbar = (RelativeLayout) findViewById(R.id.title_toolbar);
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mLayout.setOnClickListener(this);
        // 获取播放视频的地址
        String path = getIntent().getStringExtra("urlOrPath");

        mMediaPlayer = new MediaPlayer();
        try {
            // If setDataSource throws IOException, mPrepareReady stays false, prepareAsync is
            // never called, and the surface stays blank.
            Uri uri = Uri.parse(path);
            mMediaPlayer.setDataSource(getApplicationContext(), uri);
            mPrepareReady = true;
        } catch (IOException e) {
            Log.e(TAG,"PreviewVideo onCreate e "+e);
            e.printStackTrace();
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        // 设置视频循环播放
        mMediaPlayer.setLooping(true);


        // The display is attached before prepareAsync so decoded frames have a surface to draw on.
        mSView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mMediaPlayer.setDisplay(surfaceHolder);
                if (mPrepareReady) {
                    mPrepareReady = false;
                    mMediaPlayer.prepareAsync();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        // Video dimensions are known only once the player reports them, so this is the first point
        // at which changeVideoSize gets non-zero sizes.
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Log.i(TAG, "onVideoSizeChanged: 触发 width="+width +"height="+height);
                changeVideoSize();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only pauses playback, and stopping and releasing the player happen later in
        // onDestroy.
        if (id == R.id.video_backbtn){
            if (null != mMediaPlayer) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
            sendBackResult();
            finish();
        }else  if (id == R.id.button_del_video){
            //删除列表中的数据重置
            mSelected.remove(0);
            // Delete removes the first selected Item and then returns the shortened list the same
            // way back does.
            sendBackResult();
            finish();
        } else if (id == R.id.layout) {
            // translationYBy is relative, so the two branches cancel out. With a 120 px toolbar,
            // the first tap moves it to -120 and the second tap moves it back to 0.
            if (mIsToolbarHide) {
                mTopToolbar.animate()
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .translationYBy(mTopToolbar.getMeasuredHeight())
                        .start();
            } else {
                mTopToolbar.animate()
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .translationYBy(-mTopToolbar.getMeasuredHeight())
                        .start();
            }
            mIsToolbarHide =! mIsToolbarHide;
        }
    }

    //返回数据给选择界面
    protected void sendBackResult(){
        // Returns three parallel extras: the Items, their content URIs, and their paths resolved
        // by PathUtils. With a null mSelected the URI and path lists are empty.
        Intent intent = new Intent();
        ArrayList<Uri> selectedUris = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        if (null != mSelected) {
            for (Item item : mSelected) {
                selectedUris.add(item.getContentUri());
                selectedPaths.add(PathUtils.getPath(this, item.getContentUri()));
            }
        }
        intent.putParcelableArrayListExtra("itemlist",(ArrayList)mSelected);
        intent.putParcelableArrayListExtra("extra_result_selection", selectedUris);
        intent.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
        // Both back and delete report RESULT_OK, and callers tell them apart by the list contents.
        setResult(RESULT_OK, intent);
    }

    /**
     * The field is nulled after release, so the null check prevents the player from being stopped
     * or released twice.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * devicePercent is screen width over height in portrait and height over width in landscape. On
     * a 1080x1920 portrait screen it is 0.5625, and a landscape video there gets 1080x607. A
     * 720x1280 portrait video (0.5625, difference 0) fills 1080x1920. A 200x1000 video (0.2,
     * difference 0.3625) gets 384x1920. In landscape, a portrait video on a 1920x1080 screen gets
     * 607x1080.
     */
    public void changeVideoSize(){
        int VideoWidth = mMediaPlayer.getVideoWidth();
        int VideoHeight = mMediaPlayer.getVideoHeight();

        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        Log.i(TAG, "changeVideoSize: deviceHeight="+deviceHeight+"deviceWidth="+deviceWidth);

        float devicePercent = 0f;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            devicePercent = (float) deviceWidth/(float)deviceHeight;
        }else {
            devicePercent = (float) deviceHeight/(float)deviceWidth;
        }

        int resultW = 0;
        int resultH = 0;
        if (VideoWidth >VideoHeight){
            resultH = (int)((float)deviceWidth *devicePercent);
            resultW = deviceWidth;
        }else {
            float videoPercent = 0f;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                videoPercent = (float) VideoWidth /(float)VideoHeight;
                float differenceValue = Math.abs(videoPercent-devicePercent);
                Log.i(TAG, "devicePercent="+devicePercent);
                Log.i(TAG, "videoPercent="+videoPercent);
                Log.i(TAG, "differenceValue="+differenceValue);

                // 差异小于0.3时保持屏幕尺寸，否则按比例计算宽度
                if (differenceValue<0.3){
                    resultH = deviceHeight;
                    resultW = deviceWidth;
                }else {
                    resultH = deviceHeight;
                    resultW = (int)((float)deviceHeight*videoPercent);
                }
            }else {
                resultH = deviceHeight;
                resultW = (int)((float)deviceHeight*devicePercent);
            }
        }
        // The cast requires the SurfaceView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSView.getLayoutParams();
        params.width = resultW;
        params.height = resultH;
        mSView.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only for configuration changes the activity handles itself, and then the
        // surface is refit for the new screen size.
        changeVideoSize();
    }
}
