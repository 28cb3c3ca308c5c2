/*
 * Lets the user tune a stored line-ratio calibration with a 0–200 seek bar and plus/minus buttons,
 * where 100 stands for no change. The start position is derived from the stored ratio relative to
 * OpenGLUtils' initial ratio. Every progress change is pushed to CalibrationV3ImageRender and
 * repainted on demand. Save converts the index with OpenGLUtils.getAngle, stores the result and
 * opens CalibrationV4NextActivity. Back compares the index with the stored value and asks for
 * confirmation when they differ.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.render.CalibrationV3ImageRender;
import com.brarelio.eyes3dlibrary.utils.LangUtils;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.brarelio.eyes3dlibrary.utils.SharedPreferenceUtil;

public class CalibrationV3Activity extends BaseActivity implements View.OnClickListener {
    private Button mBackBtn;
    private TextView mSaveBtn;
    private SeekBar mSeekBar;

    private static final int MAX_VALUE = 200;
    /**
     * The committed slider position; it changes on drag release and on the plus/minus buttons, not
     * on every progress tick.
     */
    private int mCurrIndex = 0;
    private float mOldDbValue = 0.0f;
    private ImageView mAddView, mSubtractView;
    private TextView mNumberView, mTitleMsg;
    // Glsurfaceview
    private CalibrationV3ImageRender mGlImageRender;
    private GLSurfaceView mGlSurfaceView;

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferenceUtil.setContext(newBase);
        Object language_value = SharedPreferenceUtil.get("user_language");
        if (language_value != null) {
            super.attachBaseContext(LangUtils.getAttachBaseContext(newBase, (Integer) language_value));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.calibration_v4_layout);
        // 返回
        mBackBtn = (Button) findViewById(R.id.calibration_v4_backbtn);
        mBackBtn.setOnClickListener(this);
        // 进度条
        mSeekBar = (SeekBar) findViewById(R.id.calibration_seekbar);
        mSeekBar.setMax(MAX_VALUE);
        mCurrIndex = 100;
        mOldDbValue = OpenGLUtils.getdbLineRatio(this);
        // A stored 0.0 is treated as "nothing saved" and leaves the index at 100. Otherwise one
        // step is 0.01 of ratio, truncated toward zero: with default 1.0, a stored 1.05 gives 105
        // and a stored 0.97 gives 97. The result is not clamped here; setProgress limits it to
        // 0..MAX_VALUE.
        if (mOldDbValue != 0.0f) {
            // 指定的或标准参数
            float defaultValue = OpenGLUtils.getInitialLineRatio();
            if (mOldDbValue > defaultValue) {
                mCurrIndex = 100 + (int) (mOldDbValue * 100 - defaultValue * 100);
            } else if (mOldDbValue < defaultValue) {
                mCurrIndex = 100 - (int) (defaultValue * 100 - mOldDbValue * 100);
            } else if (mOldDbValue == defaultValue) {
                mCurrIndex = 100;
            }
        }
        mSeekBar.setProgress(mCurrIndex);
        // SurfaceView
        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.v4image_surface_view0);
        // In onCreate the view has not been measured yet, so the renderer gets the layout-declared
        // size.
        ViewGroup.LayoutParams params = mGlSurfaceView.getLayoutParams();
        mGlSurfaceView.setEGLContextClientVersion(2);
        // mGlImageRender
        mGlImageRender = new CalibrationV3ImageRender(this, params.width, params.height, mCurrIndex, 0);
        mGlSurfaceView.setRenderer(mGlImageRender);
        // render only when requestRender() is called
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // 减号按钮
        mAddView = (ImageView) findViewById(R.id.subtract);
        // onClick dispatches by view id, so R.id.subtract decrements and R.id.add increments
        // whichever field holds them.
        mAddView.setOnClickListener(this);
        // 加号按钮
        mSubtractView = (ImageView) findViewById(R.id.add);
        mSubtractView.setOnClickListener(this);

        // 保存按钮
        mSaveBtn = (TextView) findViewById(R.id.calibration_save);
        mSaveBtn.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = mAddView.getLayoutParams();
        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        Log.e("wangguojing", "屏幕高:" + height);
        Log.e("wangguojing", "屏幕宽:" + width);

        mNumberView = (TextView) findViewById(R.id.seekbar_number);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCurrIndex = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mGlImageRender.setCurrIndex(progress);
                mGlSurfaceView.requestRender();
                mNumberView.setText(String.valueOf(progress));
            }
        });
        // Only warns; the screen stays usable on devices that are not matched.
        if (!OpenGLUtils.isSuitablePhoneByBrareLio()) {
            Toast.makeText(this, "没有适配的机型", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positioning needs measured view widths, which are available once the window has focus.
        displayNumberView(mCurrIndex);
    }

    private void displayNumberView(int progress) {
        mNumberView.setText(String.valueOf(progress));
        Log.i("wangguojing", "-------progress=" + progress);
        // Places the label over the bar: the left edge plus a 15dp inset plus one step width per
        // unit. The step count is fixed at 100, so the label sits over the midpoint while its text
        // shows the given progress. For example, left 40, background width 60, inset 30px and bar
        // width 660 give a step of 600/200 = 3 and an x of 40 − 30 + 30 + 300 = 340.
        int textWidth = mNumberView.getBackground().getIntrinsicWidth();
        float left = mSeekBar.getLeft();
        float max = Math.abs(mSeekBar.getMax());
        float dip2px = dip2px(15);
        float average = (mSeekBar.getWidth() - 2 * dip2px) / max;

        Log.i("wangguojing", "-------textWidth=" + textWidth);
        Log.i("wangguojing", "-------left=" + left);
        Log.i("wangguojing", "-------max=" + max);
        Log.i("wangguojing", "-------thumb=" + dip2px);
        Log.i("wangguojing", "-------average=" + average);
        float pox = left - textWidth / 2 + dip2px + average * 100;
        Log.i("wangguojing", "-------pox=" + pox);

        mNumberView.setX(pox);
    }

    public int dip2px(float dpValue) {
        float density = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 2.625 gives
        // 39.875, which becomes 39.
        return (int) (dpValue * density + 0.5F);
    }

    private int px2dp(float pxValue) {
        float density = this.getResources().getDisplayMetrics().density;
        float dpValue = pxValue / density + 0.5F;
        Log.i("wangguojing", " px2dp = " + dpValue);
        return (int) dpValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.calibration_v4_backbtn) {
            // This repeats the onCreate mapping from the stored ratio to a slider index, with
            // "nothing saved" mapping to 100. Leaving without a prompt happens only when the
            // committed index still equals that value.
            float calibrationValue = OpenGLUtils.getdbLineRatio(this);
            int selectIndex = 0;
            if (calibrationValue != 0.0f) {
                // 指定的或标准参数
                float defaultValue = OpenGLUtils.getInitialLineRatio();
                if (calibrationValue > defaultValue) {
                    selectIndex = 100 + (int) (calibrationValue * 100 - defaultValue * 100);
                } else if (calibrationValue < defaultValue) {
                    selectIndex = 100 - (int) (defaultValue * 100 - calibrationValue * 100);
                } else if (calibrationValue == defaultValue) {
                    selectIndex = 100;
                }
            } else {
                selectIndex = 100;
            }

            if (mCurrIndex == selectIndex) {
                finish();
            } else {
                showDialog();
            }
        } else if (i == R.id.add) {
            // The bounds keep the index within 0..MAX_VALUE. setProgress then triggers the
            // listener that redraws the image.
            if (mCurrIndex < MAX_VALUE) {
                mCurrIndex++;
                mSeekBar.setProgress(mCurrIndex);
            }
        } else if (i == R.id.subtract) {
            if (mCurrIndex > 0) {
                mCurrIndex--;
                mSeekBar.setProgress(mCurrIndex);
            }
        } else if (i == R.id.calibration_save) {
            // Disabling the button stops a second tap from saving again and starting another next
            // screen before finish takes effect.
            mSaveBtn.setClickable(false);
            saveCalibrationValue(mCurrIndex);
            finish();
            Intent intent = new Intent(this, CalibrationV4NextActivity.class);
            startActivity(intent);
        }
    }

    private void saveCalibrationValue(int value) {
        float defaultValue = OpenGLUtils.getInitialLineRatio();
        // The result is the initial ratio plus the offset that getAngle returns for the slider
        // index, not an offset added to the previously stored ratio.
        float editValue = OpenGLUtils.getAngle(value);
        float result = defaultValue + editValue;
        OpenGLUtils.setLineRatio(CalibrationV3Activity.this, result);
    }

    /**
     * 弹框提示
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("当前校准有新的变动，是否放弃操作？")
                .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding only closes the screen; nothing is written, so the stored
                        // ratio keeps its previous value.
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGlSurfaceView.onResume();
        // Runs again on each resume so the label follows the current index; widths can still be 0
        // before the first layout, and the focus-change callback repositions it once layout has
        // run.
        displayNumberView(mCurrIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlSurfaceView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
