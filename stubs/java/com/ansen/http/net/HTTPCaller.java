// Stand-in for the ansen OkHttp wrapper's caller: keeps the configuration it is given.
package com.ansen.http.net;

import com.ansen.http.entity.HttpConfig;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private HttpConfig httpConfig;

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig config) {
        httpConfig = config;
    }
}
