/*
 * Runnable meant for a worker thread that lists the device's videos from MediaStore, newest first,
 * skips rows whose file is gone, and posts the result to the handler given at construction. The
 * handler tells the outcomes apart by message code: what carries the list, and the fixed
 * permission code arrives as an empty message.
 */
package cn.com.brarelio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import cn.com.brarelio.bean.LocalFilm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's videos. The List<LocalFilm> goes to the handler as message what; without the
 * storage permission the handler gets 111113 instead.
 */
public class LocalFilmRun implements Runnable {

    private static final int NO_PERMISSION = 111113;

    private final Activity activity;
    private final Handler handler;
    private final int what;

    public LocalFilmRun(Activity activity, Handler handler, int what) {
        this.activity = activity;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        // With no activity nothing is posted at all, not even an empty list.
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            handler.sendEmptyMessage(NO_PERMISSION);
            return;
        }
        List<LocalFilm> films = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 title, 1 file path, 2 duration.
                String path = cursor.getString(1);
                if (path != null && new File(path).exists()) {
                    films.add(new LocalFilm(cursor.getString(0), path, cursor.getLong(2)));
                }
            }
        } catch (Exception e) {
            LogUtils.e("LocalFilmRun: " + e);
        }
        // Also reached after a failed query, so the handler then gets the rows read so far,
        // possibly an empty list.
        handler.obtainMessage(what, films).sendToTarget();
    }
}
