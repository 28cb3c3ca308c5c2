/*
 * Plays a side-by-side stereo video from a MediaPlayer on a GLSurfaceView. Each pixel blends the
 * left and right halves of the frame through a mask image. The constructor wires up the player and
 * the vertex buffers. Each time the surface is created, onSurfaceCreated builds the shader
 * program, the external video texture and its SurfaceTexture, and hands the player a Surface. The
 * frame-available callback sets a flag under the object lock. On the GL thread, onDrawFrame
 * latches the new frame, sends the public tuning fields as uniforms and draws one quad.
 */
package com.brarelio.eyes3dlibrary.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import com.brarelio.eyes3dlibrary.callback.VideoPlayCallListener;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls the renderer callbacks on its GL thread, while onFrameAvailable may arrive
 * on another thread, so the only state they share is the mUpdateSurface flag, guarded by this
 * object's lock.
 */
public class GL3DRender implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnVideoSizeChangedListener {
    private Context mContext;
    /**
     * Sent as widthAlp and used as a fraction of the view width. The shader paints a margin of (1
     * - ratio) / 2 on each side transparent black, so 0.8 blanks x < 0.1 and x > 0.9. When this is
     * below mHeightRatio, x inside the box is stretched over each half: (x - 0.1) / 0.8 * 0.5 maps
     * x = 0.1 to 0 and x = 0.9 to 0.5 for the left eye, with 0.5 added for the right eye.
     */
    public float mWidthRatio = 1.0f;
    /**
     * Sent as heightAlp and works the same way vertically. When it is not above mHeightRatio's
     * partner mWidthRatio, y is remapped as (y - lh) / heightAlp and x samples plain halves.
     */
    public float mHeightRatio = 1.0f;
    /**
     * Offset added to the right-eye x as x * 0.5 + value + 0.5, so 0 samples exactly the right
     * half. The shader does not add it in the branch where the width ratio is below the height
     * ratio.
     */
    public float mStereoValue = 0.0f;
    /**
     * Any value above 0 makes the shader output the left-eye color alone. A value of 0 or less
     * blends both eyes through the mask.
     */
    public float mPlay2DFlag = 0.0f;

    private SurfaceTexture mSurfaceTexture;
    /**
     * Receives decoded video frames as an external OES texture on texture unit 0.
     */
    private int mTextureId;
    /**
     * Mask texture on unit 1. Each output pixel is left * mask + right * (1 - mask.rgb, 1), so a
     * white mask pixel shows the left eye and a black one shows the right eye.
     */
    private int mTextureId2;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * This handle and the ones below are looked up in onSurfaceCreated and are valid only for the
     * context that built the program.
     */
    private int mProgramId;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mTextureHandle;
    private int mTextureHandle2;
    private int mWidthAlphaHandle;
    private int mHeightAlphaHandle;
    private int mDisplayVideoHandle;
    private int mStereoHandle;
    private int mPlay2DFlagHandle;

    /**
     * Uploaded to the displayVideo uniform on every draw.
     */
    public float mDisVideoValue = 1.0f;
    /**
     * Set true by the constructor and cleared by the first onSurfaceCreated, so prepareAsync runs
     * only once even if the GL context is recreated.
     */
    public boolean isFirstPrepareVideo = false;

    /**
     * This class only stores the listener, through setMoviePlayerCallLister.
     */
    public VideoPlayCallListener mVideoPlayCallListener;

    /**
     * Vertex Shader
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
                    "}"
            ;

    /**
     * Fragment Shader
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
                    "     }\n" +
                    "    }\n" +
                    "}";

    private static final String TAG = "BRARELIO";

    private MediaPlayer mMediaPlayer;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureVertexBuffer;

    /**
     * Set by onFrameAvailable and cleared by onDrawFrame, always under this object's lock.
     */
    private boolean mUpdateSurface;



    /**
     * prepareAsync is later called from onSurfaceCreated, and it needs a data source. The caller
     * must therefore set the player's data source before the GL surface is first created.
     */
    public GL3DRender(Context context, MediaPlayer player) {
        this.mContext = context;
        mMediaPlayer = player;

        synchronized (this) {
            mUpdateSurface = false;
        }

        mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
        mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);

        mMediaPlayer.setOnVideoSizeChangedListener(this);

