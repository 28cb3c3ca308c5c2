package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.util.Log;

import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalibrationImageRender extends GLDisplay3DImageRender {
    private final static String TAG = "CalibrationImageRender";
    private int mWidth;
    private int mHeight;
    private int mImgCurrentIndex;
    public int mCalibrationLevel;

    public CalibrationImageRender(Context context, int width, int height,int index,int testlevel) {
        super(context);
        //do not edit this value
        mWidth = width;
        mHeight = height;
        mImgCurrentIndex = index;
        mCalibrationLevel = testlevel;

        //turn off 3d
        displayTexture1(0.0f);
        mPlay2DFlag = 0.0f;
    }


    /**
     * very important param
     * */
    public void setImgIndex(int index)
    {
        mImgCurrentIndex = index;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG,"onSurfaceCreated");
        initShader();

        loadTexture(mContext);

        float angle = OpenGLUtils.getAngle(mImgCurrentIndex,mCalibrationLevel);
        Log.i("calibtrace", "------------onSurfaceCreated angle=" + angle);

        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext,mWidth,mHeight,angle);

    }
}
