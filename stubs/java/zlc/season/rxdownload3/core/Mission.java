// Stand-in for RxDownload3's Mission: one download (URL into savePath/saveName) and its progress.
package zlc.season.rxdownload3.core;

public class Mission {
    private final String url;
    private final String saveName;
    private final String savePath;
    private final boolean overwrite;
    private volatile long downloadSize;
    private volatile long totalSize;

    /** overwrite: an existing file of that name is downloaded again instead of being taken as done. */
    public Mission(String url, String saveName, String savePath, boolean overwrite) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
        this.overwrite = overwrite;
    }

    public String getUrl() {
        return url;
    }

    /** The key RxDownload and its database know the mission by. */
    public String getTag() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean getOverwrite() {
        return overwrite;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** Size of the file in bytes, or -1 while unknown. */
    public long getTotalSize() {
        return totalSize;
    }

    public int getPercent() {
        return totalSize > 0 ? (int) (downloadSize * 100 / totalSize) : 0;
    }

    public void setProgress(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
