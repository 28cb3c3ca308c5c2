/*
 * Holds one blacklist row as parsed from JSON; no field has a setter.
 */
package cn.com.brarelio.bean;

/**
 * A blacklist row: userId is the blocked user.
 */
public class BackListBean {
    /**
     * The row's own id, kept apart from the blocked user's userId.
     */
    private String id;
    private String userId;
    private String avatar;
    private String nickname;
    private String remarks;

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getRemarks() { return remarks; }
}
