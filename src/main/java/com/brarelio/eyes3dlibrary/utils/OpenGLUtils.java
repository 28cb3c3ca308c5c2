/*
 * Static helpers for an OpenGL ES 2.0 renderer: they wrap arrays in direct buffers, compile and
 * link shader programs, turn bitmaps from resources, files, assets or URLs into 2D textures, and
 * build RGBA textures whose pixels come back from BrarelioJniUtils. Most texture builders first
 * classify the device from Build.MODEL with getPhoneType. They use that code to pick a pixel width
 * and, through isUseAlgorithm2, to choose between the plain and the "_2" native calls. Three
 * floats (line ratio, stereo value, view position) live in default shared preferences, each
 * reading back as 0 until first saved, and the generated-texture builders feed the stored ones to
 * the native calls. Every GL call assumes a current EGL context on the calling thread, and each
 * texture builder leaves its new texture bound to GL_TEXTURE_2D.
 */
package com.brarelio.eyes3dlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brarelio.eyes3dshared.BrarelioJniUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Every member is static, so the class works as a namespace and its mutable public arrays are
 * shared by every caller in the process.
 */
public class OpenGLUtils {
    private static final String TAG = "OpenGLUtils";
    public static int mPictureWidth;
    public static int mPictureHeight;

    /**
     * Four xyz vertices covering all of clip space, in triangle-strip order: left-bottom,
     * right-bottom, left-top, right-top. The array is public and not final, so any caller can
     * rewrite it for everyone.
     */
    public static float mPicVertexData[] = new float[]{
            -1f, -1f, 0.0f, // (left bottom)
            1f, -1f, 0.0f, // (right bottom)
            -1f, 1f, 0.0f, // (left top)
            1f, 1f, 0.0f, // (right top)
    };

    /**
     * Same coordinates as mPicVertexData but a separate array, so a caller that edits one quad
     * leaves the other untouched.
     */
    public static float mVertexData[] = new float[]{
            -1f, -1f, 0.0f, // (left bottom)
            1f, -1f, 0.0f, // (right bottom)
            -1f, 1f, 0.0f, // (left top)
            1f, 1f, 0.0f, // (right top)
    };

    /**
     * Texture coordinates paired index by index with the vertex arrays above, with v flipped: both
     * bottom vertices get v = 1 and both top vertices get v = 0. This makes the first row of a
     * bitmap uploaded by GLUtils.texImage2D, stored at t = 0, appear at the top of the quad.
     */
    public static final float[] mTextureVertexData = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    /**
     * Float table that starts at 0.0 and ends just under 1.0. The reference is final but its
     * elements can still be written by any caller.
     */
    public static final float[] IntervalIndex_2 = {0.0F, 1e-09F, 1.49e-08F, 7.56e-08F, 2.381e-07F, 5.822e-07F,
            1.2078e-06F, 2.235e-06F, 3.8142e-06F, 6.1108e-06F, 9.3147e-06F, 1.36382e-05F, 1.9316e-05F, 2.65946e-05F,
            3.57724e-05F, 4.7142e-05F, 6.1043e-05F, 7.77924e-05F, 9.77725e-05F, 0.0001213743F, 0.0001490108F,
            0.0001811178F, 0.0002181824F, 0.0002606287F, 0.0003089861F, 0.0003637793F, 0.0004255969F, 0.000494929F,
            0.0005724535F, 0.0006586922F, 0.0007543812F, 0.0008600729F, 0.0009765625F, 0.0011044987F, 0.0012445373F,
            0.0013975635F, 0.0015642816F, 0.0017454848F, 0.0019419005F, 0.002154538F, 0.0023841737F, 0.00263169F,
            0.0028979918F, 0.0031840063F, 0.0034906827F, 0.0038189928F, 0.0041699307F, 0.0045445124F, 0.004943918F,
            0.0053689326F, 0.0058207745F, 0.0063005495F, 0.0068095503F, 0.007348604F, 0.007919042F, 0.008522244F,
            0.009159064F, 0.009831119F, 0.010539281F, 0.011285238F, 0.012069879F, 0.012894965F, 0.013761636F,
            0.014671023F, 0.015625F, 0.01662475F, 0.017671714F, 0.018767081F, 0.019912878F, 0.021110347F, 0.022361016F,
            0.023666438F, 0.02502819F, 0.026447866F, 0.02792709F, 0.029467499F, 0.031071113F, 0.03273892F, 0.034472976F,
            0.03627501F, 0.038147166F, 0.040090453F, 0.04210704F, 0.044199176F, 0.04636787F, 0.04861584F, 0.0509441F,
            0.053355455F, 0.055850923F, 0.05843339F, 0.061103884F, 0.06386538F, 0.066719405F, 0.06966802F, 0.07271274F,
            0.07585673F, 0.07910156F, 0.08244938F, 0.08590233F, 0.08946261F, 0.09313239F, 0.09691392F, 0.100809425F,
            0.10482118F, 0.10895149F, 0.11320264F, 0.117577665F, 0.12207756F, 0.1267054F, 0.13146353F, 0.13635516F,
            0.14138126F, 0.1465458F, 0.15184972F, 0.15729631F, 0.16288893F, 0.16862932F, 0.17451924F, 0.18056296F,
            0.1867614F, 0.19311894F, 0.19963738F, 0.20631944F, 0.21316689F, 0.2201843F, 0.22737353F, 0.23473734F,
            0.24227856F, 0.25F, 0.25784257F, 0.26574335F, 0.27369952F, 0.2817083F, 0.28976688F, 0.29787144F, 0.3060214F,
            0.31421295F, 0.3224434F, 0.33070895F, 0.33900923F, 0.3473393F, 0.3556989F, 0.36408433F, 0.37249172F,
            0.38092104F, 0.38936725F, 0.39782917F, 0.40630552F, 0.41479138F, 0.42328557F, 0.43178567F, 0.44029063F,
            0.4487955F, 0.45729917F, 0.46579942F, 0.47429392F, 0.4827804F, 0.4912566F, 0.49972034F, 0.50816935F,
            0.51660156F, 0.5250147F, 0.53340673F, 0.54177403F, 0.55011743F, 0.55843335F, 0.5667199F, 0.5749734F,
            0.5831949F, 0.59137946F, 0.5995281F, 0.60763586F, 0.6157039F, 0.6237272F, 0.631707F, 0.6396384F,
            0.64752275F, 0.65535504F, 0.663135F, 0.67086095F, 0.6785311F, 0.6861455F, 0.69369906F, 0.70119184F,
            0.7086222F, 0.71598846F, 0.723289F, 0.73052233F, 0.7376869F, 0.7447811F, 0.7518017F, 0.75875074F, 0.765625F,
            0.772423F, 0.77914166F, 0.785783F, 0.79234385F, 0.7988212F, 0.80521727F, 0.81152713F, 0.8177531F,
            0.82389027F, 0.82994103F, 0.8359006F, 0.8417696F, 0.84754854F, 0.8532328F, 0.85882294F, 0.8643198F,
            0.8697185F, 0.8750199F, 0.880223F, 0.8853267F, 0.89033F, 0.89523196F, 0.9000317F, 0.9047282F, 0.90932053F,
            0.9138079F, 0.9181875F, 0.9224623F, 0.92662954F, 0.93068856F, 0.9346365F, 0.93847656F, 0.9422061F,
            0.94582236F, 0.9493287F, 0.95272046F, 0.9560009F, 0.9591656F, 0.9622178F, 0.965153F, 0.96797264F,
            0.9706762F, 0.9732651F, 0.975735F, 0.97808737F, 0.98032176F, 0.9824378F, 0.98443705F, 0.98631513F,
            0.98807377F, 0.9897126F, 0.9912293F, 0.9926276F, 0.9939053F, 0.9950621F, 0.9960978F, 0.99701226F,
            0.9978032F, 0.9984746F, 0.9990242F, 0.9994501F, 0.99975604F, 0.999938F};


