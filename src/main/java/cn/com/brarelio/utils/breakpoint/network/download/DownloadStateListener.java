package cn.com.brarelio.utils.breakpoint.network.download;

/**
 * Download events of BreakPointManager, all delivered on the main thread.
 */
public interface DownloadStateListener {

    void onDownloadStart(String url);

    /**
     * current and total are byte counts; total is always above 0 here.
     */
    void onDownloading(String url, long current, long total);

    void onDownloadSuccess(String url);

    void onDownloadError(String url);
}
