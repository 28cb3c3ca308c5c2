// Stand-in for RxDownload3's Status: one state report of a mission, emitted by RxDownload.create.
package zlc.season.rxdownload3.core;

public class Status {
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int SUCCEEDED = 3;
    public static final int FAILED = 4;
    public static final int STOPPED = 5;
    public static final int DELETED = 6;
    public final int state;
    public final long downloadSize;
    public final long totalSize;

    public Status(int state, long downloadSize, long totalSize) {
        this.state = state;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
