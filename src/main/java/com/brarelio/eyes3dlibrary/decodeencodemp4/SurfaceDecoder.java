package com.brarelio.eyes3dlibrary.decodeencodemp4;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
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
     * Fixed output size given to the CodecOutputSurface, whatever the size of the source video.
     */
    int saveWidth = 1920;
    int saveHeight = 1080;

    MediaCodec decoder = null;
    CodecOutputSurface outputSurface = null;
    MediaExtractor extractor = null;

    MediaCodec decoder2 = null;
    MediaExtractor extractor2 = null;

    /**
     * Stays 0 until the first input's format has been read.
     */
    public int mFrameRate = 0;


    void SurfaceDecoderPrePare(Context context,Surface surface,String videopath,String InputPath,String InputPath2) {

        Log.i(TAG,"SurfaceDecoderPrePare");

        try {
            extractor = new MediaExtractor();
            /*http|https打头的是网络地址  content://xxx  assets  storage android.resource://xxx是视频的路径或合成视频的路径*/
            if (!InputPath.contains("http://") &&!InputPath.contains("https://") &&!InputPath.contains("content://") && !InputPath.contains("/storage/") && !InputPath.contains("android.resource:")) {
                // Any path not marked as a URL, content URI, storage path or resource URI is
                // opened as an asset name.
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(InputPath);
                // An asset descriptor covers the whole package file, so the start offset and
                // length are needed to reach just this entry.
                extractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            } else {
                extractor.setDataSource(InputPath);
            }

            DecodetrackIndex = selectTrack(extractor);

            // This RuntimeException is not caught by the IOException handler below, so it leaves
            // the method and the second input is never prepared.
            if (DecodetrackIndex < 0) {
                throw new RuntimeException("No video track found in " + InputPath);
            }
            // The track must be selected before the extractor returns any samples from it.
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

            // getInteger throws if the track format has no frame rate entry, and that is not
            // caught here either.
            int frameate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            Log.d(TAG, "SurfaceDecoderPrePare framerate= " + frameate);
            // Only the first input's frame rate is kept; the second input's rate is only logged.
            mFrameRate = frameate;

            decoder = MediaCodec.createDecoderByType(mime);
            decoder.configure(format, outputSurface.getSurface(), null, 0);
            decoder.start();

        } catch (IOException e) {
            Log.d(TAG, "SurfaceDecoderPrePare e= " + e);
            e.printStackTrace();
        }

        //second surface 2 ///////////////////////////////////////////////////
        try {
            // The second input has its own try block, so an IOException here leaves the first
            // decoder running.
            extractor2 = new MediaExtractor();
            /*http|https打头的是网络地址  content://xxx  assets  storage android.resource://xxx是视频的路径或合成视频的路径*/
            if (!InputPath2.contains("http://") &&!InputPath2.contains("https://") &&!InputPath2.contains("content://") && !InputPath2.contains("/storage/") && !InputPath2.contains("android.resource:")) {
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(InputPath2);
                extractor2.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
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
            // Depends on outputSurface from the first block, so the second decoder can only be set
            // up after the first input has been prepared.
            decoder2.configure(format2, outputSurface.getSurface2(), null, 0);
            decoder2.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static final long TIMEOUT_US = 10000;
    private final boolean[] inputDone = new boolean[2];
    private final boolean[] outputDone = new boolean[2];

    /**
     * Lays each frame of the colour video over the background picture where the same frame of the
     * black-and-white video is white, and encodes the frames as an H.264 mp4 at outPath. Runs on
     * the calling thread until the shorter video ends.
     */
    public void compose(Context context, String colourPath, String maskPath, Bitmap background, String outPath) throws IOException {
        MediaCodec encoder = MediaCodec.createEncoderByType("video/avc");
        MediaMuxer muxer = null;
        int[] track = {-1};
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", saveWidth, saveHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 8000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface input = encoder.createInputSurface();
            encoder.start();
            SurfaceDecoderPrePare(context, input, outPath, colourPath, maskPath);
            if (decoder == null || decoder2 == null) {
                throw new IOException("cannot decode " + colourPath + " and " + maskPath);
            }
            outputSurface.setBackground(background);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo info2 = new MediaCodec.BufferInfo();
            while (nextFrame(0, extractor, decoder, info) && nextFrame(1, extractor2, decoder2, info2)) {
                outputSurface.drawFrame();
                outputSurface.setPresentationTime(info.presentationTimeUs * 1000);
                outputSurface.swapBuffers();
                drain(encoder, muxer, track, false);
            }
            encoder.signalEndOfInputStream();
            drain(encoder, muxer, track, true);
        } finally {
            release();
            encoder.release();
            if (muxer != null) {
                if (track[0] >= 0) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    /**
     * Feeds the decoder until it renders its next frame to the output surface; false at the end.
     */
    private boolean nextFrame(int i, MediaExtractor ex, MediaCodec dec, MediaCodec.BufferInfo info) {
        while (!outputDone[i]) {
            if (!inputDone[i]) {
                int in = dec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = ex.readSampleData(dec.getInputBuffer(in), 0);
                    inputDone[i] = size < 0;
                    dec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone[i] ? 0 : ex.getSampleTime(),
                            inputDone[i] ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    ex.advance();
                }
            }
            int out = dec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out >= 0) {
                outputDone[i] = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                dec.releaseOutputBuffer(out, info.size > 0);
                if (info.size > 0) {
                    outputSurface.awaitNewImage(i == 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes what the encoder has ready to the muxer; at the end, until the encoder's end.
     */
    private static void drain(MediaCodec encoder, MediaMuxer muxer, int[] track, boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER && !end) {
                return;
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track[0] = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (out >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track[0] >= 0) {
                    muxer.writeSampleData(track[0], encoder.getOutputBuffer(out), info);
                }
                encoder.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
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
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                if (VERBOSE) {
                    Log.d(TAG, "Extractor selected track " + i + " (" + mime + "): " + format);
                }
                // Only the first video track is used; audio and any later video tracks are
                // ignored.
                return i;
            }
        }


        return -1;
    }

    /**
     * Each field is nulled after release, so calling this twice does nothing more.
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


        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }

        if (decoder2 != null) {
            decoder2.stop();
            decoder2.release();
            decoder2 = null;
        }

    }

    public int getFrameRate() {
        return mFrameRate;
    }
}
