package cn.com.brarelio.dsbridge;

import android.webkit.JavascriptInterface;

/**
 * Echoes the page's argument back, synchronously or asynchronously; lets a page check the bridge.
 */
public class JsEchoApi {

    @JavascriptInterface
    public Object syn(Object args) {
        return args;
    }

    @JavascriptInterface
    public void asyn(Object args, CompletionHandler<Object> handler) {
        handler.complete(args);
    }
}
