package cn.com.brarelio.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Broadcast action that closes every open screen.
     */
    public static final String EXIT_APP = "exit_app";
    /**
     * Folder of downloaded videos.
     */
    public static String VIDEOPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Brarelio" + File.separator + "video";
}
