/*
 * Extends the download database with one extra image column. When a mission is saved, its cover
 * goes into that column. When rows are read back, each becomes an EyesMission carrying its cover.
 */
package cn.com.brarelio.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.database.SQLiteActor;

/**
 * Keeps the downloads as EyesMission, with their cover image.
 */
public class EyesSQLiteActor extends SQLiteActor {
    private static final String IMAGE = "image";

    public EyesSQLiteActor(Context context) {
        super(context);
    }

    @Override
    protected String[] extraColumns() {
        return new String[]{IMAGE};
    }

    @Override
    protected void putExtras(Mission mission, ContentValues values) {
        // Missions of any other type put no image value into the row.
        if (mission instanceof EyesMission) {
            values.put(IMAGE, ((EyesMission) mission).getImage());
        }
    }

    @Override
    protected Mission newMission(String url, String saveName, String savePath, boolean overwrite, Cursor cursor) {
        // getColumnIndexOrThrow throws if the cursor has no image column. A null cell gives an
        // EyesMission with a null image.
        return new EyesMission(cursor.getString(cursor.getColumnIndexOrThrow(IMAGE)), url, saveName, savePath, overwrite);
    }
}
