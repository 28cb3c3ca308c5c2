package cn.com.brarelio.utils;

import android.app.Application;
import android.net.Uri;

import cn.com.brarelio.http.HttpConfig;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads images and videos to OSS. The endpoint is the System property "brarelio.oss_endpoint",
 * or else the scheme, host and port of HttpConfig.BASE_URL. For a host that is not an Aliyun OSS
 * domain the SDK puts neither the bucket nor the endpoint's path into the request: a file goes up
 * as PUT endpoint/objectKey (endpoint//objectKey for an IP or "localhost" host) and is served back
 * at endpoint/objectKey. The key starts with the bucket name, e.g.
 * brarelio/images/20240101/0f3c....jpg.
 */
public class UploadUtils {

    private static final String BUCKET = "brarelio";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    private static Application sApplication;
    private static OSS oss;
    private static String endpoint;

    public static void init(Application application) {
        sApplication = application;
        oss = null;
    }

    /**
     * The client is made at the first upload, so the endpoint setting is read then.
     */
    private static synchronized OSS client() {
        if (oss == null) {
            endpoint = getEndpoint();
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(60 * 1000);
            conf.setMaxErrorRetry(2);
            // For an IP or "localhost" endpoint the SDK sends this as the Host header (and fails
            // without it); other hosts ignore it.
            conf.setIpWithHeader(Uri.parse(endpoint).getEncodedAuthority());
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
            oss = new OSSClient(sApplication, endpoint, credentialProvider, conf);
        }
        return oss;
    }

    private static String getEndpoint() {
        String value = System.getProperty("brarelio.oss_endpoint");
        if (value != null && !value.isEmpty()) {
            return value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
        }
        Uri base = Uri.parse(HttpConfig.BASE_URL);
        return base.getScheme() + "://" + base.getEncodedAuthority();
    }

    public static void uploadImage(File file, OnUploadListener listener) {
        upload("images", file, listener);
    }

    public static void uploadVideo(File file, OnUploadListener listener) {
        upload("videos", file, listener);
    }

    /**
     * Callbacks arrive on the SDK's worker threads. onSuccess gets the local file's absolute path
     * (AddMediaAdapter finds its row by it) and the stored file's URL.
     */
    private static void upload(String dir, File file, OnUploadListener listener) {
        if (file == null || !file.isFile()) {
            listener.onFailure(new ServiceException(-1, "file not found: " + file, null, null, null, null));
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String objectKey = BUCKET + "/" + dir + "/"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "")
                + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : "");
        String localPath = file.getAbsolutePath();
        OSS client = client();
        String url = endpoint + "/" + objectKey;
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, localPath);
        put.setProgressCallback((request, currentSize, totalSize) -> listener.onProgress(currentSize, totalSize));
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                listener.onSuccess(localPath, url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A network failure has no service answer; it is handed on as a ServiceException
                // with code -1 so listeners get one type.
                if (serviceException == null) {
                    serviceException = new ServiceException(-1,
                            clientException != null ? clientException.getMessage() : "upload failed",
                            null, null, null, null);
                }
                listener.onFailure(serviceException);
            }
        });
    }

    public interface OnUploadListener {
        void onProgress(long currentSize, long totalSize);

        void onSuccess(String imgId, String url);

        void onFailure(ServiceException e);
    }
}
