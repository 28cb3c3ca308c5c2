package cn.com.brarelio.bean;

/**
 * Envelope of every app endpoint: code 1 is success, msg is shown to the user otherwise.
 */
public class ApiModel<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() { return code == 1; }
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