    /**
     * Copies a float array into a direct buffer that GL can read by address. The byte size is
     * length * 4 because a float takes four bytes, so the 12-float quad above needs 48 bytes. A
     * null array throws NullPointerException before anything is allocated.
     */
    public static FloatBuffer getFloatbuffer(float vertexData[]) {
        ByteBuffer data = ByteBuffer.allocateDirect(vertexData.length * 4);
        // GL reads the raw bytes in the CPU's own byte order, so the buffer must use native order
        // rather than ByteBuffer's default big-endian.
        data.order(ByteOrder.nativeOrder());
        FloatBuffer mVerTextureBuffer = data.asFloatBuffer();
        mVerTextureBuffer.put(vertexData);
        // put() leaves the position at the end of the data; without rewinding,
        // glVertexAttribPointer would start reading past the last float.
        mVerTextureBuffer.position(0);
        return mVerTextureBuffer;
    }

    /**
     * Byte data has no byte order, so unlike the float and int helpers no order() call is needed;
     * the buffer is still direct so glTexImage2D can read it. The rewind to position 0 matters for
     * the same reason as in getFloatbuffer.
     */
    public static ByteBuffer getByteBuffer(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(data.length);
        byteBuffer.put(data);
        byteBuffer.position(0);
        return byteBuffer;
    }

