/*
 * Reads local media: single video thumbnails through MediaMetadataRetriever, and device-wide photo
 * and video lists through MediaStore queries, newest first, that skip rows whose file no longer
 * exists. The photo list is built on its own thread and delivered on the UI thread, while the
 * video list is queried on the caller's thread. Both lists turn MediaStore's DATE_ADDED seconds
 * into milliseconds.
 */
package cn.com.brarelio.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.entity.MultiMediaEntity;
import cn.com.brarelio.entity.PhotoEntity;
import cn.com.brarelio.entity.VideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VideoUtils {

    /**
     * First frame of the video as a JPEG in the app's cache folder, or null when no frame can be
     * read.
     */
    public static File createVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(videoPath);
            // OPTION_CLOSEST_SYNC at time 0 takes the key frame nearest the start, which decodes
            // without stepping through other frames.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            LogUtils.e("createVideoThumbnail " + videoPath + ": " + e);
            return null;
        } finally {
            try {
                // Released in finally so the native retriever is freed on both paths; release
                // errors are swallowed so they cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        // The name comes from the current time in milliseconds; the file stays in the cache folder
        // until something removes it.
        File file = new File(BrarelioApplication.get().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtils.e("createVideoThumbnail " + file + ": " + e);
            return null;
        } finally {
            // Recycled only after compress has run, whether or not writing succeeded, so the
            // bitmap must not be used after this method.
            bitmap.recycle();
        }
    }

    /**
     * Reads the device's photos off the main thread, then on the main thread adds them to list
     * and runs onDone.
     */
    public static void getAllPhotoInfo(Activity activity, ArrayList<MultiMediaEntity> list, Runnable onDone) {
        // Each call starts a new thread; list is touched only later on the UI thread, so code
        // reading it there never sees a half-filled list.
        new Thread(() -> {
            List<PhotoEntity> photos = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        // DATE_ADDED is in seconds.
                        photos.add(new PhotoEntity(path, cursor.getLong(1) * 1000));
                    }
                }
            } catch (Exception e) {
                LogUtils.e("getAllPhotoInfo: " + e);
            }
            // Runs even after a failed query, adding whatever rows were read, so onDone still
            // fires.
            activity.runOnUiThread(() -> {
                list.addAll(photos);
                onDone.run();
            });
        }).start();
    }

    /**
     * The device's videos, newest first. Glide draws a video's cover from the file itself, so the
     * video path doubles as the thumbnail path.
     */
    public static Collection<? extends MultiMediaEntity> getVideoList(Context context) {
        // The query runs on the calling thread, so a caller on the UI thread blocks until every
        // row is read; a null cursor or failed query gives an empty or partial list.
        List<VideoEntity> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    // DURATION is read as an int of milliseconds, and DATE_ADDED times 1000 turns
                    // its seconds into milliseconds, e.g. 1700000000 becomes 1700000000000.
                    videos.add(new VideoEntity(path, path, cursor.getInt(1), cursor.getLong(2) * 1000));
                }
            }
        } catch (Exception e) {
            LogUtils.e("getVideoList: " + e);
        }
        return videos;
    }
}
