package cn.com.brarelio.manager;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Gives the player the local copy of a video when the video cache (externalCacheDir/video-cache,
 * the folder DataCleanManagerUtil clears) holds the whole file, else the address itself.
 */
public class HttpProxyManager {
    private static HttpProxyManager sProxy;
    private final File cacheDir;

    private HttpProxyManager(Context context) {
        cacheDir = new File(context.getExternalCacheDir(), "video-cache");
    }

    public static synchronized HttpProxyManager getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new HttpProxyManager(context.getApplicationContext());
        }
        return sProxy;
    }

    /**
     * @return the path of the cached file, named by the MD5 of url, or url when there is none
     */
    public String getProxyUrl(String url) {
        try {
            String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
            File file = new File(cacheDir, name);
            return file.isFile() ? file.getAbsolutePath() : url;
        } catch (Exception e) {
            return url;
        }
    }
}
