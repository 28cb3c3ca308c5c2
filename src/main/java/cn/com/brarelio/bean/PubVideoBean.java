package cn.com.brarelio.bean;

/**
 * Answer of the publish endpoints; no field is read by the app.
 */
public class PubVideoBean {
}
