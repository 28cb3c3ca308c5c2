package cn.com.brarelio.bean;

/**
 * A row of the follow and fan lists. isFocus: 0 not followed, 1 followed, 2 mutual.
 */
public class PersonBean {
    private String uid;
    private String avatar;
    private String nickname;
    private String shuo;
    private int isFocus;
    private boolean focusTogather;

    public String getUid() { return uid; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getShuo() { return shuo; }
    public int getIsFocus() { return isFocus; }
    public void setIsFocus(int isFocus) { this.isFocus = isFocus; }
    public boolean isFocusTogather() { return focusTogather; }
}
