/*
 * Holds the signed-in user as parsed; only nickname, avatar and signature have setters, so just
 * these can be changed locally after an edit.
 */
package cn.com.brarelio.bean;

/**
 * The signed-in user. id, space.id and space.userId are the same user id.
 */
public class UserBean {
    private String id;
    private String nickname;
    private String avatar;
    private String signature;
    private String mobile;
    private int auth;
    /**
     * Null when the JSON has no space object; its fan and follow counts are only readable.
     */
    private SpaceBean space;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getMobile() { return mobile; }
    public int getAuth() { return auth; }
    public SpaceBean getSpace() { return space; }

    /**
     * The user's space, carrying fansNum and focusNum beside the repeated user ids.
     */
    public static class SpaceBean {
        private String id;
        private String userId;
        private int fansNum;
        private int focusNum;

        public String getId() { return id; }
        public String getUserId() { return userId; }
        public int getFansNum() { return fansNum; }
        public int getFocusNum() { return focusNum; }
    }
}
