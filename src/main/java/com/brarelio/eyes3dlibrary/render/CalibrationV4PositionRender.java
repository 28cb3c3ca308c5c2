package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.brarelio.eyes3dlibrary.R;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalibrationV4PositionRender extends GLDisplay3DImageRender{
    private final static String TAG = "CalibrationV3ImageRender";
    private int mWidth;
    private int mHeight;
    private float mAngle;
    public float mViewPosition;

    public CalibrationV4PositionRender(Context context, float angle,float position) {
        super(context);
        //do not edit this value
        mAngle = angle;
        mViewPosition = position;

        OpenGLUtils.setParam(OpenGLUtils.getPhoneType(), 0.0f, OpenGLUtils.getdbLineRatio(context), false);
    }


    public void setViewPosition(float position)
    {
        mViewPosition = position;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i(TAG,"onSurfaceCreated");
        initShader();
        mTextureId = OpenGLUtils.loadTexture(mContext, R.drawable.redgreen1);
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl,width,height);
        mWidth = width;
        mHeight = height;


    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.i("calibtrace", "CalibrationV4PositionRender mAngle=" + mAngle);
        GLES20.glDeleteTextures(1, new int[]{mTextureId2}, 0);
        mTextureId2 = OpenGLUtils.loadTextureForViewPositionImg(mContext,mWidth,mHeight,mViewPosition);

        super.onDrawFrame(gl);
    }
}
