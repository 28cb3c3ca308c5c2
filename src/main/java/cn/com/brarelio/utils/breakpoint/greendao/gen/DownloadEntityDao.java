/*
 * Maps DownloadEntity to the DOWNLOAD_ENTITY table for greenDAO's AbstractDao. It creates and
 * drops the table, binds an entity's fields into insert and update statements, and reads a cursor
 * row back into an entity. The column order is id, URL, save path, current length, total length;
 * the Property ordinals, the cursor offsets and the statement bind positions (each one higher) all
 * follow it. The Long id is the key: it is null for a new entity and is filled from the row id
 * after insert.
 */
package cn.com.brarelio.utils.breakpoint.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.brarelio.utils.breakpoint.greendao.entity.DownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the shape greenDAO 3.2.2's generator gives; keep it in step with DownloadEntity.
/**
 * DAO for table "DOWNLOAD_ENTITY".
 */
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    public static final String TABLENAME = "DOWNLOAD_ENTITY";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; its column is named _id while the others are upper-case
         * field names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * BreakPointManager filters on this property with Url.eq(url) and takes the unique()
         * result.
         */
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property SavePath = new Property(2, String.class, "savePath", false, "SAVE_PATH");
        public final static Property CurrentLength = new Property(3, long.class, "currentLength", false, "CURRENT_LENGTH");
        public final static Property TotalLength = new Property(4, long.class, "totalLength", false, "TOTAL_LENGTH");
    }


    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS, which leaves an existing table alone;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT UNIQUE ," + // 1: url
                "\"SAVE_PATH\" TEXT," + // 2: savePath
                "\"CURRENT_LENGTH\" INTEGER NOT NULL ," + // 3: currentLength
                "\"TOTAL_LENGTH\" INTEGER NOT NULL );"); // 4: totalLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true, so dropping before a rebuild does not fail when the table is
        // already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Cleared first because the statement is reused; a null id, url or savePath is then left
        // unbound and goes in as SQL NULL, which for the id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(3, savePath);
        }
        // The lengths are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getCurrentLength());
        stmt.bindLong(5, entity.getTotalLength());
    }

    /**
     * Binds exactly as the DatabaseStatement version above, for a plain SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(3, savePath);
        }
        stmt.bindLong(4, entity.getCurrentLength());
        stmt.bindLong(5, entity.getTotalLength());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; offset + 0 is the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        // Text columns may be NULL and are checked; the two length columns are NOT NULL and read
        // directly.
        DownloadEntity entity = new DownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // savePath
            cursor.getLong(offset + 3), // currentLength
            cursor.getLong(offset + 4) // totalLength
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // Refills an existing entity in place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSavePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentLength(cursor.getLong(offset + 3));
        entity.setTotalLength(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        // Puts the row id SQLite assigned into the entity, so a later update() on the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadEntity entity) {
        // An entity with no id has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() rewrite a row by its key, which BreakPointManager does while a
        // download runs.
        return true;
    }

}
