package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * Public profile of a user as shown beside posts, videos and comments.
 * isFocus: whether the current user follows this one.
 */
public class SpaceVoBean implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String shuo;
    private boolean isFocus;
    private int fansNums;
    private int focusNum;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getShuo() { return shuo; }
    public boolean getIsFocus() { return isFocus; }
    public void setIsFocus(boolean isFocus) { this.isFocus = isFocus; }
    public int getFansNums() { return fansNums; }
    public int getFocusNum() { return focusNum; }
}