    /**
     * Int counterpart of getFloatbuffer: four bytes per element, native order, and rewound so
     * readers start at element 0.
     */
    public static IntBuffer getIntBuffer(int[] data) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        IntBuffer intBuffer = buffer.asIntBuffer();
        intBuffer.put(data);
        intBuffer.position(0);
        return intBuffer;
    }

    /**
     * glGetError returns and clears one recorded error flag per call, so this reports at most one
     * error and any others stay queued for a later check. A nonzero flag is both logged and thrown
     * as a RuntimeException, which stops the GL thread's current work instead of letting it draw
     * with broken state.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Compiles the vertex source, then the fragment source, then creates a program, attaches both
     * shaders and links them. It returns the program handle, or 0 when glCreateProgram yields
     * none; in that case nothing is attached.
     */
    public static int createProgram(String vertex, String fragment) {
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        Log.i(TAG, "------------createProgram vertexShader=" + vertexShader);
        GLES20.glShaderSource(vertexShader, vertex);
        GLES20.glCompileShader(vertexShader);
        int[] compiled = new int[1];
        // compiled[0] receives GL_TRUE (1) on success and GL_FALSE (0) on a compile error; the
        // info log read below is the only place the compiler's message appears.
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        Log.i(TAG, "------------createProgram compiled[0]=" + compiled[0]);
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader vertexShader:");
            Log.e(TAG, GLES20.glGetShaderInfoLog(vertexShader));
            GLES20.glDeleteShader(vertexShader);
        }

        int pixelShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(pixelShader, fragment);
        GLES20.glCompileShader(pixelShader);
        Log.i(TAG, "------------createProgram fragmentShader=" + pixelShader);
        int[] compiled2 = new int[1];
        GLES20.glGetShaderiv(pixelShader, GLES20.GL_COMPILE_STATUS, compiled2, 0);
        Log.i(TAG, "------------createProgram compiled2[0]=" + compiled2[0]);
        if (compiled2[0] == 0) {
            Log.i(TAG, "Could not compile shader fragmentShader:");
            Log.i(TAG, GLES20.glGetShaderInfoLog(pixelShader));
            GLES20.glDeleteShader(pixelShader);
        }

        // checkGlError right after each program step throws at the first failing call, so a GL
        // error stops creation at that step instead of surfacing later in drawing code.
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        // glCreateProgram returns 0 on failure, and 0 is not a usable program name, so attaching
        // and linking are done only for a nonzero handle.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            checkGlError("glLinkProgram");
        }
        Log.i(TAG, "------------createProgram program=" + program);
        return program;
    }

    /**
     * Decodes a raw resource into a bitmap, generates one texture name, binds it, sets filters and
     * uploads the bitmap as mip level 0. It returns the texture name. Exceptions from opening or
     * decoding propagate to the caller, and the finally block still releases what was acquired.
     */
    public static int loadTexture(Context context, final int resourceId) {
        final int[] textureHandle = new int[1];
        Bitmap bitmap =null;
        InputStream is =null;
        try {
             is = context.getResources().openRawResource(resourceId);
             bitmap = BitmapFactory.decodeStream(is);
            GLES20.glGenTextures(1, textureHandle, 0);
            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering: a default must be set, or the texture will be black.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            // NEAREST picks a single texel when the image is drawn smaller than its size, and
            // LINEAR blends neighbours when it is drawn larger; neither mode needs mipmaps, so
            // level 0 alone makes the texture usable.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // bitmap上传到纹理中，加载bitmap到纹理当中
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } finally {
            // GL keeps its own copy of the pixels after texImage2D, so the bitmap's memory can be
            // freed here. This also runs when the upload threw.
            if (bitmap != null) {
                bitmap.recycle();
            }
            // The stream is closed in finally so it is released even when decoding or uploading
            // fails; a failure to close is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(TAG, "loadTexture 2 e:" + e);
                }
            }
        }
        return textureHandle[0];
    }


    /**
     * Performs a blocking HTTP GET, reads the whole body into memory and decodes it. It returns
     * the bitmap, or null on a non-200 status, on any exception or when the bytes are not a
     * decodable image. On Android's main thread the connection throws
     * NetworkOnMainThreadException, which the generic catch turns into a null result.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        ByteArrayOutputStream bis = null;
        try {
            URL imgurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
            conn.setRequestMethod("GET");
            // The read timeout limits each wait for data to 2000 ms, not the whole download, so a
            // slow but steady transfer can take longer in total.
            conn.setReadTimeout(2000);
            conn.connect();
            // Only status 200 counts as success; redirects and other 2xx codes fall into the
            // failure branch and return null.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                bis = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // read() returns -1 at end of stream; each chunk of up to 8192 bytes is appended,
                // so the full image ends up in one array before decoding.
                while ((len = is.read(buffer)) != -1) {
                    bis.write(buffer, 0, len);
                }
                byte[] data = bis.toByteArray();  // 获得图片的二进制数据
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The return inside try still runs the finally block, so both streams are closed
                // before the bitmap reaches the caller.
                return bm;
            } else {
                Log.i("devuser", "网络连接失败----" + conn.getResponseCode());
                return null;
            }
        } catch (Exception e) {
            Log.i("devuser", "网络连接失败----e=" + e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static int loadTextureForSelectImg(final Context context, Uri selectedImage, Bitmap mainBitmap) {
        final int[] textureHandle = new int[1];
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            String imgPath = selectedImage.toString();
            // contains() matches the scheme anywhere in the string, not only at the start, so this
            // test takes priority over the prefix tests below.
            if (imgPath.contains("http:") || imgPath.contains("https:")) {
                // a remote image is only used when it was already loaded by the caller
                if (mainBitmap == null) {
                    // textureHandle[0] is still 0 here, the GL name meaning no texture, and no
                    // texture name is generated.
                    return textureHandle[0];
                }
                // The caller's bitmap becomes this method's bitmap and is recycled in finally, so
                // the caller must not use mainBitmap after this call.
                bitmap = mainBitmap;
            } else if (imgPath.startsWith("file://")) {
                bitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), selectedImage);
            } else if (imgPath.startsWith("/storage")) {
                // BitmapFactory.decodeFile returns null for an unreadable or undecodable path;
                // that null is caught by the check after the branches.
                bitmap = BitmapFactory.decodeFile(imgPath);
            } else{
                    is = context.getApplicationContext().getResources()
                            .getAssets().open(String.valueOf(selectedImage));
                if (is == null) {
                    throw new IOException();
                }
                // Asset names are relative to the assets folder, so the URI's full string must be
                // the asset path itself, with no scheme.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }


            // One check covers a failed decode from every branch, sending all of them to the same
            // toast-and-finish handling.
            if (bitmap == null) {
                Log.d("tester", "--bitmap--null-----");
                throw new IOException();
            }
            // Same texture setup as loadTexture: generate one name, bind it, set NEAREST/LINEAR
            // filters and upload level 0.
            GLES20.glGenTextures(1, textureHandle, 0);
            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering: a default must be set, or the texture will be
            // black.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            // Load the bitmap into the bound texture.
            // bitmap上传到纹理中，加载bitmap到纹理当中
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        } catch (IOException e) {
            // Only IOException is handled; other exceptions, such as a SecurityException from the
            // content resolver, propagate with the bitmap still recycled by finally.
            Log.w(TAG, "loadTexture uri e:" + e);
            e.printStackTrace();
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT).show();
                }
            });
            ((Activity) context).finish();
        } finally {
            // Runs on every path, including after a successful upload, since GL already holds the
            // pixels.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        // Holds the generated name on success and 0 on both failure paths.
        return textureHandle[0];
    }

    /**
     * Writes the device's render size into size[0] (width) and size[1] (height), so size needs at
     * least two elements. Recognised types get a fixed width from the table. Any type not listed,
     * including PHONE_TYPE_DONT_KNOW, uses the display's reported widthPixels. Height always comes
     * from the display, except for the two pad types below. For example, type 12 gives width 1920,
     * and an unrecognised model on a 1080 x 2340 display gives 1080 x 2340.
     */
    public static void setScreenHeightAndHeight(int[] size, Context context) {
        // The same width table appears in loadTextureForBlackWhiteImg(Context), with three more
        // types (68, 69, 70); a width changed here must be changed there too, or the two sizes
        // will disagree.
        int phoneType = getPhoneType();
        int width = 2260;
        if (phoneType == PHONE_TYPE_SAMSUNG_S10_PLUS) {
            width = 2898;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE20_PRO) {
            width = 3020;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P10_PLUS) {
            width = 2560;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P10) {
            width = 1920;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO10) {
            width = 2190;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_V20 || phoneType == PHONE_TYPE_HUAWEI_NOVA_5I) {
            width = 2208;
        } else if (phoneType == PHONE_TYPE_REDMI_NOTE7) {
            width = 2260;
        } else if (phoneType == PHONE_TYPE_HUAWEI_8X_MAX) {
            width = 2149;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_3I) {
            width = 2250;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_8X) {
            width = 2255;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_V10 || phoneType == PHONE_TYPE_XIAOMI_MIX_2S
                || phoneType == PHONE_TYPE_POWER_5S || phoneType == PHONE_TYPE_POWER_5G
                || phoneType == PHONE_TYPE_4G) {
            width = 2160;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_20) {
            width = 2163;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P20) {
            width = 2159;
        } else if (phoneType == PHONE_TYPE_OPPO_A3) {
            width = 2280;
        } else if (phoneType == PHONE_TYPE_VIVO_Z1 || phoneType == PHONE_TYPE_VIVO_Z3) {
            width = 2196;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA3) {
            width = 2252;
        } else if (phoneType == PHONE_TYPE_VIVO_IQOO || phoneType == PHONE_TYPE_VIVO_IQOO_NEO) {
            width = 2267;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_5_PRO || phoneType == PHONE_TYPE_HUAWEI_NOVA_5
                || phoneType == PHONE_TYPE_HUAWEI_MATE_30) {
            width = 2259;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_9X || phoneType == PHONE_TYPE_VIVO_X27
                || phoneType == PHONE_TYPE_OPPO_R17_PRO || phoneType == PHONE_TYPE_OPPO_R17
                || phoneType == PHONE_TYPE_OPPO_RENO_10X || phoneType == PHONE_TYPE_OPPO_RENO_Z
                || phoneType == PHONE_TYPE_OPPO_RENO || phoneType == PHONE_TYPE_OPPO_A7X
                || phoneType == PHONE_TYPE_XIAOMI_MIX3) {
            width = 2340;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P30 || phoneType == PHONE_TYPE_XIAOMI_9
                || phoneType == PHONE_TYPE_XIAOMI_CC_9) {
            width = 2265;
        } else if (phoneType == PHONE_TYPE_VIVO_X27_PRO) {
            width = 2460;
        } else if (phoneType == PHONE_TYPE_VIVO_X23) {
            width = 2256;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_5I_PRO) {
            width = 2232;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_20X) {
            width = 2172;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_30_PRO) {
            width = 2328;
        } else if (phoneType == PHONE_TYPE_REDMI_NOTE8) {
            width = 2260;
        } else {
            // displayMetrics reflects the current orientation and may exclude system bars, so the
            // fallback width can differ from the panel's physical width.
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Types 58 and 59 are absent from the table, so their width first came from the display,
        // and both values are then replaced with a fixed 1920 x 1200.
        if (phoneType == PHONE_TYPE_PAD_20A1 || phoneType == PHONE_TYPE_PAD_ZL26) {
            height = 1200;
            width = 1920;
        }
        size[0] = width;
        size[1] = height;
    }

    /**
     * Builds the texture for the stored calibration values. Algorithm-2 devices are handed to
     * loadTextureForBlackWhiteImg_2(Context). Other devices get a new texture, a size from the
     * device table, and pixels from BrarelioJniUtils.getImageData using the saved line ratio and
     * view position. The returned array is uploaded as width x height RGBA.
     */
    public static int loadTextureForBlackWhiteImg(Context context) {
        if (isUseAlgorithm2()) {
            return loadTextureForBlackWhiteImg_2(context);
        }
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Types for which isUseAlgorithm2 is true never reach this table, because of the early
        // return above; setScreenHeightAndHeight has no such dispatch and does read their entries.
        int phoneType = getPhoneType();
        int width = 2340;
        if (phoneType == PHONE_TYPE_SAMSUNG_S10_PLUS) {
            width = 2898;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE20_PRO) {
            width = 3020;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P10_PLUS) {
            width = 2560;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P10) {
            width = 1920;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO10) {
            width = 2190;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_V20 || phoneType == PHONE_TYPE_HUAWEI_NOVA_5I) {
            width = 2208;
        } else if (phoneType == PHONE_TYPE_REDMI_NOTE7) {
            width = 2260;
        } else if (phoneType == PHONE_TYPE_HUAWEI_8X_MAX) {
            width = 2149;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_3I) {
            width = 2250;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_8X) {
            width = 2255;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_V10 || phoneType == PHONE_TYPE_XIAOMI_MIX_2S
                || phoneType == PHONE_TYPE_POWER_5S || phoneType == PHONE_TYPE_POWER_5G
                || phoneType == PHONE_TYPE_4G) {
            width = 2160;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_20) {
            width = 2163;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P20) {
            width = 2159;
        } else if (phoneType == PHONE_TYPE_OPPO_A3) {
            width = 2280;
        } else if (phoneType == PHONE_TYPE_VIVO_Z1 || phoneType == PHONE_TYPE_VIVO_Z3) {
            width = 2196;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA3) {
            width = 2252;
        } else if (phoneType == PHONE_TYPE_VIVO_IQOO || phoneType == PHONE_TYPE_VIVO_IQOO_NEO) {
            width = 2267;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_5_PRO || phoneType == PHONE_TYPE_HUAWEI_NOVA_5
                || phoneType == PHONE_TYPE_HUAWEI_MATE_30) {
            width = 2259;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_9X || phoneType == PHONE_TYPE_VIVO_X27
                || phoneType == PHONE_TYPE_OPPO_R17_PRO || phoneType == PHONE_TYPE_OPPO_R17
                || phoneType == PHONE_TYPE_OPPO_RENO_10X || phoneType == PHONE_TYPE_OPPO_RENO_Z
                || phoneType == PHONE_TYPE_OPPO_RENO || phoneType == PHONE_TYPE_OPPO_A7X
                || phoneType == PHONE_TYPE_XIAOMI_MIX3) {
            width = 2340;
        } else if (phoneType == PHONE_TYPE_HUAWEI_P30 || phoneType == PHONE_TYPE_XIAOMI_9
                || phoneType == PHONE_TYPE_XIAOMI_CC_9) {
            width = 2265;
        } else if (phoneType == PHONE_TYPE_VIVO_X27_PRO) {
            width = 2460;
        } else if (phoneType == PHONE_TYPE_VIVO_X23) {
            width = 2256;
        } else if (phoneType == PHONE_TYPE_HUAWEI_NOVA_5I_PRO) {
            width = 2232;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_20X) {
            width = 2172;
        } else if (phoneType == PHONE_TYPE_HUAWEI_MATE_30_PRO) {
            width = 2328;
        } else if (phoneType == PHONE_TYPE_REDMI_NOTE8) {
            width = 2260;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_10X_MAX) {
            width = 2229;
        } else if (phoneType == PHONE_TYPE_XIAOMI_MIX3_INTERNATIONAL) {
            width = 2340;
        } else if (phoneType == PHONE_TYPE_3DPAD20A1) {
            width = 1920;
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Same fixed 1920 x 1200 override for types 58 and 59 as in setScreenHeightAndHeight.
        if (phoneType == PHONE_TYPE_PAD_20A1 || phoneType == PHONE_TYPE_PAD_ZL26) {
            height = 1200;
            width = 1920;
        }
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg 222 new --------------width=" + width);
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg 555555 --------------height=" + height);

        // Java zero-fills the array. Its size uses width and height as they stand here, before the
        // orientation adjustment below; for example, 2340 x 1080 gives 2340 * 1080 * 4 =
        // 10,108,800 bytes.
        byte data[] = new byte[width * height * 4];
        // Both preferences read 0 until set, so an uncalibrated device passes 0 for line ratio and
        // view position.
        float lineRatio = getdbLineRatio(context);
        float viewPosition = getViewPositionValue(context);
        // For type 53 the stored view position is replaced by 1.0 before the native call.
        if (phoneType == PHONE_TYPE_POWER_5G) {
            viewPosition = 1.0F;
        }
        // Only type 68 depends on orientation: landscape makes it 2229 x 1080 and portrait 1080 x
        // 2208. Other orientation values leave the size unchanged.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO_10X_MAX) {
                width = 2229;
                height = 1080;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && phoneType == PHONE_TYPE_HUAWEI_RONGYAO_10X_MAX) {
            width = 1080;
            height = 2208;
        }
        // glTexImage2D with RGBA and UNSIGNED_BYTE reads width * height * 4 bytes from the
        // returned array. Rows of width * 4 bytes always meet the default unpack alignment of 4.
        byte b[] = BrarelioJniUtils.getImageData(width, height, data, phoneType, lineRatio, viewPosition);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        checkGlError("glTexImage2D");
        return textureHandle[0];
    }


    /**
     * Device codes returned by getPhoneType. The numbers themselves reach BrarelioJniUtils as the
     * phoneType argument, so renumbering a constant changes what that code receives. Values 1 and
     * 60 through 67 are not assigned here.
     */
    public static final int PHONE_TYPE_DONT_KNOW = 0;
    public static final int PHONE_TYPE_HUAWEI_MATE20_PRO = 2;
    public static final int PHONE_TYPE_XIAOMI_9 = 3;
    public static final int PHONE_TYPE_HUAWEI_P30 = 4;
    public static final int PHONE_TYPE_VIVO_X27 = 5;
    public static final int PHONE_TYPE_VIVO_X27_PRO = 6;
    public static final int PHONE_TYPE_OPPO_R17_PRO = 7;
    public static final int PHONE_TYPE_OPPO_R17 = 8;
    public static final int PHONE_TYPE_SAMSUNG_S10_PLUS = 9;
    public static final int PHONE_TYPE_XIAOMI_MIX3 = 10;
    public static final int PHONE_TYPE_HUAWEI_P10_PLUS = 11;
    public static final int PHONE_TYPE_HUAWEI_P10 = 12;
    public static final int PHONE_TYPE_HUAWEI_NOVA3 = 13;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO10 = 14;
    public static final int PHONE_TYPE_HUAWEI_NOVA_5I = 15;
    public static final int PHONE_TYPE_HUAWEI_NOVA_5_PRO = 16;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_V20 = 17;
    public static final int PHONE_TYPE_HUAWEI_8X_MAX = 18;
    public static final int PHONE_TYPE_REDMI_NOTE7 = 19;
    public static final int PHONE_TYPE_XIAOMI_MIX_2S = 20;
    public static final int PHONE_TYPE_HUAWEI_MATE_20 = 21;
    public static final int PHONE_TYPE_OPPO_A7X = 22;
    public static final int PHONE_TYPE_HUAWEI_NOVA_3I = 23;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_8X = 24;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_V10 = 25;
    public static final int PHONE_TYPE_HUAWEI_P20 = 26;
    public static final int PHONE_TYPE_OPPO_A3 = 27;
    public static final int PHONE_TYPE_VIVO_Z1 = 28;
    public static final int PHONE_TYPE_VIVO_Z3 = 29;
    public static final int PHONE_TYPE_VIVO_IQOO_NEO = 30;
    public static final int PHONE_TYPE_VIVO_IQOO = 31;
    public static final int PHONE_TYPE_OPPO_RENO = 32;
    public static final int PHONE_TYPE_OPPO_RENO_10X = 33;
    public static final int PHONE_TYPE_OPPO_RENO_Z = 34;
    public static final int PHONE_TYPE_HUAWEI_NOVA_5 = 35;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_9X = 36;
    public static final int PHONE_TYPE_HUAWEI_P30_PRO = 37;
    public static final int PHONE_TYPE_XIAOMI_CC_9 = 38;
    public static final int PHONE_TYPE_VIVO_X23 = 39;
    public static final int PHONE_TYPE_HUAWEI_NOVA_5I_PRO = 40;
    public static final int PHONE_TYPE_HUAWEI_MATE_20X = 41;
    public static final int PHONE_TYPE_HUAWEI_MATE_30_PRO = 42;
    public static final int PHONE_TYPE_HUAWEI_MATE_30 = 43;
    public static final int PHONE_TYPE_REDMI_NOTE8 = 44;
    public static final int PHONE_TYPE_POWER_5S = 45;
    public static final int PHONE_TYPE_OUKITEL_Y4800 = 46;
    public static final int PHONE_TYPE_OPPO_RENO2_Z = 47;
    public static final int PHONE_TYPE_OPPO_RENO_ACE = 48;
    public static final int PHONE_TYPE_OPPO_RENO2 = 49;
    public static final int PHONE_TYPE_VIVO_IQOO_PRO = 50;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO20_LITE = 51;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO20 = 52;
    public static final int PHONE_TYPE_POWER_5G = 53;
    public static final int PHONE_TYPE_GUGE_C17_PRO = 54;
    public static final int PHONE_TYPE_4G = 55;
    public static final int PHONE_TYPE_X960 = 56;
    public static final int PHONE_TYPE_HUAWEI_NOVA_6 = 57;
    public static final int PHONE_TYPE_PAD_20A1 = 58;
    public static final int PHONE_TYPE_PAD_ZL26 = 59;
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_10X_MAX = 68;
    public static final int PHONE_TYPE_XIAOMI_MIX3_INTERNATIONAL = 69;//小米mix3国际版
    public static final int PHONE_TYPE_3DPAD20A1 = 70;//创想pad

    public static String getSystemModel() {
        // Build.MODEL is the model name reported by the device's system build; every
        // classification here depends only on this string.
        return android.os.Build.MODEL;
    }

    /**
     * Midpoint of the slider scale used by getAngle(int): a value of 100 maps to angle 0.
     */
    public static final int INIT_ANGLE_VALUE = 100;

    /**
     * Maps Build.MODEL to one of the PHONE_TYPE codes, or to PHONE_TYPE_DONT_KNOW (0) when nothing
     * matches. It is recomputed and logged on every call, and many methods here call it once or
     * more per texture. Because the model string does not change at run time, each call returns
     * the same code.
     */
    public static int getPhoneType() {
        String model = getSystemModel();
        Log.e("本机机型====>", model);
        int model_type;

        // Exact equals() tests and case-sensitive contains() tests are tried top to bottom,
        // stopping at the first hit. A model string holding several markers therefore gets the
        // earliest branch's code, and a new branch inserted above others can reclassify devices
        // already handled lower down.
        if ("LYA-AL00".equals(model) || "LYA-AL10".equals(model) || model.contains("LYA-")) {
            model_type = PHONE_TYPE_HUAWEI_MATE20_PRO;
        } else if (model.contains("MI 9") || model.contains("Mi9 Pro")) {
            model_type = PHONE_TYPE_XIAOMI_9;
        } else if ("ELE-AL00".equals(model) || model.contains("ELE-")) {
            model_type = PHONE_TYPE_HUAWEI_P30;
        } else if ("V1838A".equals(model)) {
            model_type = PHONE_TYPE_VIVO_X27;
        } else if ("V1836A".equals(model)) {
            model_type = PHONE_TYPE_VIVO_X27_PRO;
        } else if ("PBDM00".equals(model)) {
            model_type = PHONE_TYPE_OPPO_R17_PRO;
        } else if ("PBEM00".equals(model)) {
            model_type = PHONE_TYPE_OPPO_R17;
        } else if ("SM-G9750".equals(model)) {
            model_type = PHONE_TYPE_SAMSUNG_S10_PLUS;
        } else if ("MIX 3".equals(model)) {
            model_type = PHONE_TYPE_XIAOMI_MIX3;
        } else if ("VKY-AL00".equals(model) || model.contains("VKY-")) {
            model_type = PHONE_TYPE_HUAWEI_P10_PLUS;
        } else if ("VTR-AL00".equals(model) || model.contains("VTR-")) {
            model_type = PHONE_TYPE_HUAWEI_P10;
        } else if ("PAR-TL00".equals(model) || model.contains("PAR-")) {
            model_type = PHONE_TYPE_HUAWEI_NOVA3;
        } else if ("COL-AL10".equals(model) || model.contains("COL-")) {
            model_type = PHONE_TYPE_HUAWEI_RONGYAO10;
        } else if ("GLK-AL00".equals(model) || model.contains("GLK-")) {
            model_type = PHONE_TYPE_HUAWEI_NOVA_5I;
        } else if ("WLZ-A10".equals(model) || model.contains("WLZ-")) {
            model_type = PHONE_TYPE_HUAWEI_NOVA_6;
        } else if ("SEA-AL10".equals(model) || model.contains("SEA-")) {
            model_type = PHONE_TYPE_HUAWEI_NOVA_5_PRO;
        } else if ("PCT-AL10".equals(model) || model.contains("PCT-")) {
            model_type = PHONE_TYPE_HUAWEI_RONGYAO_V20;
        } else if ("ARE-AL00".equals(model) || model.contains("ARE-")) {
            model_type = PHONE_TYPE_HUAWEI_8X_MAX;
        } else if ("Redmi Note 7".equals(model)) {
            model_type = PHONE_TYPE_REDMI_NOTE7;
        } else if ("MIX 2S".equals(model)) {
            model_type = PHONE_TYPE_XIAOMI_MIX_2S;
        } else if ("HMA-TL00".equals(model) || model.contains("HMA-")) {
            model_type = PHONE_TYPE_HUAWEI_MATE_20;
        } else if ("PBBM00".equals(model)) {
            model_type = PHONE_TYPE_OPPO_A7X;
        } else if ("INE-TL00".equals(model) || "INE-LX2".equals(model) || model.contains("INE-")) {
            model_type = PHONE_TYPE_HUAWEI_NOVA_3I;
        } else if ("JSN-AL00a".equals(model) || model.contains("JSN-")) {
            model_type = PHONE_TYPE_HUAWEI_RONGYAO_8X;
        } else if ("BKL-AL20".equals(model) || model.contains("BKL-")) {
            model_type = PHONE_TYPE_HUAWEI_RONGYAO_V10;
        } else if ("EML-AL00".equals(model) || model.contains("EML-")) {
            model_type = PHONE_TYPE_HUAWEI_P20;
        } else if ("PADM00".equals(model)) {
            model_type = PHONE_TYPE_OPPO_A3;
        } else if ("vivo Z1".equals(model)) {
            model_type = PHONE_TYPE_VIVO_Z1;
        } else if ("V1813BA".equals(model)) {
            model_type = PHONE_TYPE_VIVO_Z3;
        } else if ("V1914A".equals(model)) {
            model_type = PHONE_TYPE_VIVO_IQOO_NEO;
        } else if ("V1824BA".equals(model)) {

            model_type = PHONE_TYPE_VIVO_IQOO;

        } else if (model.contains("PCAM") || model.contains("PCAT")) {

            model_type = PHONE_TYPE_OPPO_RENO;

        } else if (model.contains("PCCM")) {

            model_type = PHONE_TYPE_OPPO_RENO_10X;

        } else if (model.contains("PCDM")) {

            model_type = PHONE_TYPE_OPPO_RENO_Z;

        } else if (model.contains("SEA-")) {

            model_type = PHONE_TYPE_HUAWEI_NOVA_5;

        } else if (model.contains("HLK-")) {

            model_type = PHONE_TYPE_HUAWEI_RONGYAO_9X;

        } else if (model.contains("VOG-")) {

            model_type = PHONE_TYPE_HUAWEI_P30_PRO;

        } else if (model.contains("MI CC 9")) {

            model_type = PHONE_TYPE_XIAOMI_CC_9;

        } else if (model.contains("V1816")) {

            model_type = PHONE_TYPE_VIVO_X23;

        } else if (model.contains("SPN-")) {

            model_type = PHONE_TYPE_HUAWEI_NOVA_5I_PRO;

        } else if (model.contains("EVR-")) {

            model_type = PHONE_TYPE_HUAWEI_MATE_20X;

        } else if (model.contains("LIO-")) {

            model_type = PHONE_TYPE_HUAWEI_MATE_30_PRO;

        } else if (model.contains("TAS-")) {

            model_type = PHONE_TYPE_HUAWEI_MATE_30;

        } else if (model.contains("Redmi Note 8")) {

            model_type = PHONE_TYPE_REDMI_NOTE8;

        } else if (model.contains("Power_5S")) {

            model_type = PHONE_TYPE_POWER_5S;

        } else if (model.contains("Y4800")) {

            model_type = PHONE_TYPE_OUKITEL_Y4800;

        } else if (model.contains("PCKM80")) {

            model_type = PHONE_TYPE_OPPO_RENO2_Z;

        } else if (model.contains("PCLM")) {

            model_type = PHONE_TYPE_OPPO_RENO_ACE;

        } else if (model.contains("PCKM00")) {

            model_type = PHONE_TYPE_OPPO_RENO2;

        } else if (model.contains("V1922")) {

            model_type = PHONE_TYPE_VIVO_IQOO_PRO;

        } else if (model.contains("LRA")) {

            model_type = PHONE_TYPE_HUAWEI_RONGYAO20_LITE;

        } else if (model.contains("YAL")) {

            model_type = PHONE_TYPE_HUAWEI_RONGYAO20;

        } else if (model.equals("5G")) {

            model_type = PHONE_TYPE_POWER_5G;

        } else if (model.contains("C17 Pro")) {

            model_type = PHONE_TYPE_GUGE_C17_PRO;

        } else if (model.contains("4G")) {

            // Matches any model string containing "4G" anywhere that no earlier branch claimed.
            model_type = PHONE_TYPE_4G;

        } else if (model.contains("X960")) {

            model_type = PHONE_TYPE_X960;

        } else if (model.contains("3DPAD20A1")) {
            model_type = PHONE_TYPE_PAD_20A1;

        } else if (model.contains("ZL26")) {
            model_type = PHONE_TYPE_PAD_ZL26;
        } else if (model.contains("KKG-AN00")) {
            model_type = PHONE_TYPE_HUAWEI_RONGYAO_10X_MAX;
        } else if (model.contains("Mi MIX3 5G") || model.contains("Mi 9")) {
            model_type = PHONE_TYPE_XIAOMI_MIX3_INTERNATIONAL;
        } else if (model.contains("3DPAD20A1")) {
            model_type = PHONE_TYPE_3DPAD20A1;
        } else {
            // Zero means the device is not supported. isSuitablePhoneByBrareLio and the width
            // fallbacks depend on this value.
            model_type = PHONE_TYPE_DONT_KNOW;
        }

        Log.w(TAG, " getPhoneType type=" + model_type);
        return model_type;
    }


    /**
     * 获取某一款手机的初始化的间距
     */
    public static float getInitialLineRatio() {
        // Asks BrarelioJniUtils for the starting line ratio of this device's type; no preference
        // is read or written.
        int type = getPhoneType();
        float a = BrarelioJniUtils.getInitialLineRatio(type);
        Log.i("BRARELIO", "getInitialLineRatio lineRatio=" + a + " type=" + type);
        return a;
    }

    /**
     * 获取从sp库中获取间距
     */
    public static float getdbLineRatio(Context context) {
        // The line ratio is stored under the preference key "aabbccdd", shared with setLineRatio.
        // The default 0 marks a device that was never calibrated, and hasCalibration depends on
        // that.
        float db_lineRatio = PreferenceManager.getDefaultSharedPreferences(context).getFloat("aabbccdd", 0);
        Log.i("BRARELIO", "getdbLineRatio db_lineRatio=" + db_lineRatio);
        return db_lineRatio;
    }

    /**
     * 向sp库中保存间距
     */
    public static void setLineRatio(Context context, float value) {
        Log.i("BRARELIO", "setLineRatio value=" + value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getdbLineRatio right after this call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("aabbccdd", value).apply();
    }

    public static float getdbStereoValue(Context context) {
        // Stored under its own key "stereo_value", separate from the line ratio and view position,
        // with 0 as the default.
        float value = PreferenceManager.getDefaultSharedPreferences(context).getFloat("stereo_value", 0);
        Log.i("BRARELIO", "getdbStereoValue value=" + value);
        return value;
    }

    public static void setStereoValue(Context context, float value) {
        Log.i("BRARELIO", "setStereoValue value=" + value);
        // Same apply() behaviour as setLineRatio, so the value can be read back at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("stereo_value", value).apply();
    }


    /**
     * Builds a calibration texture at a size the caller chooses and passes value (logged as the
     * angle) to BrarelioJniUtils.getCalibrationImageData. No preference is read on this path.
     * Being static synchronized, it shares the class lock with the other synchronized builders, so
     * two threads cannot run them at once.
     */
    public static synchronized int loadTextureForBlackWhiteImg(Context context, int width, int height, float value) {

        if (isUseAlgorithm2()) {
            // On algorithm-2 devices the same value is passed on as the view position of the _2
            // calibration call.
            return loadTextureForBlackWhiteImg_2(context, width, height, value);
        }
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg ---width=" + width + "  height=" + height);
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg --------angle=" + value);

        // height * width * 4 is computed in int, so dimensions whose pixel count exceeds about 536
        // million would wrap before allocation; ordinary screen sizes are far below that.
        byte data[] = new byte[height * width * 4];
        int phoneType = getPhoneType();
        byte b[] = BrarelioJniUtils.getCalibrationImageData(width, height, data, phoneType, value);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        checkGlError("glTexImage2D");
        return textureHandle[0];
    }

    /**
     * Returns true for types 45, 53 and 55 whatever is stored; for any other device, true only
     * when a nonzero line ratio has been saved. getPhoneType can run up to three times here,
     * logging each time.
     */
    public static boolean hasCalibration(Context context) {
        if (getPhoneType() == PHONE_TYPE_POWER_5S || getPhoneType() == OpenGLUtils.PHONE_TYPE_POWER_5G
                || getPhoneType() == OpenGLUtils.PHONE_TYPE_4G || 0 != OpenGLUtils.getdbLineRatio(context)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSuitablePhoneByBrareLio() {
        // Any model that getPhoneType recognises counts as supported; only the fall-through code 0
        // returns false.
        if (getPhoneType() != PHONE_TYPE_DONT_KNOW) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否需要使用改进后的算法
     */
    public static boolean isUseAlgorithm2() {
        // The twelve device types listed here (37, 46, 39, 40, 43, 47, 52, 51, 48, 49, 50, 54) use
        // the "_2" native calls. Every texture builder with a plain and a _2 form checks this
        // first, so adding a type here moves it to the other path.
        int phoneType = getPhoneType();
        if (phoneType == OpenGLUtils.PHONE_TYPE_HUAWEI_P30_PRO ||
                phoneType == OpenGLUtils.PHONE_TYPE_OUKITEL_Y4800 ||
                phoneType == OpenGLUtils.PHONE_TYPE_VIVO_X23 ||
                phoneType == OpenGLUtils.PHONE_TYPE_HUAWEI_NOVA_5I_PRO ||
                phoneType == OpenGLUtils.PHONE_TYPE_HUAWEI_MATE_30 ||
                phoneType == OpenGLUtils.PHONE_TYPE_OPPO_RENO2_Z ||
                phoneType == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO20 ||
                phoneType == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO20_LITE ||
                phoneType == OpenGLUtils.PHONE_TYPE_OPPO_RENO_ACE ||
                phoneType == OpenGLUtils.PHONE_TYPE_OPPO_RENO2 ||
                phoneType == OpenGLUtils.PHONE_TYPE_VIVO_IQOO_PRO ||
                phoneType == PHONE_TYPE_GUGE_C17_PRO) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Algorithm-2 counterpart of loadTextureForBlackWhiteImg(Context). It uses its own width
     * table, takes height only from the display and has no pad or orientation override. It reads
     * the saved line ratio and view position and uploads the result of
     * BrarelioJniUtils.getImageData_2. For example, type 37 on a display 1080 pixels high gives a
     * 2265 x 1080 texture and a buffer of 9,784,800 bytes.
     */
    public static synchronized int loadTextureForBlackWhiteImg_2(Context context) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int phoneType = getPhoneType();
        int width;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (phoneType == PHONE_TYPE_HUAWEI_P30_PRO) {
            width = 2265;
        } else if (phoneType == PHONE_TYPE_OUKITEL_Y4800 || phoneType == PHONE_TYPE_HUAWEI_MATE_30) {
            width = 2259;
        } else if (phoneType == PHONE_TYPE_VIVO_X23) {
            width = 2256;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO20 || phoneType == PHONE_TYPE_HUAWEI_NOVA_5I_PRO) {
            width = 2232;
        } else if (phoneType == PHONE_TYPE_OPPO_RENO2_Z) {
            width = 2340;
        } else if (phoneType == PHONE_TYPE_HUAWEI_RONGYAO20_LITE) {
            width = 2322;
        } else if (phoneType == PHONE_TYPE_OPPO_RENO2 || phoneType == PHONE_TYPE_OPPO_RENO_ACE) {
            width = 2400;
        } else if (phoneType == PHONE_TYPE_VIVO_IQOO_PRO || phoneType == PHONE_TYPE_VIVO_IQOO) {
            width = 2267;
        } else if (phoneType == PHONE_TYPE_GUGE_C17_PRO) {
            width = 1481;
        } else {
            // Types not in the table fall back to the display width, which on a portrait screen is
            // the short side.
            width = context.getResources().getDisplayMetrics().widthPixels;
        }


        byte data[] = new byte[height * width * 4];

        float lineRatio = getdbLineRatio(context);

        getSystemModel();
        float viewPosition = getViewPositionValue(context);
        // For PHONE_TYPE_OUKITEL_Y4800 the stored view position is ignored in favour of this
        // constant.
        if (phoneType == PHONE_TYPE_OUKITEL_Y4800) {
            viewPosition = -1.7499989F;
        }
        // The zero-filled data array and the size are passed together; the upload below then reads
        // width * height * 4 bytes from the returned array.
        byte b[] = BrarelioJniUtils.getImageData_2(width, height, data, phoneType,
                lineRatio, viewPosition);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        checkGlError("glTexImage2D");
        return textureHandle[0];
    }

    /**
     * Algorithm-2 calibration texture at a caller-chosen size. Only the type and the given view
     * position go to BrarelioJniUtils.getCalibrationImageData_2. It shares the class lock with the
     * other synchronized builders.
     */
    public static synchronized int loadTextureForBlackWhiteImg_2(Context context, int width, int height, float viewPosition) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int phoneType = getPhoneType();


        byte data[] = new byte[height * width * 4];

        float lineRatio = getdbLineRatio(context);
        Log.w(TAG, "loadTextureForBlackWhiteImg_2 phone name=" + getSystemModel());
        byte b[] = BrarelioJniUtils.getCalibrationImageData_2(width, height, data, phoneType,
                viewPosition);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        checkGlError("glTexImage2D");
        return textureHandle[0];
    }

    /**
     * 获取黑白间距
     */
    public static float getLineWidth() {
        // Delegates straight to BrarelioJniUtils; no device type or preference is involved here.
        return BrarelioJniUtils.getLineWidth();
    }

    /**
     * 获取水平方向的值
     */
    public static float getViewPositionValue(Context context) {
        // Stored under "view_position" with 0 as the default. loadTextureForBlackWhiteImg(Context)
        // and loadTextureForBlackWhiteImg_2(Context) read it, except where types 53 and 46 replace
        // it with a constant.
        float positionValue = PreferenceManager.getDefaultSharedPreferences(context).getFloat("view_position", 0);
        Log.i(TAG, "getViewPositionValue position=" + positionValue);
        return positionValue;
    }

    /**
     * 向sp中保存值
     */
    public static void setViewPositionValue(Context context, float value) {
        Log.i(TAG, "setViewPositionValue value=" + value);
        // apply() makes the new value visible to the next getViewPositionValue at once, before the
        // disk write finishes.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("view_position", value).apply();
    }

    /**
     * Builds a texture at the caller's size from the saved line ratio and a view position passed
     * as an argument, not read from preferences. A value can therefore be rendered before
     * setViewPositionValue saves it. Algorithm-2 devices go to loadTextureForViewPositionImg_2
     * with the same arguments.
     */
    public static int loadTextureForViewPositionImg(Context context, int width, int height, float value) {
        if (isUseAlgorithm2()) {
            return loadTextureForViewPositionImg_2(context, width, height, value);
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int phoneType = getPhoneType();
        Log.w(TAG, "devuser  loadTextureForRedGreenImg 222 --------------width=" + width);
        Log.w(TAG, "devuser  loadTextureForRedGreenImg 555555 --------------height=" + height);

        byte data[] = new byte[height * width * 4];
        float lineRatio = getdbLineRatio(context);
        // Same native call as the stored-value path in loadTextureForBlackWhiteImg(Context), so
        // identical size, ratio and position give identical pixels.
        byte b[] = BrarelioJniUtils.getImageData(width, height, data, phoneType, lineRatio, value);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        OpenGLUtils.checkGlError("glTexImage2D");
        return texture[0];
    }

    /**
     * Algorithm-2 form of loadTextureForViewPositionImg: same inputs, but the pixels come from
     * BrarelioJniUtils.getImageData_2. Unlike the other _2 builders, it is not synchronized.
     */
    public static int loadTextureForViewPositionImg_2(Context context, int width, int height, float value) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int phoneType = getPhoneType();
        Log.w(TAG, "devuser  loadTextureForRedGreenImg 222 --------------width=" + width);
        Log.w(TAG, "devuser  loadTextureForRedGreenImg 555555 --------------height=" + height);

        byte data[] = new byte[height * width * 4];
        float lineRatio = getdbLineRatio(context);
        byte b[] = BrarelioJniUtils.getImageData_2(width, height, data, phoneType, lineRatio, value);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(b));
        OpenGLUtils.checkGlError("glTexImage2D");
        return texture[0];
    }

    public static void setParam(int type, float xOffset, float viewHeight, boolean qideng) {
        // Forwards all four arguments unchanged to BrarelioJniUtils.setParam; nothing is stored on
        // the Java side.
        BrarelioJniUtils.setParam(type, xOffset, viewHeight, qideng);
    }

    /**
     * Maps a slider value to an angle at 0.01 per step around INIT_ANGLE_VALUE. Both branches
     * equal (value - 100) * 0.01, so 130 gives 0.3, 100 gives 0 and 85 gives -0.15. No range is
     * enforced.
     */
    public static float getAngle(int value) {
        if (value >= INIT_ANGLE_VALUE) {
            return (value - INIT_ANGLE_VALUE) * 0.01f;
        } else {
            return (INIT_ANGLE_VALUE - value) * (-0.01f);
        }
    }

    /**
     * Bounds of a stereo level from 0 to 20; neither getAngle overload clamps its input to them.
     */
    public static final int MIN_STEREO_LEVEL = 0;
    public static final int MAX_STEREO_LEVEL = 20;

    /**
     * Angle around a centre of 5. With a negative originValue, value alone sets a coarse angle at
     * 0.1 per step: 8 gives 0.3 and 2 gives -0.3. Otherwise originValue sets the coarse angle and
     * value adds a fine offset at 0.01 per step: originValue 7 and value 3 give 0.2 - 0.02 = 0.18.
     * A value of 5 contributes 0 on either scale.
     */
    public static float getAngle(int value, int originValue) {
        float angle = 0;
        if (originValue < 0) {
            if (value < 5) {
                angle = (5 - value) * (-0.1f);
            } else if (value > 5) {
                angle = (value - 5) * (0.1f);
            }
        } else {
            float originAngle = 0;
            if (originValue < 5) {
                originAngle = (5 - originValue) * (-0.1f);
            } else if (originValue > 5) {
                originAngle = (originValue - 5) * (0.1f);
            }

            if (value < 5) {
                angle = (5 - value) * (-0.01f);
            } else if (value > 5) {
                angle = (value - 5) * (0.01f);
            }
            angle += originAngle;
        }

        return angle;
    }

}
