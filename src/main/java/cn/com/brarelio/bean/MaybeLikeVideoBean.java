/*
 * One youLike suggestion; the play count comes as a ready string, playNumsStr, not a number.
 */
package cn.com.brarelio.bean;

public class MaybeLikeVideoBean {
    private String id;
    private String title;
    private String image;
    private String playNumsStr;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getPlayNumsStr() { return playNumsStr; }
}
