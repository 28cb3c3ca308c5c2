/*
 * Describes one downloadable video and travels between screens and stored preferences.
 * BreakPointManager.download reads only the URL and the target location, building the file as new
 * File(savePathDir, fileName); the image URL, title, time size and visibledown fields are carried
 * for display and are not read by the download code. All fields are plain getters and setters with
 * no checks, so any of them may be null.
 */
package cn.com.brarelio.utils.breakpoint.network.download;

import java.io.Serializable;

/**
 * One downloadable video: where it comes from, where it is saved and how it is shown. It is kept
 * in preferences by bean.SharedPreferenceUtil, hence Serializable.
 */
public class DownloadInfo implements Serializable {

    /**
     * Fixed so that copies serialized into preferences still read back after fields are added to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Also the key of the breakpoint record in the database and the url argument of each listener
     * call.
     */
    private String downloadUrl;
    /**
     * Joined with savePathDir by BreakPointManager as new File(savePathDir, fileName) to give the
     * download's target file.
     */
    private String fileName;
    private String savePathDir;
    /**
     * Full local path, set once the download has finished.
     */
    private String savepath;
    private String imgurl;
    private String title;
    private String timeSize;
    private boolean visibledown;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePathDir() {
        return savePathDir;
    }

    public void setSavePathDir(String savePathDir) {
        this.savePathDir = savePathDir;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(String timeSize) {
        this.timeSize = timeSize;
    }

    public boolean isVisibledown() {
        return visibledown;
    }

    public void setVisibledown(boolean visibledown) {
        this.visibledown = visibledown;
    }
}
