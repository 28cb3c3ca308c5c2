/*
 * One friend row with id, avatar and nickname, set only by JSON parsing.
 */
package cn.com.brarelio.bean;

public class FriendBean {
    private String friendsId;
    private String avatar;
    private String nickname;

    public String getFriendsId() { return friendsId; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
}
