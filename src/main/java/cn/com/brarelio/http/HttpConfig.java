package cn.com.brarelio.http;

/**
 * Address of the app backend, without a trailing slash. Set by the system property
 * "brarelio.base_url"; tests may also assign it before the first call.
 */
public class HttpConfig {
    public static String BASE_URL = System.getProperty("brarelio.base_url", "http://localhost:8080");
}
