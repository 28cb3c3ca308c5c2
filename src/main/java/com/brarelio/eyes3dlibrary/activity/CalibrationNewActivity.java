/*
 * Two-step calibration screen in which the same activity runs twice, told apart by the
 * calibrationlevel extra. Each of ten GLSurfaceViews draws one candidate with a
 * CalibrationImageRender built from its index and, on the second step, from the index picked on
 * the first. A tap stores the view's index in mSelectViewId and asks for confirmation. Confirming
 * step one starts a new instance at SECOND_LEVEL_CALIBRATION that carries the index as
 * selectIndex. Confirming step two stores a line ratio computed from both indices through
 * OpenGLUtils.setLineRatio.
 */
package com.brarelio.eyes3dlibrary.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.render.CalibrationImageRender;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

public class CalibrationNewActivity extends Activity implements View.OnClickListener {
    private static int SELECT_IMAGE_REQUEST = 1;
    private TextView mTitleMsg;
    private Button mBackBtn;
    private Button mChoiceImageButton;
    private GLSurfaceView mGlSurfaceView;
    private CalibrationImageRender mGlImageRender;
    private GLSurfaceView[] mGlSurfaceViews = new GLSurfaceView[10];

    public int mSelectViewId = 0;
    private static final int[] mSurfaceViewId = {
      R.id.image_surface_view0, R.id.image_surface_view1,
      R.id.image_surface_view2, R.id.image_surface_view3, R.id.image_surface_view4,
      R.id.image_surface_view5, R.id.image_surface_view6, R.id.image_surface_view7,
      R.id.image_surface_view8, R.id.image_surface_view9};
    public static int FIRST_LEVEL_CALIBRATION = 1;public static int SECOND_LEVEL_CALIBRATION=2;
    public int mCalibrationLevel = FIRST_LEVEL_CALIBRATION; //一级矫正
    private int mFirstSelectIndex = 0;
    private static int ROW_NUM = 2;
    private static int COLUMN_NUM = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前窗体为全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //窗体不受屏幕边界限制，状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Intent intent = getIntent();
        // The index chosen on the first step; it only matters when the level is
        // SECOND_LEVEL_CALIBRATION.
        mFirstSelectIndex = intent.getIntExtra("selectIndex", 0);
        // With no extra, this defaults to 0, which is handled like the first level, as is any
        // value other than 2.
        mCalibrationLevel = intent.getIntExtra("calibrationlevel", 0);
        // requestWindowFeature above must run before setContentView, or the framework throws.
        setContentView(R.layout.calibration_new_layout);
        mTitleMsg = (TextView)findViewById(R.id.calibration_name);
        mBackBtn = (Button)findViewById(R.id.calibration_backbtn);
        mBackBtn.setOnClickListener(this);
        // -1 tells each renderer there is no earlier pick; on the second step it carries the
        // first-step index.
        int lastSelect = -1;
        if(mCalibrationLevel == SECOND_LEVEL_CALIBRATION){
            lastSelect = mFirstSelectIndex;
            mTitleMsg.setText("请选择白色柱子和虚线最平行的图片");
        }else {
            mTitleMsg.setText("请选择单一色块面积最大的图片");
        }
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int marginPx = (int)getResources().getDimension(R.dimen.calibration_horizontal_margin);
                // The width left after COLUMN_NUM+1 margins is split over COLUMN_NUM columns. For
                // example, 1920 px with 20 px margins gives (1920-120)/5 = 360.
                int surfaceViewWidth = (outMetrics.widthPixels-marginPx*(COLUMN_NUM+1))/ COLUMN_NUM;
                for(int i=0;i<mSurfaceViewId.length;i++) {
                    GLSurfaceView glSurfaceView = (GLSurfaceView)findViewById(mSurfaceViewId[i]);
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = surfaceViewWidth;
                    glSurfaceView.setOnClickListener(this);
                    // GLSurfaceView needs the ES 2 context version set before setRenderer and the
                    // render mode set after it.
                    glSurfaceView.setEGLContextClientVersion(2);
                    glSurfaceView.setRenderer(new CalibrationImageRender(this, layoutParams.width, layoutParams.height, i, lastSelect));
                    // In WHEN_DIRTY mode a view draws only when its surface is created or resized,
                    // or when requestRender is called.
                    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    mGlSurfaceViews[i] = glSurfaceView;
                }

        // An unknown phone type only shows a warning toast; the screen still loads.
        if(OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_DONT_KNOW){
            Toast.makeText(this,"没有适配的机型",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every GLSurfaceView must follow the activity's onResume and onPause so its GL thread
        // resumes and pauses with it; onCreate has filled all ten entries by now.
        for(int i=0;i<mSurfaceViewId.length;i++) {
            mGlSurfaceViews[i].onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for(int i=0;i<mSurfaceViewId.length;i++) {
            mGlSurfaceViews[i].onPause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_surface_view0 || id == R.id.image_surface_view1 || id == R.id.image_surface_view2
                || id == R.id.image_surface_view3 || id == R.id.image_surface_view4 || id == R.id.image_surface_view5
                || id == R.id.image_surface_view6 || id == R.id.image_surface_view7 || id == R.id.image_surface_view8
                || id == R.id.image_surface_view9) {
                int rid = view.getId();
                int i;
                // The id check above ensures a match, so i is the view's index, 0 to 9.
                for(i=0;i<mSurfaceViewId.length;i++) {
                    if(mSurfaceViewId[i]==rid){
                        break;
                    }
                }
                mSelectViewId = i;
                if(mCalibrationLevel == SECOND_LEVEL_CALIBRATION){
                    showDialog2();
                }else {
                    showDialog1();
                }
        } else if (id == R.id.calibration_backbtn) {
                finish();
        }
    }

    private void showDialog1() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CalibrationNewActivity.this);
        dialogBuilder.setTitle("温馨提示").setMessage("您确定选择了单一色块面积最大的图片了吗？")
          .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
              }
          }).setPositiveButton("选好了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Starts a new instance of this activity for step two and finishes this one, so
                // going back does not return to step one.
                Intent intent = new Intent(CalibrationNewActivity.this, CalibrationNewActivity.class);
                intent.putExtra("selectIndex", mSelectViewId);
                intent.putExtra("calibrationlevel",SECOND_LEVEL_CALIBRATION);
                startActivity(intent);
                dialog.dismiss();
                CalibrationNewActivity.this.finish();
            }
        }).show();
    }
    private void showDialog2() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CalibrationNewActivity.this);
        dialogBuilder.setTitle("温馨提示").setMessage("您确定选择了白色柱子和虚线最平行的图片了吗？")
          .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
              }
          }).setPositiveButton("选好了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Saves the ratio, confirms with a short toast and closes the screen.
                saveCalibrationValue(mSelectViewId);
                Toast.makeText(CalibrationNewActivity.this,"校准完毕",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                CalibrationNewActivity.this.finish();
            }
        }).show();
    }
    private void saveCalibrationValue(int selectViewId) {
        // The new ratio is the initial line ratio from OpenGLUtils plus OpenGLUtils.getAngle of
        // the second-step pick and the first-step pick.
        float lineRatio = OpenGLUtils.getInitialLineRatio() + OpenGLUtils.getAngle(mSelectViewId, mFirstSelectIndex);
        OpenGLUtils.setLineRatio(this,lineRatio);

    }
}
