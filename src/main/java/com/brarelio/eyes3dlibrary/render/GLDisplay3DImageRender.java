/*
 * Draws one full-screen quad whose fragment shader samples a side-by-side stereo image texture and
 * a second texture, then mixes the left and right halves per pixel using the second texture's RGB
 * as weights. onSurfaceCreated compiles the program, caches attribute and uniform locations and
 * loads both textures. onDrawFrame then copies the float fields into uniforms, binds the two
 * textures to units 0 and 1 and draws. Callers change the image Uri, bitmap, stereo offset and
 * mode flags through setters and public fields, and each value takes effect at the next frame.
 */
package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLDisplay3DImageRender implements GLSurfaceView.Renderer {
    private static final String TAG = "BRARELIO";

    /**
     * GL name of the stereo image texture, bound to unit 0 as sTexture; clearTextureId sets it to
     * 0, which also stops onSurfaceChanged from reloading it.
     */
    public int mTextureId;
    /**
     * Bound to unit 1 as sTexture2; its red, green and blue values weight the left image against
     * the right one in the shader.
     */
    public int mTextureId2;

    //vertex data
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureVertexBuffer;
    /**
     * Created by initShader, so onSurfaceCreated must run before onDrawFrame uses it.
     */
    private int mProgramId;

    //vertex program
    public static final String vertexShaderCode =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTexCoord;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vTexCoord2;\n" +
                    "void main() {\n" +
                    "vTexCoord = aTexCoord.xy;\n" +
                    "gl_Position = aPosition;\n" +
                    "}";


    //fragment program
    public static final String fragmentShaderCode = "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform sampler2D sTexture2;\n" +
            "uniform float displayTexture1;\n" +
            "uniform float play2DFlag;\n" +
            "uniform float stereoValue;\n" +
            "uniform float widthAlp;\n" +
            "uniform float heightAlp;\n" +
            "void main() {\n" +
            "    vec4 color1;\n" +
            "    vec4 color2;\n" +
            "    float lw = (1.0 -  widthAlp)*0.5;\n" +
            "    float lh = (1.0 -  heightAlp)*0.5;\n" +
            "    vec2 coordinateLeft;\n" +
            "    vec2 coordinateRight;\n" +
            "    vec4 mycolor = texture2D(sTexture2, vTexCoord);\n" +
            "    if( vTexCoord.x<lw || vTexCoord.x>(1.0-lw) || vTexCoord.y<lh || vTexCoord.y>(1.0-lh))\n" +
            "    gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "    else   {\n" +
            "    coordinateLeft = vTexCoord;\n" +
            "    coordinateRight = vTexCoord;\n" +
            "    if(widthAlp < heightAlp){\n" +
            "    coordinateLeft.x = (vTexCoord.x - lw)/widthAlp*0.5;\n" +
            "    color1 = texture2D(sTexture,coordinateLeft);\n" +
            "    coordinateRight.x =  (vTexCoord.x - lw )/widthAlp*0.5+0.5;\n" +
            "    color2 = texture2D(sTexture,coordinateRight);}  else  {\n" +
            "    coordinateLeft.y = (vTexCoord.y - lh)/heightAlp;\n" +
            "    coordinateRight.y =  coordinateLeft.y;\n" +
            "    coordinateLeft.x = vTexCoord.x*0.5;\n" +
            "    color1 = texture2D(sTexture,coordinateLeft);\n" +
            "    coordinateRight.x = vTexCoord.x*0.5 + stereoValue + 0.5;\n" +
            "    color2 = texture2D(sTexture,coordinateRight);}\n"+
            "    if(displayTexture1>0.5) {\n" +
            "        if(play2DFlag>0.5) {\n" +
            "        gl_FragColor = color1;\n" +
            "        } else { \n" +
            "        gl_FragColor = color1*mycolor+ color2*vec4((1.0-mycolor.r),(1.0-mycolor.g),(1.0-mycolor.b),1.0);\n" +
            "         }\n" +
            "    } else if(displayTexture1<0.5) { \n" +
            "              if(play2DFlag<0.5) {\n" +
            "              gl_FragColor = mycolor;\n" +
            "               } else { \n" +
            "             gl_FragColor = color1*mycolor+ color2*vec4((1.0-mycolor.r),(1.0-mycolor.g),(1.0-mycolor.b),1.0);\n" +
            "               }\n" +
            "    }  \n"+
            " }\n"+
            "}";



    //shader handles
    private int mTextureHandle;
    /**
     * Locations filled in by initShader; a uniform the shader optimizes away returns -1, and
     * glUniform calls on -1 are ignored.
     */
    private int mTextureHandle2 ;
    private int mDisplayVideoHandle;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mWidthAlphaHandle;
    private int mHeightAlphaHandle;
    private int mPlay2DFlagHandle;
    private int mStereoHandle;

    //select image img
    public Uri mSelectImageUri = null;
    public Context mContext;
    /**
     * Shader mode: above 0.5 blends both halves, or shows only the left half when mPlay2DFlag is
     * also above 0.5; below 0.5 shows the sTexture2 colour unless mPlay2DFlag is above 0.5, in
     * which case it blends.
     */
    public float mDisplayTexture1 = 1f;
    /**
     * Fraction of the screen the image fills; with lw = (1 - ratio) / 2, pixels outside the
     * centred box are transparent black. Example: widthRatio 0.5 gives lw 0.25, so x = 0.5 samples
     * the left eye at (0.5 - 0.25) / 0.5 * 0.5 = 0.25 and the right eye at 0.75.
     */
    public float mWidthRatio = 1;
    public float mHeightRatio = 1;
    public float mPlay2DFlag = 0f;

    /**
     * When set together with a Uri, onDrawFrame uploads it again on every frame until it is
     * recycled.
     */
    private Bitmap mNetImgBmp = null;
    /**
     * Horizontal shift added only to the right-eye sample, and only when widthRatio is not below
     * heightRatio; 0.1 moves that sample from x * 0.5 + 0.5 to x * 0.5 + 0.6.
     */
    public float mStereoValue = 0f;

    /**
     * Builds the position and texture-coordinate buffers without any GL call, so it can run before
     * a GL context exists.
     */
    public GLDisplay3DImageRender(Context context) {
        Log.d("luna","-glrendder  --");
        mContext = context;
        mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mPicVertexData);
        mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);
    }


    public void displayTexture1(float pos){
        mDisplayTexture1 = pos;
    }

    /**
     * Needs the current GL context, hence its call from onSurfaceCreated; it must run again
     * whenever the context is recreated because the program and locations do not survive it.
     */
    public void initShader() {
        Log.d("luna","-------init shader  mWidthRatio="+mWidthRatio+" mHeightRatio="+mHeightRatio);
        mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);

        mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        OpenGLUtils.checkGlError("glGetAttribLocation");
        mTextureHandle = GLES20.glGetUniformLocation(mProgramId,"sTexture");
        mTextureHandle2 = GLES20.glGetUniformLocation(mProgramId,"sTexture2");
        OpenGLUtils.checkGlError("glGetUniformLocation");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
        OpenGLUtils.checkGlError("glGetAttribLocation");
        Log.i(TAG, "getLocation:  mPositionHandle=" + mPositionHandle + " mTextureCoordHandle=" + mTextureCoordHandle);
        Log.i(TAG, "getLocation:  mTextureHandle=" + mTextureHandle+" mTextureHandle2="+mTextureHandle2);

        mDisplayVideoHandle = GLES20.glGetUniformLocation(mProgramId, "displayTexture1");
        OpenGLUtils.checkGlError("glGetUniformLocation mDisplayVideoHandle");

        mPlay2DFlagHandle = GLES20.glGetUniformLocation(mProgramId, "play2DFlag");
        OpenGLUtils.checkGlError("glGetUniformLocation mPlay2DFlagHandle");

        mStereoHandle = GLES20.glGetUniformLocation(mProgramId, "stereoValue");
        OpenGLUtils.checkGlError("glGetUniformLocation mStereoHandle");

        mWidthAlphaHandle = GLES20.glGetUniformLocation(mProgramId, "widthAlp");
        OpenGLUtils.checkGlError("glGetUniformLocation mWidthAlphaHandle");

        mHeightAlphaHandle = GLES20.glGetUniformLocation(mProgramId, "heightAlp");
        OpenGLUtils.checkGlError("glGetUniformLocation mHeightAlphaHandle");

    }

    public void loadTexture(Context context) {
    }

    public void loadTextureForBlackWhiteImg(Context context){
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(context);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        Log.i(TAG, "onSurfaceCreated");
        initShader();

        // With a Uri, the texture is loaded from it, passing the current bitmap, which may be
        // null.
        if (mSelectImageUri != null){
            mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext,mSelectImageUri,mNetImgBmp);
        }else{
            loadTexture(mContext);
        }

        loadTextureForBlackWhiteImg(mContext);

        Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
        GLES20.glViewport(0, 0, width, height);
        // A resize reloads from the Uri with no bitmap; the non-zero check lets clearTextureId
        // skip this reload.
        if (mSelectImageUri != null && mTextureId != 0){
            mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext,mSelectImageUri,null);
            Log.d("luna","--render---"+ mTextureId);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // A recycled bitmap is skipped, leaving the last uploaded texture in place.
        if (mSelectImageUri != null && mNetImgBmp != null){
            if (!mNetImgBmp.isRecycled()) {
                mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext, mSelectImageUri, mNetImgBmp);
            }
        }

        Log.i(TAG, "-------onDrawFrame mWidthRatio=" + mWidthRatio + " mHeightRatio= " + mHeightRatio);
        // Clears before drawing because the edge box leaves pixels outside it transparent.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgramId);
        OpenGLUtils.checkGlError("glUseProgram");

        GLES20.glUniform1f(mDisplayVideoHandle, mDisplayTexture1);
        OpenGLUtils.checkGlError("glUniform1i displayTexture1");

        GLES20.glUniform1f(mWidthAlphaHandle, mWidthRatio);
        OpenGLUtils.checkGlError("glUniform1i widthAlp");

        GLES20.glUniform1f(mHeightAlphaHandle, mHeightRatio);
        OpenGLUtils.checkGlError("glUniform1i mHeightAlp");

        GLES20.glUniform1f(mPlay2DFlagHandle, mPlay2DFlag);
        OpenGLUtils.checkGlError("glUniform1i Play2DFlag");

        GLES20.glUniform1f(mStereoHandle, mStereoValue);
        OpenGLUtils.checkGlError("glUniform1i stereoValue");

        // Rewinds so GL reads from the first vertex; positions are 3 floats (stride 12 bytes) and
        // texture coordinates 2 floats (stride 8 bytes).
        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        mTextureVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        OpenGLUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTextureVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        // Each sampler uniform receives a unit index, not a texture name: sTexture reads unit 0
        // and sTexture2 reads unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGLUtils.checkGlError("glActiveTexture");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture");

        GLES20.glUniform1i(mTextureHandle, 0);
        OpenGLUtils.checkGlError("glUniform1i");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId2);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle2, 1);

        // Four vertices as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    /**
     * Only resets the field; the GL texture itself is not deleted here.
     */
    public void clearTextureId() {
        mTextureId = 0;
    }


    public void setmSelectImageUri(Uri imageUri) {
        mSelectImageUri = imageUri;
    }

    public void setNetImageBmp(Bitmap bitmap){
        mNetImgBmp = bitmap;
    }

    /**
     * Read by onDrawFrame at the next frame and sent as stereoValue.
     */
    public void setStereoValue(float v) {
        mStereoValue  = v;
    }

    public float getStereoValue() {
        return mStereoValue;
    }

    public float getmPlay2DFlag() {
        return mPlay2DFlag;
    }

    /**
     * The shader treats values above 0.5 as on and below 0.5 as off.
     */
    public void setmPlay2DFlag(float mPlay2DFlag) {
        this.mPlay2DFlag = mPlay2DFlag;
    }
}
