package cn.com.brarelio.utils.breakpoint.greendao.helper;

import android.content.Context;

import cn.com.brarelio.utils.breakpoint.greendao.gen.DaoMaster;
import cn.com.brarelio.utils.breakpoint.greendao.gen.DaoSession;

/**
 * Opens the SQLCipher-encrypted database that holds the breakpoint records. The SQLCipher native
 * libraries must already be loaded (BrarelioApplication does that just before initDatabase).
 */
public class GreenDaoManager {

    private static final String DB_NAME = "brarelio_breakpoint.db";
    private static final String DB_PASSWORD = "brarelio_breakpoint";

    private static DaoSession daoSession;

    public static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        helper.setLoadSQLCipherNativeLibs(false);
        daoSession = new DaoMaster(helper.getEncryptedWritableDb(DB_PASSWORD)).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
