package cn.com.brarelio.utils;

import java.io.File;

public class FileUtils {

    /**
     * Creates the download folder (Constants.VIDEOPATH) when it isn't there yet.
     */
    public static void init() {
        File dir = new File(Constants.VIDEOPATH);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("cannot create " + dir);
        }
    }
}
