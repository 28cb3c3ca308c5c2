package cn.com.brarelio.bean;

/**
 * A demo video of the example page; no field is read by the app.
 */
public class ExampleBean {
}
