// Stand-in for RxDownload3's RxDownload: downloads missions over OkHttp into savePath/saveName, with progress and persistence.
package zlc.season.rxdownload3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.database.DbActor;

public final class RxDownload {
    public static final RxDownload INSTANCE = new RxDownload();
    private static final String CHANNEL = "rxdownload";
    private static final long REPORT_INTERVAL_MS = 500;
    private final Map<String, Task> tasks = new HashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private ThreadPoolExecutor executor;

    private RxDownload() {
    }

    /** Registers the mission (saving it in the database) and returns its status stream; autoStart also starts it. */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        Task task = register(mission);
        if (autoStart) {
            start(mission);
        }
        return task.status.hide();
    }

    /** Starts (or resumes) the download unless it is already running. */
    public void start(Mission mission) {
        Task task = register(mission);
        synchronized (task) {
            if (task.running) {
                return;
            }
            task.running = true;
            task.stopped = false;
        }
        report(task, Status.WAITING);
        executor().execute(() -> download(task));
    }

    /** The downloaded file; fails while the mission has not finished. */
    public Maybe<File> file(Mission mission) {
        return Maybe.fromCallable(() -> {
            Task task = task(mission);
            File file = target(mission);
            if (!file.exists() || (task != null && task.running)) {
                throw new FileNotFoundException("not downloaded yet: " + mission.getUrl());
            }
            return file;
        });
    }

    public Maybe<Boolean> isExists(Mission mission) {
        return Maybe.fromCallable(() -> {
            DbActor db = DownloadConfig.INSTANCE.dbActor;
            return task(mission) != null || (db != null && db.isExists(mission));
        });
    }

    /** Missions saved in the database followed by the ones only known in memory; a known mission is returned as the live instance. */
    public Maybe<List<Mission>> getAllMission() {
        return Maybe.fromCallable(() -> {
            Map<String, Mission> all = new LinkedHashMap<>();
            DbActor db = DownloadConfig.INSTANCE.dbActor;
            if (db != null) {
                for (Mission mission : db.getAllMission()) {
                    all.put(mission.getTag(), mission);
                }
            }
            synchronized (tasks) {
                for (Task task : tasks.values()) {
                    all.put(task.mission.getTag(), task.mission);
                }
            }
            return new ArrayList<>(all.values());
        });
    }

    /** Stops the mission, removes it from the database and, if deleteFile, removes its file. */
    public Completable delete(Mission mission, boolean deleteFile) {
        return Completable.fromAction(() -> {
            Task task = task(mission);
            stop(task);
            if (deleteFile) {
                target(mission).delete();
                temp(mission).delete();
            }
            DbActor db = DownloadConfig.INSTANCE.dbActor;
            if (db != null) {
                db.delete(mission);
            }
            if (task != null) {
                report(task, Status.DELETED);
            }
        });
    }

    /** Stops the mission and forgets it in memory; the database and the file are left as they are. */
    public Completable clear(Mission mission) {
        return Completable.fromAction(() -> {
            Task task;
            synchronized (tasks) {
                task = tasks.remove(mission.getTag());
            }
            stop(task);
        });
    }

    /** Starts every saved mission whose file is not there yet (DownloadConfig's auto start). */
    public void startUnfinished() {
        DbActor db = DownloadConfig.INSTANCE.dbActor;
        if (db != null) {
            for (Mission mission : db.getAllMission()) {
                if (!target(mission).exists()) {
                    start(mission);
                }
            }
        }
    }

    private Task task(Mission mission) {
        synchronized (tasks) {
            return tasks.get(mission.getTag());
        }
    }

    private Task register(Mission mission) {
        synchronized (tasks) {
            Task task = tasks.get(mission.getTag());
            if (task == null) {
                task = new Task(mission);
                tasks.put(mission.getTag(), task);
                DbActor db = DownloadConfig.INSTANCE.dbActor;
                if (db != null && !db.isExists(mission)) {
                    db.create(mission);
                }
            }
            return task;
        }
    }

    private void stop(Task task) {
        if (task == null) {
            return;
        }
        Call call;
        synchronized (task) {
            task.stopped = true;
            call = task.call;
        }
        if (call != null) {
            call.cancel();
        }
    }

    private synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            int max = DownloadConfig.INSTANCE.maxMission;
            executor = new ThreadPoolExecutor(max, max, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private static File target(Mission mission) {
        return new File(mission.getSavePath(), mission.getSaveName());
    }

    private static File temp(Mission mission) {
        return new File(mission.getSavePath(), mission.getSaveName() + ".download");
    }

    /** Writes into saveName.download (resuming it with a Range request) and renames it to saveName once complete. */
    private void download(Task task) {
        Mission mission = task.mission;
        File target = target(mission);
        File temp = temp(mission);
        int state = Status.FAILED;
        try {
            if (target.exists() && !mission.getOverwrite()) {
                mission.setProgress(target.length(), target.length());
                state = Status.SUCCEEDED;
                return;
            }
            target.getParentFile().mkdirs();
            long done = temp.exists() ? temp.length() : 0;
            Request.Builder request = new Request.Builder().url(mission.getUrl());
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            // One request on this one thread fetches the whole rest of the file, whereas
            // RxDownload3 splits a download from a range-capable server into several ranges
            // fetched in parallel.
            Call call = client.newCall(request.build());
            synchronized (task) {
                if (task.stopped) {
                    state = Status.STOPPED;
                    return;
                }
                task.call = call;
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + mission.getUrl());
                }
                boolean append = response.code() == 206;
                if (!append) {
                    done = 0;
                }
                long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                mission.setProgress(done, total);
                report(task, Status.DOWNLOADING);
                long reported = System.currentTimeMillis();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        mission.setProgress(done, total);
                        if (System.currentTimeMillis() - reported >= REPORT_INTERVAL_MS) {
                            reported = System.currentTimeMillis();
                            report(task, Status.DOWNLOADING);
                        }
                    }
                }
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            mission.setProgress(done, done);
            state = Status.SUCCEEDED;
        } catch (IOException e) {
            state = task.stopped ? Status.STOPPED : Status.FAILED;
        } finally {
            synchronized (task) {
                task.running = false;
                task.call = null;
            }
            report(task, state);
        }
    }

    /** Emits the status, saves the progress and, when enabled, shows it in a notification. */
    private void report(Task task, int state) {
        Mission mission = task.mission;
        task.status.onNext(new Status(state, mission.getDownloadSize(), mission.getTotalSize()));
        DbActor db = DownloadConfig.INSTANCE.dbActor;
        if (db != null && state != Status.DELETED) {
            db.update(mission);
        }
        Context context = DownloadConfig.INSTANCE.context;
        if (!DownloadConfig.INSTANCE.notification || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = mission.getTag().hashCode();
        if (state == Status.DELETED || state == Status.STOPPED) {
            manager.cancel(id);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(mission.getSaveName())
                .setSmallIcon(state == Status.SUCCEEDED ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true);
        if (state == Status.DOWNLOADING || state == Status.WAITING) {
            builder.setProgress(100, mission.getPercent(), mission.getTotalSize() <= 0);
        } else {
            builder.setContentText(mission.getPercent() + "%");
        }
        manager.notify(id, builder.build());
    }

    private static final class Task {
        final Mission mission;
        final BehaviorProcessor<Status> status = BehaviorProcessor.create();
        boolean running;
        volatile boolean stopped;
        Call call;

        Task(Mission mission) {
            this.mission = mission;
        }
    }
}
