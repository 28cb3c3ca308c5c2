/*
 * Measures, formats and deletes the app's cache directories: the whole internal and external
 * cache, a video-cache subfolder, and an image disk-cache subfolder. Sizes are summed recursively
 * by getFolderSize and turned into a readable string by getFormatSize. The size getters store the
 * video and image paths in static fields, and the clear methods reuse those paths, computing them
 * only if no getter has run yet. All paths derive from the application Context captured when the
 * class loads.
 */
package cn.com.brarelio.utils;

import android.content.Context;
import android.os.Environment;

import cn.com.brarelio.BrarelioApplication;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存清除
 */
public class DataCleanManagerUtil {

    private static String sImageCachePath;
    private static String sVideoCachePath;
    /**
     * Read once during static initialisation, so the application must already exist before this
     * class is first used.
     */
    private static Context context = BrarelioApplication.get();

    /**
     * 获取总的缓存大小
     */
    public static String getTotalCacheSize() {
        long cacheSize = getFolderSize(context.getCacheDir());

        // The external cache is counted only while external storage is mounted; otherwise only the
        // internal cache is summed.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 获取视频缓存大小
     *
     * @return 视频缓存大小
     */
    public static String getVideoCacheSize() {
        // Stores the path so that clearVideoCache deletes the same folder that was measured.
        sVideoCachePath = getVideoCachePath();
        long videoSize = getFolderSize(new File(sVideoCachePath));
        return getFormatSize(videoSize);
    }

    private static String getVideoCachePath() {
        // getExternalCacheDir() can return null, so the video folder falls back to the internal
        // cache directory.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getAbsolutePath()
                + File.separator
                + "video-cache"
                + File.separator;
    }

    /**
     * 获取图片缓存大小
     *
     * @return 图片缓存大小
     */
    public static String getImageCacheSize() {
        sImageCachePath = getImagePath();
        long imageCacheSize = getFolderSize(new File(sImageCachePath));
        return getFormatSize(imageCacheSize);
    }

    private static String getImagePath() {
        return context.getCacheDir().getAbsolutePath()
                + File.separator
                + "image_manager_disk_cache"
                + File.separator;
    }

    /**
     * 清除图片缓存目录
     */
    public static void clearImageCache() {
        if (sImageCachePath == null) {
            sImageCachePath = getImagePath();
        }
        deleteDir(new File(sImageCachePath));
    }

    /**
     * 清除 video缓存目录
     */
    public static void clearVideoCache() {
        if (sVideoCachePath == null) {
            sVideoCachePath = getVideoCachePath();
        }
        deleteDir(new File(sVideoCachePath));
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCache() {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first, removing children before their parent, and stops at the first child
     * that cannot be deleted. It returns false for a null directory. It also deletes the directory
     * itself, so clearAllCache removes the cache folders and not only their contents.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null on an I/O error; an empty array then skips the loop.
            for (String aChildren : children != null ? children : new String[0]) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 获取下载文件夹中 mp4 文件的大小
     */
    public static long getDownloadFileSize(File downloadFile) {
        long size = 0;
        try {
            // listFiles() returns null for a missing folder or a non-directory, and iterating it
            // throws; the catch then returns 0, or the partial sum reached so far.
            File[] fileLits = downloadFile.listFiles();
            for (File file : fileLits) {
                if (file.isFile() && file.getPath().endsWith(".mp4"))
                    size += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long    文件夹大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // Recurses into subdirectories and adds plain file lengths, so the total counts file
            // bytes only.
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Example: 5,242,880 bytes gives 5120 KB, then 5 MB, which is under 1 GB, so the result is
        // "5.00MB".
        double kiloByte = size / 1024;

        // Any size under 1024 bytes, including 0, is reported as "0 KB", the only result that
        // carries a space before the unit.
        if (kiloByte < 1) {
            return "0 KB";
        }

        double megaByte = kiloByte / 1024;

        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the decimal form, so HALF_UP
            // rounding to two places works on the printed value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;

        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;

        if (teraBytes < 1) {
            BigDecimal result4 = new BigDecimal(Double.toString(gigaByte));

            return result4.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = new BigDecimal(teraBytes);
        return result3.setScale(2, RoundingMode.HALF_UP)
                .toPlainString() + "TB";
    }
}
