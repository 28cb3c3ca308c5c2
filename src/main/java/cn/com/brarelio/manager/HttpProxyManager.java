package cn.com.brarelio.manager;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Gives the player the local copy of a video when the video cache (externalCacheDir/video-cache,
 * the folder DataCleanManagerUtil clears) holds the whole file, else the address itself, which it
 * then copies into the cache for the next play.
 */
public class HttpProxyManager {
    private static HttpProxyManager sProxy;
    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();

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
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
            save(new Request.Builder().url(url).build(), file);
            return url;
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Copies the video on a thread of its own into a temporary file, renamed to file once whole.
     */
    private void save(Request request, File file) {
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    cacheDir.mkdirs();
                    File part = File.createTempFile(file.getName(), null, cacheDir);
                    try {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                            sink.writeAll(response.body().source());
                        }
                        part.renameTo(file);
                    } finally {
                        part.delete();
                    }
                }
            } catch (Exception ignored) {
            }
        }).start();
    }
}
