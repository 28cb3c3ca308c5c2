/*
 * A notice parsed from JSON with no setters; Serializable, so the whole object can pass through
 * Java serialization.
 */
package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * A system or personal notice. toUid "0" is a broadcast to everyone.
 */
public class MessageBean implements Serializable {
    private String id;
    /**
     * A String, so a check against "0" must use equals, not ==.
     */
    private String toUid;
    private String content;
    private String auditContent;
    private long createTime;
    private int readStatus;
    private int type;

    public String getId() { return id; }
    public String getToUid() { return toUid; }
    public String getContent() { return content; }
    public String getAuditContent() { return auditContent; }
    public long getCreateTime() { return createTime; }
    public int getReadStatus() { return readStatus; }
    public int getType() { return type; }
}
