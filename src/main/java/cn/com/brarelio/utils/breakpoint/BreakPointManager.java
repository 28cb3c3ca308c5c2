package cn.com.brarelio.utils.breakpoint;

import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.breakpoint.greendao.entity.DownloadEntity;
import cn.com.brarelio.utils.breakpoint.greendao.gen.DownloadEntityDao;
import cn.com.brarelio.utils.breakpoint.greendao.helper.GreenDaoManager;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadStateListener;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resumable downloads. Each file's progress is kept as a DownloadEntity record; a later download
 * of the same URL to the same file asks only for the missing bytes with an HTTP Range header. The
 * download stops when the activity is destroyed, and the partial file is picked up next time.
 */
public class BreakPointManager {

    private static final BreakPointManager INSTANCE = new BreakPointManager();
    /**
     * The record is written after at least this many new bytes, besides the end of each run.
     */
    private static final long SAVE_STEP = 256 * 1024;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static BreakPointManager get() {
        return INSTANCE;
    }

    /**
     * True when a finished download is recorded whose file is still complete on disk.
     */
    public static boolean isExistvideo() {
        if (GreenDaoManager.getDaoSession() == null) {
            return false;
        }
        for (DownloadEntity record : GreenDaoManager.getDaoSession().getDownloadEntityDao().loadAll()) {
            long total = record.getTotalLength();
            if (total > 0 && record.getCurrentLength() == total && new File(record.getSavePath()).length() == total) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the file at savePathDir/fileName. Every listener call comes on the main thread;
     * onDownloading is called each time the whole percent changes.
     */
    public void download(RxAppCompatActivity activity, DownloadInfo info, DownloadStateListener listener) {
        String url = info.getDownloadUrl();
        File file = new File(info.getSavePathDir(), info.getFileName());
        activity.runOnUiThread(() -> listener.onDownloadStart(url));
        Observable.<long[]>create(emitter -> fetch(url, file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(progress -> listener.onDownloading(url, progress[0], progress[1]),
                        e -> {
                            LogUtils.e("download failed " + url + ": " + e);
                            listener.onDownloadError(url);
                        },
                        () -> listener.onDownloadSuccess(url));
    }

    private void fetch(String url, File file, ObservableEmitter<long[]> emitter) {
        DownloadEntityDao dao = GreenDaoManager.getDaoSession().getDownloadEntityDao();
        String path = file.getAbsolutePath();
        DownloadEntity record = dao.queryBuilder().where(DownloadEntityDao.Properties.Url.eq(url)).unique();
        if (record == null) {
            record = new DownloadEntity(null, url, path, 0, 0);
        }
        // Only a file this URL's record points at is resumed; anything else starts from 0.
        long start = path.equals(record.getSavePath()) ? file.length() : 0;
        long total = record.getTotalLength();
        if (total > 0 && start == total) {
            record.setCurrentLength(total);
            dao.insertOrReplace(record);
            emitter.onComplete();
            return;
        }
        if (total > 0 && start > total) {
            start = 0;
        }
        record.setSavePath(path);
        long current = start;
        Request.Builder builder = new Request.Builder().url(url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = client.newCall(builder.build());
        emitter.setCancellable(call::cancel);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // 206 carries the rest of the file; a plain 200 is the whole file again.
            if (response.code() != 206) {
                start = 0;
                current = 0;
            }
            ResponseBody body = response.body();
            total = body.contentLength() < 0 ? 0 : start + body.contentLength();
            String contentRange = response.header("Content-Range");
            if (contentRange != null && contentRange.lastIndexOf('/') > 0) {
                try {
                    total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException ignored) {
                    // "*" means the total is unknown
                }
            }
            record.setTotalLength(total);
            record.setCurrentLength(start);
            dao.insertOrReplace(record);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                long saved = current;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (current - saved >= SAVE_STEP) {
                        record.setCurrentLength(current);
                        dao.update(record);
                        saved = current;
                    }
                    if (total > 0 && (int) (current * 100 / total) != lastPercent) {
                        lastPercent = (int) (current * 100 / total);
                        emitter.onNext(new long[]{current, total});
                    }
                }
            }
            if (total == 0) {
                total = current;
                record.setTotalLength(total);
            }
            record.setCurrentLength(current);
            dao.update(record);
            if (current != total) {
                throw new IOException("incomplete download: " + current + " of " + total);
            }
            emitter.onComplete();
        } catch (IOException e) {
            // Keeps what has arrived so the next download resumes from there.
            record.setCurrentLength(path.equals(record.getSavePath()) ? file.length() : 0);
            dao.insertOrReplace(record);
            emitter.tryOnError(e);
        }
    }
}
