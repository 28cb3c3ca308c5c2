package cn.com.brarelio.dsbridge;

/**
 * Hands the result of an asynchronous Java method back to the page's JavaScript.
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
