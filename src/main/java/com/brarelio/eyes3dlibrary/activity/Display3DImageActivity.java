/*
 * Shows a picture through an OpenGL renderer for 3D viewing. The picture comes from an "imageuri"
 * extra or from a system picker. The extra can be a local path, a content URI, or an http/https
 * URL that is downloaded on a worker thread. onCreate reads the image bounds, sizes the quad
 * through caculateAlpha and hands the source to GLDisplay3DImageRender, which draws only on
 * requestRender. Vertical one-finger drags on the surface adjust a stereo level from 0 to 20,
 * shown in an overlay and saved through OpenGLUtils when the finger lifts. On two phone types,
 * leaving within one second of onResume is held back two seconds behind a progress dialog and
 * routed through the handler.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.render.GLDisplay3DImageRender;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Display3DImageActivity extends BaseActivity implements View.OnClickListener {
    private Button mChoiceImageButton;
    private GLDisplay3DImageRender mGlImageRender;
    private GLSurfaceView mGlSurfaceView;
    /**
     * Request code that ties startSelectImage to the check in onActivityResult.
     */
    private static int SELECT_IMAGE_REQUEST = 1;

    private Button m2D3DButton;
    private Button mBackBtn;
    /**
     * Time of the last onResume; both back paths compare against it to detect leaving within the
     * first second.
     */
    private long mInTime = 0;
    /**
     * Time of the last accepted back-button press, used to ignore presses less than TIME_INTERVAL
     * apart.
     */
    private long mLastClickTime = 0;
    private Bitmap mNetworkImageBmp = null;
    final static int STEREO_TYPE = 3;
    private int mNewStereo;
    /**
     * Stereo level, with 10 as neutral; each step away from 10 changes the renderer's stereo value
     * by 0.001.
     */
    private int mCurrentStereo = 10;
    private int moveType;
    private int mScreenWidth;
    private int mScreenHeight;
    private float startY;
    private float startX;
    private static final int STEREOLAYOUT_GONE = 1;
    private static final int FINISH_ACTION = 0;
    private RelativeLayout mStereoLightLayout;
    private TextView mStereoLightValue, mStereoLightName;
    private ImageView mStereoLightImg;
    final static int TYPE_NONE = -1;

    /**
     * Quad scale factors set by caculateAlpha; they stay 1.0 when picture and screen have the same
     * aspect ratio.
     */
    float alphaX = 1.0f, alphaY = 1.0f;

    private ProgressDialog progressDialog;

    /**
     * The handler is created as the activity is constructed, on the main thread, so finish and
     * visibility changes it runs happen on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_ACTION: //直接返回
                    // For these two phone types, orientation is set back to portrait before
                    // finishing.
                    if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX
                            || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X) {
                        Display3DImageActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    dismissDialog();
                    finish();
                    break;
                case STEREOLAYOUT_GONE:
                    // This message is sent two seconds after each finger lift, so the stereo
                    // overlay hides once the user stops adjusting.
                    mStereoLightLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private Runnable finishThread = new Runnable() {
        @Override
        public void run() {
            // Posting this starts the two-second hold before FINISH_ACTION runs, while the
            // progress dialog stays up.
            handler.sendEmptyMessageDelayed(FINISH_ACTION, 2000);
        }
    };
    /**
     * Minimum gap in milliseconds between accepted back-button presses.
     */
    public static final long TIME_INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides the navigation bar; IMMERSIVE keeps it hidden while the user interacts, until they
        // swipe in from the edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().setAttributes(params);

        setContentView(R.layout.display_3d_image_layout);
        mChoiceImageButton = (Button) findViewById(R.id.choice_image);
        mChoiceImageButton.setOnClickListener(this);

        m2D3DButton = (Button) findViewById(R.id.change_2d);
        m2D3DButton.setOnClickListener(this);

        mBackBtn = (Button) findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);

        // These values are read from the display metrics here, but caculateAlpha overwrites them
        // before any drag uses them.
        mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;

        mStereoLightLayout = (RelativeLayout) findViewById(R.id.stereo_rela);
        mStereoLightImg = (ImageView) findViewById(R.id.stereo_imgiv);
        mStereoLightName = (TextView) findViewById(R.id.stereo_nametv);
        mStereoLightValue = (TextView) findViewById(R.id.stereo_valuetv);

        float stereo = OpenGLUtils.getdbStereoValue(Display3DImageActivity.this);
        // The saved value is (level - 10) * 0.001, with level 10 meaning zero. A saved 0.005 gives
        // level 15. The quotient is rounded, so a float just below 0.005 still gives 15.
        if (stereo == 0) {
            mCurrentStereo = 10;
        } else {
            mCurrentStereo = (int) Math.round(stereo / 0.001) + 10;
        }
        Log.i("BRARELIO", "-------------- mCurrentStereo=" + mCurrentStereo);

        // Without an "imageuri" extra (the library demo screen) no image is shown until one is picked.
        String uri = getIntent().hasExtra("imageuri") ? getIntent().getStringExtra("imageuri") : "";
        Log.i("BRARELIO", "uri = " + uri);
        String rightUri = "";
        if (uri.contains("file://")) {
            rightUri = uri.substring(7);
        } else {
            rightUri = uri;
        }


        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is read, so no pixels are decoded; the width and height go to
        // OpenGLUtils and to the aspect-ratio fit.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rightUri, opts);
        OpenGLUtils.mPictureWidth = opts.outWidth;
        OpenGLUtils.mPictureHeight = opts.outHeight;

        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.image_surface_view);
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlImageRender = new GLDisplay3DImageRender(this);
        // This call must follow the renderer's construction because it writes the renderer's ratio
        // fields. It also comes before setRenderer, so the ratios are in place before drawing
        // starts.
        caculateAlpha(opts.outWidth, opts.outHeight);
        mGlSurfaceView.setRenderer(mGlImageRender);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender or a surface change,
        // so every later change to the image calls it.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGlSurfaceView.setOnTouchListener(mGlSurfaceViewListener);
        // An empty URI is not passed, so the renderer has no image until one is picked.
        if (!uri.isEmpty()) mGlImageRender.setmSelectImageUri(Uri.parse(uri));
        Log.i("BRARELIO", "uri = " + uri);
        if (uri.contains("http:") || uri.contains("https:")) {
            //网络图片
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mNetworkImageBmp = getBitmap(uri);
                    Log.i("BRARELIO", "-------mNetworkImageBmp = " + mNetworkImageBmp);
                    if (mNetworkImageBmp == null) {
                        // The toast and finish run on the main thread, so this worker thread ends.
                        runOnUiThread(() -> {
                            Toast.makeText(Display3DImageActivity.this, "网络不好，请重试", 2000).show();
                            Display3DImageActivity.this.finish();
                        });
                        return;
                    }
                    // On success the decoded bitmap goes to the renderer, and a frame is requested
                    // from this worker thread.
                    mGlImageRender.setNetImageBmp(mNetworkImageBmp);
                    mGlSurfaceView.requestRender();
                }
            }).start();
        }
    }

    /**
     * Fits the picture inside the screen by shrinking the axis along which the picture is
     * relatively shorter. On a 1920x1200 screen the ratio is 0.625. A 1000x500 picture has ratio
     * 0.5, so alphaX = 1 and alphaY = 0.5 / 0.625 = 0.8. A 500x1000 picture has ratio 2, so alphaX
     * = 0.625 / 2 = 0.3125 and alphaY = 1.
     */
    public void caculateAlpha(float pictureWidth, float pictureHeight) {
        mScreenWidth = 1920;
        mScreenHeight = 1200;
        // The array lets OpenGLUtils write the dimensions back; they are read out after the call,
        // with 1920x1200 as the starting values.
        int[] widthandHeight = new int[]{mScreenWidth, mScreenHeight};
        OpenGLUtils.setScreenHeightAndHeight(widthandHeight, this);
        mScreenWidth = widthandHeight[0];
        mScreenHeight = widthandHeight[1];

        //按图片宽高比适配屏幕
        float threeVideoScale = (float) mScreenHeight / mScreenWidth;
        float videoScale = pictureHeight / pictureWidth;
        if (videoScale < threeVideoScale) {
            alphaX = 1.0f;
            alphaY = videoScale / ((float) mScreenHeight / mScreenWidth);
        } else if (videoScale > threeVideoScale) {
            alphaX = ((float) mScreenHeight / mScreenWidth) / videoScale;
            alphaY = 1.0f;
        }
        mGlImageRender.mWidthRatio = alphaX;
        mGlImageRender.mHeightRatio = alphaY;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs onResume and onPause alongside the activity so that its render
        // thread and EGL context follow the lifecycle.
        mGlSurfaceView.onResume();
        // Restarts the one-second window that the back handling uses on the two special phone
        // types.
        mInTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlSurfaceView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the downloaded bitmap's pixel memory; the field is null when the image did not
        // come from the network.
        if (mNetworkImageBmp != null && !mNetworkImageBmp.isRecycled()) mNetworkImageBmp.recycle();
    }

    @Override
    public void onClick(View v) {
        Log.i("BRARELIO", "onClick ----");
        int id = v.getId();
        if (id == R.id.choice_image) {
            // Storage read permission is asked for first; once it is granted, the picker opens
            // from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                startSelectImage();
            }
        } else if (id == R.id.change_2d) {
            // The button label names the mode a press switches to: "2D" sets mPlay2DFlag to 1 and
            // relabels the button "3D", and the reverse.
            if (m2D3DButton.getText().equals("2D")) {
                m2D3DButton.setText("3D");
                mGlImageRender.displayTexture1(1.0f);
                mGlImageRender.mPlay2DFlag = 1.0f;
                mGlSurfaceView.requestRender();
            } else if (m2D3DButton.getText().equals("3D")) {
                m2D3DButton.setText("2D");
                mGlImageRender.displayTexture1(1.0f);
                mGlImageRender.mPlay2DFlag = 0.0f;
                mGlSurfaceView.requestRender();
            }
        } else if (id == R.id.movie_backbtn) {
            Log.i("BRARELIO", "movie_backbtn ----");
            long nowTime = System.currentTimeMillis();
            // Presses less than one second after the last accepted one are dropped, so a double
            // tap cannot call finish twice.
            if (nowTime - mLastClickTime > TIME_INTERVAL) {
                mLastClickTime = nowTime;
                if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX
                        || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X) {
                    Log.i("BRARELIO", "movie_backbtn click nowTime - mInTime=" + (nowTime - mInTime));
                    // On these phones, leaving within a second of onResume shows the dialog, and
                    // the activity finishes two seconds later through finishThread and
                    // FINISH_ACTION.
                    if (nowTime - mInTime < 1 * 1000) {
                        Log.i("BRARELIO", "movie_backbtn showDialog ");
                        showDialog(this);
                        handler.post(finishThread);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed to requestPermissions in onClick.
            case 1:
                // An empty result array is treated like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSelectImage();
                } else {
                    Toast.makeText(this, "拒绝权限将无法选择图片", Toast.LENGTH_LONG).show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_GET_CONTENT with an image type and CATEGORY_OPENABLE lets the picker return an
     * openable image URI, which is delivered to onActivityResult.
     */
    private void startSelectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only for RESULT_OK; a cancelled pick leaves the current image as it is.
        if (requestCode == SELECT_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            Log.i("BRARELIO", "uri = " + data.getData());
            mGlImageRender.setmSelectImageUri((data.getData()));
            // The renderer gets the new URI and its current texture id is cleared; no frame is
            // requested here.
            mGlImageRender.clearTextureId();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("BRARELIO", "KEYCODE_BACK ----");
            if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX
                    || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X) {
                // Within one second of onResume the back key gets the same delayed finish as the
                // back button; later presses fall through to the default handling.
                if ((System.currentTimeMillis() - mInTime) < 1 * 1000) {
                    showDialog(Display3DImageActivity.this);
                    handler.post(finishThread);
                    // super is skipped so the default back behaviour does not finish the activity
                    // at once.
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog(Context ctx) {
        // A new dialog is built on each call and stored so dismissDialog can close it; the user
        // cannot cancel it.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("加载中，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog only when it is showing; any exception while doing so is caught and
     * printed.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the whole response into memory with a plain GET and decodes it, with reads timing
     * out after 2 s. It returns null on a non-200 status, on any exception, or when the bytes do
     * not decode as an image.
     */
    private Bitmap getBitmap(String imgUrl) {
        Log.i("BRARELIO", "-------getBitmap  imgUrl= " + imgUrl);
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        Bitmap bmp = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(2000);
            conn.connect();

            Log.i("BRARELIO", "-------getBitmap 2 ");

            if (conn.getResponseCode() == 200) {
                //获取返回数据
                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024 * 8];
                int length = 0;
                // 分段读取图片数据，每次读8K字节

                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                byte[] b = bos.toByteArray();
                bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
            } else {
                Log.i("BRARELIO", "网络连接失败----" + conn.getResponseCode());
            }

        } catch (Exception e) {
            Log.i("BRARELIO", "网络连接失败----e=" + e);
        } finally {
            // Whichever streams were opened are closed, even when the download failed.
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Maps a level to the renderer's stereo value as (level - 10) * 0.001, so level 15 gives 0.005
     * and level 0 gives -0.01. It then shows the level in the overlay and requests a frame.
     */
    private void setStereo(int stereo) {
        mStereoLightLayout.setVisibility(View.VISIBLE);
        mStereoLightImg.setImageResource(R.mipmap.stereoicon);
        mStereoLightName.setText("立体调节");
        if (stereo == 10) {
            mGlImageRender.setStereoValue(0);
        } else {
            mGlImageRender.setStereoValue((float) ((stereo - 10) * 0.001));
        }
        mStereoLightValue.setText(stereo + "");
        mGlSurfaceView.requestRender();
    }

    /**
     * A gesture starts at the press point. The first move with a vertical offset more than 10 px
     * larger than the horizontal one locks it into stereo adjustment. From then on, the level
     * follows the total vertical offset from the press.
     */
    View.OnTouchListener mGlSurfaceViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    startY = event.getY();
                    startX = event.getX();
                    moveType = TYPE_NONE;//每次按下的时候取消移动类型
                    // Starting from the current level means a tap without movement changes nothing
                    // on lift.
                    mNewStereo = mCurrentStereo;
                    Log.d("BRARELIO", "----------startY= " + startY + "  startX=" + startX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float y;
                        float tempX = 0, tempY = 0;//用于得到差值
                        float mr = 20;//立体调节范围
                        tempY = event.getY();
                        tempX = event.getX();
                        y = (tempY - startY);
                        float x3 = (tempX - startX);
                        if (moveType == TYPE_NONE && x3 != 0 && y != 0 && Math.abs((Math.abs(x3) - Math.abs(y))) > 10) {
                            // A mainly horizontal move keeps TYPE_NONE, so later moves in the same
                            // gesture are tested again.
                            if (Math.abs(x3) > Math.abs(y)) {
                            } else {
                                moveType = STEREO_TYPE;

                            }
                        }
                        // The screen height spans 20 levels, and upward drags raise the level.
                        // With a height of 1200, dragging up 180 px gives move = 20 * -180 / 1200
                        // = -3, so level 10 becomes 13.
                        float move = mr * (y / mScreenHeight);
                        if (move < 0) {
                            if (moveType == STEREO_TYPE
                                    && Math.abs(move) >= 1) {
                                mNewStereo = mCurrentStereo + (int) Math.abs(move);
                                Log.d("BRARELIO", " mNewStereo= " + mNewStereo + "  mStereoValue=" + mCurrentStereo);
                                // Only the value shown and sent to the renderer is clamped to
                                // 0..20; mNewStereo keeps the raw sum until the finger lifts.
                                if (mNewStereo >= 20) {
                                    setStereo(20);
                                } else if (mNewStereo <= 0) {
                                    setStereo(0);
                                } else {
                                    setStereo(mNewStereo);
                                }
                            }
                        } else if (move > 0) {
                            if (moveType == STEREO_TYPE
                                    && Math.abs(move) >= 1) {
                                mNewStereo = mCurrentStereo - (int) Math.abs(move);
                                if (mNewStereo >= 20) {
                                    setStereo(20);
                                } else if (mNewStereo <= 0) {
                                    setStereo(0);
                                } else {
                                    setStereo(mNewStereo);
                                }
                            }
                        }
                    }
                    Log.d("BRARELIO", "moveType= " + moveType);
                    break;
                case MotionEvent.ACTION_UP:
                    if (moveType == STEREO_TYPE) {
                        // The raw level is clamped to OpenGLUtils' limits before it becomes the
                        // new base, and the renderer's current value is saved.
                        mCurrentStereo = Math.max(OpenGLUtils.MIN_STEREO_LEVEL, Math.min(OpenGLUtils.MAX_STEREO_LEVEL, mNewStereo));
                        float stereo = mGlImageRender.getStereoValue();
                        OpenGLUtils.setStereoValue(Display3DImageActivity.this, stereo);
                    }
                    // This is sent on every lift, so the overlay hides two seconds later whether
                    // or not the level changed.
                    handler.sendEmptyMessageDelayed(STEREOLAYOUT_GONE, 2000);
                    break;
            }
            return true;
        }
    };

}
