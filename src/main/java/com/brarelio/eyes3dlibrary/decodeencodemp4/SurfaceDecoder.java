/*
 * Sets up two parallel video decoding pipelines, one per input path, for display and further
 * processing. SurfaceDecoderPrePare opens each source with a MediaExtractor, picks its first video
 * track and starts a MediaCodec decoder. The two decoders draw into the first and second surfaces
 * of a single CodecOutputSurface, which is built at a fixed 1920x1080 from the caller's Surface
 * and path. release tears all of this down, and getFrameRate reports the first input's rate once
 * preparation has run.
 */
package com.brarelio.eyes3dlibrary.decodeencodemp4;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

public class SurfaceDecoder {

    private static final String TAG = "Eyes3dMuxerVideo";
    private static final String INPUT_FILE = "1.mp4";
    private static final String INPUT_FILE2 = "2.mp4";
    private static final boolean VERBOSE = true;
    public int DecodetrackIndex;
    public int DecodetrackIndex2;
    private static final File FILES_DIR = Environment.getExternalStorageDirectory();
    /**
     * This fixed size is what CodecOutputSurface is given, whatever the width and height of the
     * tracks, so a 1280x720 track still goes to a 1920x1080 output.
     */
    int saveWidth = 1920;
    int saveHeight = 1080;

    MediaCodec decoder = null;
    CodecOutputSurface outputSurface = null;
    MediaExtractor extractor = null;

    MediaCodec decoder2 = null;
    MediaExtractor extractor2 = null;

    /**
     * Stays 0 until the first input is prepared, and only the first input's frame rate is stored
     * here.
     */
    public int mFrameRate = 0;


    /**
     * Prepares the first input completely before the second, because the second decoder needs
     * outputSurface from the first block.
     */
    void SurfaceDecoderPrePare(Context context,Surface surface,String videopath,String InputPath,String InputPath2) {

        Log.i(TAG,"SurfaceDecoderPrePare");

        try {
            extractor = new MediaExtractor();
            /*http|https打头的是网络地址  content://xxx  assets  storage android.resource://xxx是视频的路径或合成视频的路径*/
            if (!InputPath.contains("http://") &&!InputPath.contains("https://") &&!InputPath.contains("content://") && !InputPath.contains("/storage/") && !InputPath.contains("android.resource:")) {
                // An InputPath holding none of the five markers is read as an asset name, so
                // "1.mp4" is opened from assets, while "/storage/emulated/0/a.mp4" goes to
                // setDataSource(String).
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(InputPath);
                extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } else {
                extractor.setDataSource(InputPath);
            }

            DecodetrackIndex = selectTrack(extractor);

            if (DecodetrackIndex < 0) {
                // Only IOException is caught below, so this RuntimeException reaches the caller
                // and leaves extractor open until release is called.
                throw new RuntimeException("No video track found in " + InputPath);
            }
            // Without this selection the extractor hands out samples from no track, so the decoder
            // would get no input.
            extractor.selectTrack(DecodetrackIndex);//connect the track for get data


            MediaFormat format = extractor.getTrackFormat(DecodetrackIndex);
            if (VERBOSE) {
                Log.d(TAG, "Video size is " + format.getInteger(MediaFormat.KEY_WIDTH) + "x" +
                        format.getInteger(MediaFormat.KEY_HEIGHT));
            }

            // Could use width/height from the MediaFormat to get full-size frames.

            // Create a CodecOutputSurface to manage the decoded frames.
            outputSurface = new CodecOutputSurface(saveWidth, saveHeight,surface,videopath);

            // Create the decoder, configure it with the size & format of the
            // desired output, and start it running.  The surface is the input
            // to the decoder.

            String mime = format.getString(MediaFormat.KEY_MIME);

            int frameate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            Log.d(TAG, "SurfaceDecoderPrePare framerate= " + frameate);
            mFrameRate = frameate;

            decoder = MediaCodec.createDecoderByType(mime);
            // Passing a surface makes the decoder render frames into CodecOutputSurface instead of
            // returning them in output buffers, and configure must come before start.
            decoder.configure(format, outputSurface.getSurface(), null, 0);
            decoder.start();

        } catch (IOException e) {
            Log.d(TAG, "SurfaceDecoderPrePare e= " + e);
            e.printStackTrace();
            // Returning here skips the second input entirely and leaves decoder2 and extractor2
            // null; release copes with those nulls.
            return;
        }

        //second surface 2 ///////////////////////////////////////////////////
        try {
            extractor2 = new MediaExtractor();
            /*http|https打头的是网络地址  content://xxx  assets  storage android.resource://xxx是视频的路径或合成视频的路径*/
            if (!InputPath2.contains("http://") &&!InputPath2.contains("https://") &&!InputPath2.contains("content://") && !InputPath2.contains("/storage/") && !InputPath2.contains("android.resource:")) {
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(InputPath2);
                extractor2.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            } else {
                extractor2.setDataSource(InputPath2);
            }

            DecodetrackIndex2 = selectTrack(extractor2);

            if (DecodetrackIndex2 < 0) {
                throw new RuntimeException("No video track found in " + InputPath2);
            }
            extractor2.selectTrack(DecodetrackIndex2);//connect the track for get data


            MediaFormat format2 = extractor2.getTrackFormat(DecodetrackIndex2);
            if (VERBOSE) {
                Log.d(TAG, "Video size is " + format2.getInteger(MediaFormat.KEY_WIDTH) + "x" +
                        format2.getInteger(MediaFormat.KEY_HEIGHT));
            }

            // Create the decoder, configure it with the size & format of the
            // desired output, and start it running.  The surface is the input
            // to the decoder.


            String mime2 = format2.getString(MediaFormat.KEY_MIME);

            int frameate2 = format2.getInteger(MediaFormat.KEY_FRAME_RATE);
            Log.d(TAG, "SurfaceDecoderPrePare framerate2= " + frameate2);

            decoder2 = MediaCodec.createDecoderByType(mime2);
            // Output goes to the second surface of the same CodecOutputSurface, so both streams
            // arrive in one place.
            decoder2.configure(format2, outputSurface.getSurface2(), null, 0);
            decoder2.start();

        } catch (IOException e) {
            // A failure here leaves the first decoder running and decoder2 possibly null, and the
            // method still returns normally.
            e.printStackTrace();
        }
    }


    /**
     * Selects the video track, if any.
     *
     * @return the track index, or -1 if no video track is found.
     */
    private int selectTrack(MediaExtractor extractor) {


        // Select the first video track we find, ignore the rest.
        int numTracks = extractor.getTrackCount();
        // Scans tracks in index order, so for tracks audio/mp4a-latm at index 0 and video/avc at
        // index 1 the result is 1.
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                if (VERBOSE) {
                    Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                }
                return i;
            }
        }


        // The caller treats -1 as "no video track".
        return -1;
    }

    /**
     * Each step checks for null and then clears the field, so calling this again or after a
     * partial prepare does nothing extra. outputSurface is released last, after both decoders that
     * render into it have stopped.
     */
    void release() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        if (extractor2 != null) {
            extractor2.release();
            extractor2 = null;
        }


        if (decoder2 != null) {
            decoder2.stop();
            decoder2.release();
            decoder2 = null;
        }

        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

    }

    /**
     * Returns 0 if SurfaceDecoderPrePare has not run or failed before reading the first format's
     * frame rate.
     */
    public int getFrameRate() {
        return mFrameRate;
    }
}
