/*
 * Carries one chat message between the database and the chat list; most fields have a getter and a
 * setter, but chat_id and img are only read here and room_id is only written.
 */
package cn.com.alrorix.im;

/**
 * One chat message; the fields follow DatabaseUtil.createMsgTable's columns,
 * plus the local image path and whether the time label is shown.
 */
public class ChatMsgEntity {

    private String chat_id;
    private String room_id;
    private long user_id;
    private String nickname;
    /** seconds */
    private long create_time;
    /** 0 text, 1 image, 2 voice */
    private int content_type;
    /**
     * Holds the text for type 0; for the other types its meaning follows content_type.
     */
    private String content;
    /** 0 sent, 1 failed, -1 sending */
    private int sendstatus;
    /** voice length in seconds */
    private int recoder_time;
    private String img;
    /**
     * Not a stored column; it only decides whether the time label is drawn.
     */
    private boolean showTime;

    public String getChat_id() {
        return chat_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Seconds, so multiply by 1000 for millisecond APIs such as Date, e.g. 90 becomes 90000.
     */
    public long getCreate_time() {
        return create_time;
    }

    /**
     * Takes seconds, so a System.currentTimeMillis() value must be divided by 1000 first.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSendstatus() {
        return sendstatus;
    }

    /**
     * Stored as given; the meanings are the ones listed on the field.
     */
    public void setSendstatus(int sendstatus) {
        this.sendstatus = sendstatus;
    }

    /**
     * Reads recoder_time, the voice length in seconds; the class has no setter for it.
     */
    public int getRecordTime() {
        return recoder_time;
    }

    public String getImg() {
        return img;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
