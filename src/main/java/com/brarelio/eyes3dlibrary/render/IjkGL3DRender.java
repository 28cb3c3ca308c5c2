/*
 * Draws video decoded by an IjkMediaPlayer into a GLSurfaceView, reading each frame as a left half
 * and a right half of one picture. The two halves are mixed pixel by pixel through a second 2D
 * texture used as a mask, or only the left half is shown when 2D mode is on. On the GL thread,
 * onSurfaceCreated builds the program and textures, attaches the player and prepares it once;
 * onDrawFrame then draws each frame. The player's frame callback raises a flag under this object's
 * lock, and the next draw takes the newest frame because of it. The public float fields are
 * uploaded as uniforms on every draw, so a change shows on the next frame.
 */
package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import com.brarelio.eyes3dlibrary.callback.VideoPlayCallListener;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkGL3DRender implements
        GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener,
        IMediaPlayer.OnVideoSizeChangedListener {


    private static final String TAG = "BRARELIO";
    /**
     * Share of the viewport width the picture fills; the shader leaves a margin of (1 - ratio) *
     * 0.5 on each side, so 0.8 gives 0.1 per side, and pixels in the margin are drawn as
     * transparent black.
     */
    public float mWidthRatio = 1;
    public float mHeightRatio = 1;
    public float mDisVideoValue = 1.0f;
    /**
     * Offset added to the right-half x coordinate; 0.02 makes the right view sample at x * 0.5 +
     * 0.52, but only outside the branch where widthAlp < heightAlp.
     */
    public float mStereoValue = 0.0f;
    /**
     * Any value above 0 makes the shader output the left half alone, skipping the mask mix.
     */
    public float mPlay2DFlag = 0.0f;
    /**
     * Set in the constructor and cleared on the first onSurfaceCreated, so prepareAsync runs once
     * even if the GL surface is created again.
     */
    public boolean isFirstPrepareVideo = false;
    public VideoPlayCallListener mVideoPlayCallListener;
    private int mWidthAlphaHandle;
    private int mHeightAlphaHandle;
    private int mDisplayVideoHandle;
    private int mPlay2DFlagHandle;
    private int mStereoHandle;
    private Context mContext;
    private int mTextureId;
    private int mTextureId2;
    private int mProgramId;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    // Set from the frame-available callback, consumed on the GL thread
    private boolean mUpdateSurface;
    private SurfaceTexture mSurfaceTexture;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureVertexBuffer;
    private int mTextureHandle;
    private int mTextureHandle2;
    private int mScreenWidth;
    private int mScreenHeight;
    private IjkMediaPlayer mMediaPlayer;

    /**
     * Builds the vertex and texture-coordinate buffers and subscribes to size changes; preparing
     * the player is left to onSurfaceCreated so that it already has its surface.
     */
    public IjkGL3DRender(Context context, IjkMediaPlayer ijkMediaPlayer) {
        mContext = context;
        mMediaPlayer = ijkMediaPlayer;
        synchronized (this) {
            mUpdateSurface = false;
        }
        mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
        mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);

        mMediaPlayer.setOnVideoSizeChangedListener(this);
        this.isFirstPrepareVideo = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Uniform and attribute handles are looked up by name in the shader sources below, so
        // renaming a shader variable means changing the matching string here.
        mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);

        mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        OpenGLUtils.checkGlError("glGetAttribLocation");

        mTextureHandle = GLES20.glGetUniformLocation(mProgramId, "sTexture");
        mTextureHandle2 = GLES20.glGetUniformLocation(mProgramId, "sTexture2");
        OpenGLUtils.checkGlError("glGetUniformLocation");

        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
        OpenGLUtils.checkGlError("glGetAttribLocation");

        Log.i(TAG, "onSurfaceCreated:  mPositionHandle=" + mPositionHandle + " mTextureCoordHandle=" + mTextureCoordHandle);
        Log.i(TAG, "onSurfaceCreated:  mTextureHandle=" + mTextureHandle + " mTextureHandle2=" + mTextureHandle2);
        mDisplayVideoHandle = GLES20.glGetUniformLocation(mProgramId, "displayVideo");
        OpenGLUtils.checkGlError("glGetUniformLocation mDisplayVideoHandle");

        mPlay2DFlagHandle = GLES20.glGetUniformLocation(mProgramId, "play2DFlag");
        OpenGLUtils.checkGlError("glGetUniformLocation mPlay2DFlagHandle");

        mStereoHandle = GLES20.glGetUniformLocation(mProgramId, "stereoValue");
        OpenGLUtils.checkGlError("glGetUniformLocation mStereoHandle");

        mWidthAlphaHandle = GLES20.glGetUniformLocation(mProgramId, "widthAlp");
        OpenGLUtils.checkGlError("glGetUniformLocation mWidthAlphaHandle");

        mHeightAlphaHandle = GLES20.glGetUniformLocation(mProgramId, "heightAlp");
        OpenGLUtils.checkGlError("glGetUniformLocation mHeightAlphaHandle");

        // The video texture is an external OES texture, which the SurfaceTexture fills with
        // decoded frames; it must be sampled with samplerExternalOES, not sampler2D.
        int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture ");

        // Minification uses nearest sampling and magnification uses linear filtering.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);
        // The previous SurfaceTexture is held so it can be freed after the player has switched to
        // the new one.
        SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        //设置监听
        mSurfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(mSurfaceTexture);
        mMediaPlayer.setSurface(surface);
        surface.release();
        // The old texture is released only once the player renders into the new one.
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.release();
        }

        // This texture is bound to unit 1 in onDrawFrame and acts as the per-pixel mask that picks
        // between the left and right views.
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext);

        //异步准备
        if (isFirstPrepareVideo) {
            isFirstPrepareVideo = false;
            mMediaPlayer.prepareAsync();
        }
    }

    //设置视频回调 prepare start 等
    public void setMoviePlayerCallLister(VideoPlayCallListener listener) {
        mVideoPlayCallListener = listener;
    }

    /**
     * Frees only the SurfaceTexture; the media player and GL objects are not released here.
     */
    public void release() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
        this.mScreenWidth = width;
        this.mScreenHeight = height;

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        // updateTexImage must run on the GL thread with the context current, so the callback only
        // sets a flag; the shared lock keeps the flag's read and reset consistent with the writer.
        synchronized (this) {
            if (mUpdateSurface) {
                mSurfaceTexture.updateTexImage();
                mUpdateSurface = false;
            }
        }

        GLES20.glUseProgram(mProgramId);
        OpenGLUtils.checkGlError("glUseProgram");

        // These uniforms are sent on every frame, so changes made through the public fields or
        // setters take effect on the next draw.
        GLES20.glUniform1f(mWidthAlphaHandle, this.mWidthRatio);
        OpenGLUtils.checkGlError("glUniform1i widthAlp");
        GLES20.glUniform1f(mHeightAlphaHandle, this.mHeightRatio);
        OpenGLUtils.checkGlError("glUniform1i mHeightAlp");

        GLES20.glUniform1f(mDisplayVideoHandle, mDisVideoValue);
        OpenGLUtils.checkGlError("glUniform1i displayVideo");
        GLES20.glUniform1f(mPlay2DFlagHandle, this.mPlay2DFlag);
        OpenGLUtils.checkGlError("glUniform1i mPlay2DFlag");
        GLES20.glUniform1f(mStereoHandle, this.mStereoValue);
        OpenGLUtils.checkGlError("glUniform1i stereoValue");

        // Rewinding the buffers matters because glVertexAttribPointer reads from the buffer's
        // current position; stride 12 is three floats of 4 bytes per vertex.
        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        mTextureVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        OpenGLUtils.checkGlError("glEnableVertexAttribArray");

        // Stride 8 is two floats of 4 bytes per texture coordinate.
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mTextureVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        /*绑定texture id*/
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGLUtils.checkGlError("glActiveTexture");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture");

        GLES20.glUniform1i(mTextureHandle, 0);
        OpenGLUtils.checkGlError("glUniform1i");

		/*绑定第二张图*/
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId2);
        OpenGLUtils.checkGlError("glBindTexture");

        GLES20.glUniform1i(mTextureHandle2, 1);
        // Four vertices as a triangle strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
    }

    @Override
    synchronized public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mUpdateSurface = true;
    }

    public void setStereoValue(float stereoValue) {
        mStereoValue = stereoValue;
    }

    public float getStereoValue() {
        return mStereoValue;
    }

    public float getmPlay2DFlag() {
        return mPlay2DFlag;
    }

    public void setmPlay2DFlag(float mPlay2DFlag) {
        this.mPlay2DFlag = mPlay2DFlag;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        Log.i(TAG, "onVideoSizeChanged: " + width + " " + height);
        updateProjection(width, height);
    }

    private void updateProjection(int videoWidth, int videoHeight) {
    }

    /**
     * Positions pass straight through, and only the xy of the texture coordinate reaches the
     * fragment stage.
     */
    public static final String vertexShaderCode =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTexCoord;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vTexCoord2;\n" +
                    "uniform mat4 uMatrix;\n" +
                    "uniform mat4 uSTMatrix;\n" +
                    "void main() {\n" +
                    "vTexCoord = aTexCoord.xy;//(uSTMatrix * aTexCoord).xy;\n" +
                    "gl_Position = aPosition;\n" +
                    "}";

    /**
     * Example with widthAlp 0.5 and heightAlp 1: lw = 0.25 and lh = 0, so x outside 0.25 to 0.75
     * is black; at x = 0.5 the left sample is (0.5 - 0.25) / 0.5 * 0.5 = 0.25 and the right one is
     * 0.75. When widthAlp >= heightAlp, y is rescaled instead; with heightAlp 0.8, lh is 0.1 and y
     * 0.5 maps to 0.4 / 0.8 = 0.5. The output is color1 * mask + color2 * (1 - mask) for each RGB
     * channel, while alpha is color1.a * mask.a + color2.a.
     */
    public static final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "uniform sampler2D sTexture2;\n" +
                    "uniform float displayVideo;\n" +
                    "uniform float stereoValue;\n" +
                    "uniform float play2DFlag;\n" +
                    "uniform float widthAlp;\n" +
                    "uniform float heightAlp;\n" +
                    "void main() {\n" +
                    "    vec4 color1;\n" +
                    "    vec4 color2;\n" +
                    "    float lw = (1.0 -  widthAlp)*0.5;\n" +
                    "    float lh = (1.0 -  heightAlp)*0.5;\n" +
                    "    vec2 coordinateLeft;\n" +
                    "    coordinateLeft = vTexCoord;\n" +
                    "    coordinateLeft.x = coordinateLeft.x*0.5;\n" +
                    "    color1 = texture2D(sTexture,coordinateLeft);\n" +

                    "    vec2 coordinateRight;\n" +
                    "    coordinateRight = vTexCoord;\n" +
                    "    coordinateRight.x = vTexCoord.x*0.5 + stereoValue +0.5;\n" +
                    "    color2 = texture2D(sTexture,coordinateRight);\n" +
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
                    "    color2 = texture2D(sTexture,coordinateRight);}\n" +
                    "    if(play2DFlag >0.0) {\n" +
                    "        gl_FragColor = color1;\n" +
                    "    } else { \n" +
                    "        gl_FragColor = color1*mycolor+ color2*vec4((1.0-mycolor.r),(1.0-mycolor.g),(1.0-mycolor.b),1.0);\n" +
                    "     }\n" + "    }\n" +
                    "}";
}
