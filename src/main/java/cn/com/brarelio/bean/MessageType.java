package cn.com.brarelio.bean;

/**
 * A row of the message centre: its name and the unread count.
 */
public class MessageType {
    private String typeName;
    private int number;

    public MessageType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() { return typeName; }
    public int getNumber() { return number; }
    public void setNumber(Integer number) { this.number = number; }
}