        isFirstPrepareVideo = true;

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Runs on the GL thread for every new context. A new context starts with no program or
        // textures, so all GL objects are rebuilt here.
        mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);

        mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        OpenGLUtils.checkGlError("glGetAttribLocation");

        mTextureHandle = GLES20.glGetUniformLocation(mProgramId, "sTexture");
        mTextureHandle2 = GLES20.glGetUniformLocation(mProgramId, "sTexture2");
        OpenGLUtils.checkGlError("glGetUniformLocation");

        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
        OpenGLUtils.checkGlError("glGetAttribLocation");


        Log.i(TAG, "onSurfaceCreated:  mPositionHandle=" + mPositionHandle
                + " mTextureCoordHandle=" + mTextureCoordHandle);

        Log.i(TAG, "onSurfaceCreated:  mTextureHandle=" + mTextureHandle
                + " mTextureHandle2=" + mTextureHandle2);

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

        // Creates one external OES texture for the video. It uses nearest filtering for
        // minification and linear for magnification, since external textures have no mipmaps.
        int[] textureid = new int[1];
        GLES20.glGenTextures(1, textureid, 0);
        mTextureId = textureid[0];

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture ");
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);
        SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
        // The new SurfaceTexture is bound to the fresh texture, and the player is pointed at it,
        // so frames reach this renderer through onFrameAvailable.
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(mSurfaceTexture);
        mMediaPlayer.setSurface(surface);
        surface.release();
        // The old texture is released only once the player renders into the new one.
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.release();
        }
         // Loads the mask image sampled as sTexture2.
         mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext);
        // This runs on every surface creation, so prepareAsync is only called the first time.
        if (isFirstPrepareVideo) {
            isFirstPrepareVideo = false;
            mMediaPlayer.prepareAsync();
        }
    }

    public void setMoviePlayerCallLister(VideoPlayCallListener videoPlayCallListener){
        mVideoPlayCallListener = videoPlayCallListener;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
        // Records the surface size in pixels. Drawing does not read these values.
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // updateTexImage latches the newest frame into mTextureId and must run on the GL thread.
        // Because onFrameAvailable waits on the same lock, a frame signalled during the latch sets
        // the flag again afterward, and the next draw picks it up.
        synchronized (this) {
            if (mUpdateSurface) {
                mSurfaceTexture.updateTexImage();
                mUpdateSurface = false;
            }
        }

        GLES20.glUseProgram(mProgramId);
        OpenGLUtils.checkGlError("glUseProgram");

        // Every uniform is re-sent each frame, so changes to the public fields show up on the next
        // draw.
        GLES20.glUniform1f(mWidthAlphaHandle, mWidthRatio);
        OpenGLUtils.checkGlError("glUniform1i widthAlp");

        GLES20.glUniform1f(mHeightAlphaHandle, mHeightRatio);
        OpenGLUtils.checkGlError("glUniform1i mHeightAlp");

        GLES20.glUniform1f(mDisplayVideoHandle, mDisVideoValue);
        OpenGLUtils.checkGlError("glUniform1i displayVideo");

        GLES20.glUniform1f(mPlay2DFlagHandle, mPlay2DFlag);
        OpenGLUtils.checkGlError("glUniform1i mPlay2DFlag");

        GLES20.glUniform1f(mStereoHandle, mStereoValue);
        OpenGLUtils.checkGlError("glUniform1i stereoValue");

        ((Buffer) mVertexBuffer).position(0);
        // Positions are read as 3 floats per vertex with a 12-byte stride. The buffer position is
        // reset first so that GL reads from the start.
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
                12, mVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        ((Buffer) mTextureVertexBuffer).position(0);
        // Texture coordinates are read as 2 floats per vertex with an 8-byte stride.
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        OpenGLUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false,
                8, mTextureVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");

        // Unit 0 holds the video and unit 1 holds the mask. Each sampler uniform is told its unit
        // number, which must match the unit its texture is bound to.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGLUtils.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle, 0);
        OpenGLUtils.checkGlError("glUniform1i");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId2);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle2, 1);

        // Draws the four buffered vertices as a triangle strip, which gives two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disables the attribute arrays after the draw, so they are not left enabled for any later
        // GL calls.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);

    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mUpdateSurface = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.i(TAG, "onVideoSizeChanged: " + width + " " + height);
        updateProjection(width, height);
    }

    private void updateProjection(int videoWidth, int videoHeight) {
    }

    /**
     * The new value is uploaded as stereoValue on the next draw.
     */
    public void setStereoValue(float stereoValue) {
        mStereoValue = stereoValue;
    }

    public float getStereoValue() {
        return mStereoValue;
    }

    public float getmPlay2DFlag() {
        return mPlay2DFlag;
    }

    /**
     * Values above 0 switch the shader to left-eye-only output from the next draw.
     */
    public void setmPlay2DFlag(float play2DFlag) {
        mPlay2DFlag = play2DFlag;
    }
}
