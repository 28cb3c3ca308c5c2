// Stand-in for the ansen OkHttp wrapper's configuration.
package com.ansen.http.entity;

public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName;

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
