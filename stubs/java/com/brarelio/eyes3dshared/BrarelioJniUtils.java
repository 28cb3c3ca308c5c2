// Stand-in for the device-specific native 3D renderer (libbrarelio, JNI) that ships with the
// Eyes3D hardware and is not available here. It draws the same kind of buffer in plain Java: an
// RGBA mask for a slanted lenticular screen, each sub-pixel white (left view) or black (right
// view) by its phase under the lens. OpenGLUtils blends the two views of a frame with it.
package com.brarelio.eyes3dshared;

public class BrarelioJniUtils {

    /** Lens pitch in pixels used when no calibration is known. */
    private static final float INITIAL_LINE_RATIO = 6.0f;
    /** Horizontal shift of the lens per pixel row, in pixels (the lens slant). */
    private static final float SLANT = 1f / 3f;

    private static int sType = -1;
    private static float sXOffset;
    private static float sViewHeight;
    private static boolean sQideng;
    private static float sLineRatio = INITIAL_LINE_RATIO;

    public static float getInitialLineRatio(int phoneType) {
        return INITIAL_LINE_RATIO;
    }

    /** Width of one black or white line of the last mask, in pixels. */
    public static float getLineWidth() {
        return sLineRatio / 2f;
    }

    /** Kept for the next masks: xOffset shifts the lens phase, qideng swaps the two views. */
    public static void setParam(int type, float xOffset, float viewHeight, boolean qideng) {
        sType = type;
        sXOffset = xOffset;
        sViewHeight = viewHeight;
        sQideng = qideng;
    }

    public static byte[] getImageData(int width, int height, byte[] data, int phoneType, float lineRatio, float viewPosition) {
        return mask(width, height, data, lineRatio > 0 ? lineRatio : getInitialLineRatio(phoneType), viewPosition, SLANT);
    }

    /** The second algorithm: lenses slanted the other way. */
    public static byte[] getImageData_2(int width, int height, byte[] data, int phoneType, float lineRatio, float viewPosition) {
        return mask(width, height, data, lineRatio > 0 ? lineRatio : getInitialLineRatio(phoneType), viewPosition, -SLANT);
    }

    /** Calibration lines: the pitch is the device's initial one plus angle. */
    public static byte[] getCalibrationImageData(int width, int height, byte[] data, int phoneType, float angle) {
        return mask(width, height, data, getInitialLineRatio(phoneType) + angle, 0f, SLANT);
    }

    public static byte[] getCalibrationImageData_2(int width, int height, byte[] data, int phoneType, float angle) {
        return mask(width, height, data, getInitialLineRatio(phoneType) + angle, 0f, -SLANT);
    }

    /**
     * width * height RGBA pixels, written into data when it has exactly that size. A sub-pixel
     * (x, y, c) lies at phase (3x + c + 3 * slant * y) / (3 * pitch) + shift + xOffset; the first
     * half of each period is white, the second black. Alpha is always 255.
     */
    private static byte[] mask(int width, int height, byte[] data, float pitch, float shift, float slant) {
        if (pitch < 0.5f) {
            pitch = 0.5f;
        }
        sLineRatio = pitch;
        int size = width * height * 4;
        byte[] out = data != null && data.length == size ? data : new byte[size];
        double period = 3.0 * pitch;
        int i = 0;
        for (int y = 0; y < height; y++) {
            double rowStart = 3.0 * slant * y / period + shift + sXOffset;
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 3; c++) {
                    double phase = rowStart + (3 * x + c) / period;
                    boolean left = phase - Math.floor(phase) < 0.5;
                    out[i++] = left != sQideng ? (byte) 255 : 0;
                }
                out[i++] = (byte) 255;
            }
        }
        return out;
    }
}
