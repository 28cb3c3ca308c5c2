package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalibrationV3ImageRender extends GLDisplay3DImageRender{
    private final static String TAG = "CalibrationV3ImageRender";
    private int mWidth;
    private int mHeight;
    public int mCalibrationLevel;
    private int mCurrentIndex;

    public CalibrationV3ImageRender(Context context, int width, int height,int index,
                                    int testlevel) {
        super(context);
        //do not edit this value
        mWidth = width;
        mHeight = height;
        mCurrentIndex = index;
        mCalibrationLevel = testlevel;
        //turn off 3d
        displayTexture1(0.0f);
        mPlay2DFlag = 0.0f;
    }


    /**
     * very important param
     * */
    public void setCurrIndex(int index)
    {
        mCurrentIndex = index;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG,"onSurfaceCreated");
        initShader();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        float angle = OpenGLUtils.getAngle(mCurrentIndex);
        GLES20.glDeleteTextures(1, new int[]{mTextureId2}, 0);
        //create black white epc texture for test depth;
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext,mWidth,mHeight,angle);

        super.onDrawFrame(gl);

    }
}
