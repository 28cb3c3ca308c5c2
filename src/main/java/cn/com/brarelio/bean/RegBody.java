/*
 * Sign-up form sent as a request body, written only through setters.
 */
package cn.com.brarelio.bean;

/**
 * Sign-up form; both passwords are AES-encoded (AESUtils).
 */
public class RegBody {
    private String phone;
    private String username;
    private String password;
    private String newpassword1;
    private String smsCode;

    public void setPhone(String phone) { this.phone = phone; }
    public void setUsername(String username) { this.username = username; }
    /**
     * Setters store values as given, so the AES encoding must be done before setPassword and
     * setNewpassword1.
     */
    public void setPassword(String password) { this.password = password; }
    public void setNewpassword1(String newpassword1) { this.newpassword1 = newpassword1; }
    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
}
