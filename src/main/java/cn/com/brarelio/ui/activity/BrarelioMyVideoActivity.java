/*
 * Hosts an H5 "my video" page in a DWebView and gives its JavaScript native actions. init
 * registers JsMyVideoApi with no namespace and JsEchoApi under "echo", then loads the page for the
 * current user and pushes token and profile data through the page's postTokenAsyn handler. The
 * page calls watchVideoSyn, publishVideoSyn and downloadVideoSyn with a JSON object. These hand
 * the video URL to playCheck, open PublishThreeDVideoActivity, or start a BreakPointManager
 * download whose percentage shows in the progress overlay. The page reloads on every onResume and
 * from the refresh menu, and each finished load copies the page title to the toolbar.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.dsbridge.CompletionHandler;
import cn.com.brarelio.dsbridge.DWebView;
import cn.com.brarelio.dsbridge.JsEchoApi;
import cn.com.brarelio.dsbridge.OnReturnValue;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.breakpoint.BreakPointManager;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class BrarelioMyVideoActivity extends BaseActivity {

    DWebView dwebView;

    private static final int H5_RESULT_SUCESS = 1;
    private static final int H5_RESULT_TOKEN_INVALID = 0;
    private static final int H5_RESULT_NO_TOKEN = 2;
    private static final int H5_RESULT_NO_USERID = 3;
    private static final int H5_RESULT_NO_USERNAME = 4;
    private static final int H5_RESULT_NO_USERAVATAR = 5;

    ProgressBar mProgressBar;
    TextView mProgressBarNum;
    RelativeLayout mPBLayout;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_video;
    }


    protected void init() {
        // Remote WebView debugging is on only when the FLAG_DEBUGGABLE bit is set in the
        // application flags.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // With a null namespace the page calls these methods by bare name, while JsEchoApi methods
        // are reached under the "echo" prefix.
        dwebView.addJavascriptObject(new JsMyVideoApi(), null);
        dwebView.addJavascriptObject(new JsEchoApi(), "echo");
        // The URL carries only the user id, and the token and profile fields reach the page
        // through the bridge call below.
        String url = "https://photo.example/h5/my_video.html?userId=" + UserHelper.getUserBean().getId();
        dwebView.loadUrl(url);
        // getUserInfo's JSON is sent as the single argument of the page's postTokenAsyn handler,
        // and the page's reply arrives as a JSONObject.
        dwebView.callHandler("postTokenAsyn", new Object[]{getUserInfo()}, new OnReturnValue<JSONObject>() {
            @Override
            public void onValue(JSONObject retValue) {
                // 接收H5回调方法
                try {
                    Integer.valueOf(retValue.getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        setMenu(R.drawable.refresh, v -> {
            dwebView.reload();
        });

        // This client replaces any earlier one, so every load, including reloads from onResume and
        // the refresh menu, ends by setting the activity title from the page title.
        dwebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {   //网页加载完成
                super.onPageFinished(webView, url);
                String title = webView.getTitle();
                setTitle(title);
            }
        });
    }

    /**
     * Builds the four fields token, userId, userName and userAvatar from UserHelper. If a put
     * throws, the keys already added stay in the returned object.
     */
    public JSONObject getUserInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserHelper.getToken());
            object.put("userId", UserHelper.getUserBean().getId());
            object.put("userName", UserHelper.getUserBean().getNickname());
            object.put("userAvatar", UserHelper.getUserBean().getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes back to the foreground, including after
        // PublishThreeDVideoActivity started from the page finishes.
        dwebView.reload();
    }

    public class JsMyVideoApi {

        @JavascriptInterface
        public String watchVideoSyn(Object msg) {
            // The cast expects the bridge to deliver the argument as a JSONObject. A missing
            // "videoUrl" key is caught below, and then nothing is played.
            JSONObject json = (JSONObject) msg;
            try {
                String url = json.getString("videoUrl");
                // Bridge calls come on the WebView's own thread; the prompt and player start on the UI thread.
                runOnUiThread(() -> playCheck(url, null, "online"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "［watchVideoSyn］";
        }

        @JavascriptInterface
        public String publishVideoSyn(Object msg) {
            JSONObject json = (JSONObject) msg;
            try {
                String videoId = json.getString("videoId");
                String url = json.getString("videoUrl");
                String videoCover = json.getString("videoCover");
                // All three keys must be present, or the JSONException skips the launch. The
                // publish2dto3d extra is always true from this entry point.
                Intent intent = new Intent(BrarelioApplication.get(), PublishThreeDVideoActivity.class);
                intent.putExtra("videoId", videoId);
                intent.putExtra("url", url);
                intent.putExtra("videoCover", videoCover);
                intent.putExtra("publish2dto3d", true);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "［watchVideoSyn］";
        }

        @JavascriptInterface
        public String downloadVideoSyn(Object msg) {
            JSONObject json = (JSONObject) msg;
            DownloadInfo downloadInfo = new DownloadInfo();
            try {
                String url = json.getString("videoUrl");
                // getName keeps only the last path segment, so "../clips/a.mp4" becomes "a.mp4".
                // Together with the rejection of "", "." and ".." below, the saved file lands
                // directly in Constants.VIDEOPATH.
                String fileName = new File(json.getString("videoName")).getName();
                if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                    return msg + "下载";
                }
                downloadInfo.setFileName(fileName);
                downloadInfo.setDownloadUrl(url);// 下载地址
                downloadInfo.setSavePathDir(Constants.VIDEOPATH);
                // The overlay is hidden on the UI thread before the download starts, and
                // onDownloading makes it visible again.
                runOnUiThread(() -> mPBLayout.setVisibility(View.GONE));
                startListDownload(downloadInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg + "下载";
        }
        private void startListDownload(DownloadInfo downloadInfo) {
            BreakPointManager.get().download(BrarelioMyVideoActivity.this,  downloadInfo, new DownloadStateListener() {
                @Override
                public void onDownloadStart(String url) {
                    Log.e("onDownloadStart:", "下载开始");
                }

                @Override
                public void onDownloading(String url, long loaded, long fileSize) {
                    // Multiplying before dividing keeps whole-percent precision: 2,500,000 of
                    // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, shown as "25%".
                    long progress = loaded * 100 / fileSize;
                    mPBLayout.setVisibility(View.VISIBLE);
                    String num = progress + "%";
                    mProgressBarNum.setText(num);
                }

                @Override
                public void onDownloadSuccess(String url) {
                    Toast.makeText(BrarelioMyVideoActivity.this, "下载完成", Toast.LENGTH_SHORT).show();

                    // 通知媒体库扫描下载的文件
                    String path = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                    Uri localUri = Uri.parse("file://" + path);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    localIntent.setData(localUri);
                    BrarelioMyVideoActivity.this.sendBroadcast(localIntent);

                    // The overlay is hidden on both success and error, so it only stays visible
                    // while onDownloading keeps firing.
                    mPBLayout.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadError(String url) {
                    Toast.makeText(BrarelioMyVideoActivity.this, "下载报错", Toast.LENGTH_SHORT).show();
                    mPBLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void testAsyn(Object msg, CompletionHandler<String> handler) {
            // The result is sent back to the page once through handler.complete.
            handler.complete(msg + " [ asyn call]");
        }

        @JavascriptInterface
        public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
            handler.complete("testNoArgAsyn" + "   called [ asyn call]");
        }

        public String testNever(Object msg) throws JSONException {
            JSONObject jsonObject = (JSONObject) msg;

            return jsonObject.getString("msg") + "[ never call]";
        }

        @JavascriptInterface
        public String testNoArgSyn(Object msg) throws JSONException {
            return "testNoArgSyn" + " called [ syn call]";
        }
    }

}
