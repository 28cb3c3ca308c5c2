/*
 * Holds the video and picture entity lists in static memory and persists each list as a serialized
 * object to its own file in internal storage. writeData updates the in-memory list at once and
 * queues the file write on a single background thread. readData returns a copy of the in-memory
 * list when one exists; otherwise it deserializes the file and caches the result. STATUS is a
 * shared flag that these calls set while reading or writing.
 */
package cn.com.brarelio.utils;

import android.content.Context;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.entity.MultiMediaEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @explain 用于列表数据传递
 */
public class DataHolder {
    private static List<MultiMediaEntity> videoData;
    private static List<MultiMediaEntity> pictureData;
    public static final String VideoFilePath = "Multimedia.list";
    public static final String PictureFilePath = "MultimediaPicture.list";
    /**
     * A single thread runs the queued writes one at a time, in submission order, so two saves
     * never write files concurrently.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    public static final int READY = 1;
    public static final int READING = 3;
    public static final int WRITEING = 4;

    public static int STATUS;

    /**
     * 保存（type 为 1 时为视频，否则为图片）
     */
    public static void writeData(List<MultiMediaEntity> value, int type) {
        STATUS = WRITEING;
        // The memory copy is replaced before the file write runs, so a readData call made right
        // after sees the new list.
        if (type == 1)
            videoData = value;
        else
            pictureData = value;
        WRITER.execute(() -> {
            ObjectOutputStream out = null;
            FileOutputStream fileOut = null;
            ByteArrayOutputStream byteOut = null;
            try {
                fileOut = BrarelioApplication.storageOperator().internalFilesDirFileOutput(
                        type == 1 ? VideoFilePath : PictureFilePath, Context.MODE_PRIVATE);
                byteOut = new ByteArrayOutputStream();
                // The list is serialized into memory first and then written to the file with one
                // write call.
                out = new ObjectOutputStream(byteOut);
                out.writeObject(value);
                if (fileOut != null)
                    fileOut.write(byteOut.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset in finally, so STATUS returns to READY even when serialization or the file
                // write fails.
                STATUS = READY;
                try {
                    if (fileOut != null)
                        fileOut.close();
                    byteOut.close();
                    if (out != null)
                        out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 读取（type 为 1 时为视频，否则为图片）
     */
    public static List<MultiMediaEntity> readData(int type) {
        STATUS = READING;
        // The memory path returns early and never reaches the finally that resets STATUS.
        if (type == 1 && videoData != null)
            return new ArrayList<>(videoData);
        else if (type != 1 && pictureData != null) {
            //防止del当前list时，也操作原list
            return new ArrayList<>(pictureData);
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        ByteArrayInputStream byteIn = null;
        try {
            fileIn = BrarelioApplication.storageOperator().internalFilesDirFileInput(type == 1 ? VideoFilePath : PictureFilePath);
            // The whole file is read using available() as its size; when no stream is returned,
            // the byte array is empty and ObjectInputStream then fails with an IOException.
            byte[] bytes = new byte[fileIn != null ? fileIn.available() : 0];
            if (fileIn != null)
                fileIn.read(bytes);
            byteIn = new ByteArrayInputStream(bytes);
            in = new ObjectInputStream(byteIn);
            List<MultiMediaEntity> mList = (List<MultiMediaEntity>) in.readObject();
            //缓存读取结果
            if (type == 1)
                videoData = mList;
            else
                pictureData = mList;
            // On a file read, the cached list itself is returned rather than a copy; later memory
            // hits return copies.
            return mList;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            STATUS = READY;
            try {
                if (fileIn != null)
                    fileIn.close();
                if (in != null)
                    in.close();
                if (byteIn != null)
                    byteIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught read or deserialization error, so callers must handle null.
        return null;
    }
}
