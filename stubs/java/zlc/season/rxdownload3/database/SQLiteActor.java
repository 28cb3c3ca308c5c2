// Stand-in for RxDownload3's SQLiteActor: keeps missions in an SQLite table; subclasses add columns for their own Mission type.
package zlc.season.rxdownload3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.core.Mission;

public class SQLiteActor implements DbActor {
    private static final String TABLE = "missions";
    private static final String WHERE_TAG = "tag=?";
    private final SQLiteOpenHelper helper;

    public SQLiteActor(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "rxdownload3.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT NOT NULL,"
                        + " save_name TEXT, save_path TEXT, overwrite INTEGER, download_size INTEGER, total_size INTEGER");
                for (String column : extraColumns()) {
                    sql.append(", ").append(column).append(" TEXT");
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Names of the extra TEXT columns a subclass stores. */
    protected String[] extraColumns() {
        return new String[0];
    }

    /** Puts the subclass's extra columns of mission into values. */
    protected void putExtras(Mission mission, ContentValues values) {
    }

    /** Builds the mission of one row; a subclass reads its extra columns from cursor and returns its own type. */
    protected Mission newMission(String url, String saveName, String savePath, boolean overwrite, Cursor cursor) {
        return new Mission(url, saveName, savePath, overwrite);
    }

    @Override
    public boolean isExists(Mission mission) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"tag"}, WHERE_TAG,
                new String[]{mission.getTag()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    @Override
    public void create(Mission mission) {
        ContentValues values = new ContentValues();
        values.put("tag", mission.getTag());
        values.put("url", mission.getUrl());
        values.put("save_name", mission.getSaveName());
        values.put("save_path", mission.getSavePath());
        values.put("overwrite", mission.getOverwrite() ? 1 : 0);
        values.put("download_size", mission.getDownloadSize());
        values.put("total_size", mission.getTotalSize());
        putExtras(mission, values);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Only the two sizes are saved here, unlike RxDownload3's SQLiteActor, which also records the
     * mission's status.
     */
    @Override
    public void update(Mission mission) {
        ContentValues values = new ContentValues();
        values.put("download_size", mission.getDownloadSize());
        values.put("total_size", mission.getTotalSize());
        helper.getWritableDatabase().update(TABLE, values, WHERE_TAG, new String[]{mission.getTag()});
    }

    @Override
    public void delete(Mission mission) {
        helper.getWritableDatabase().delete(TABLE, WHERE_TAG, new String[]{mission.getTag()});
    }

    @Override
    public List<Mission> getAllMission() {
        List<Mission> missions = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Mission mission = newMission(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("save_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("save_path")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("overwrite")) != 0, cursor);
                mission.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow("download_size")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("total_size")));
                missions.add(mission);
            }
        }
        return missions;
    }
}
