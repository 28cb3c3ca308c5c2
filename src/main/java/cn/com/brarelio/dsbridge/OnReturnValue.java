package cn.com.brarelio.dsbridge;

/**
 * Receives what a page handler called with DWebView.callHandler returns.
 */
public interface OnReturnValue<T> {
    void onValue(T value);
}
