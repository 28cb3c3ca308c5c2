// Stand-in for RxDownload3's DownloadConfig: the download settings the application installs at start-up.
package zlc.season.rxdownload3.core;

import android.content.Context;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.database.DbActor;

public final class DownloadConfig {
    public static final DownloadConfig INSTANCE = new DownloadConfig();
    public Context context;
    /** Where missions are kept; null when the database is off. */
    public DbActor dbActor;
    public int maxMission = 3;
    public boolean notification;

    private DownloadConfig() {
    }

    /** Applies the settings; with auto start, missions saved unfinished by an earlier run are started again. */
    public void init(Builder builder) {
        context = builder.context;
        dbActor = builder.enableDb ? builder.dbActor : null;
        maxMission = builder.maxMission;
        notification = builder.notification;
        if (builder.autoStart) {
            RxDownload.INSTANCE.startUnfinished();
        }
    }

    public static final class Builder {
        public static final Companion Companion = new Companion();
        private final Context context;
        private boolean enableDb;
        private int maxMission = 3;
        /**
         * Stays null unless setDbActor is called, so enableDb alone gives no database in this
         * stub, unlike RxDownload3, whose builder defaults to an SQLiteActor.
         */
        private DbActor dbActor;
        private boolean autoStart;
        private boolean notification;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enableDb(boolean enable) {
            enableDb = enable;
            return this;
        }

        public Builder setMaxMission(int max) {
            maxMission = Math.max(1, max);
            return this;
        }

        public Builder setDbActor(DbActor actor) {
            dbActor = actor;
            return this;
        }

        public Builder enableAutoStart(boolean enable) {
            autoStart = enable;
            return this;
        }

        public Builder enableNotification(boolean enable) {
            notification = enable;
            return this;
        }

        public static final class Companion {
            private Companion() {
            }

            public Builder create(Context context) {
                return new Builder(context.getApplicationContext());
            }
        }
    }
}
