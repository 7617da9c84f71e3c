/*
 * Plain holder of one public message, with every field kept as a string, including the creation
 * time and content type, so callers parse them themselves.
 */
package cn.com.alrorix.im;

/**
 * A public (system) message as stored by DBManagerUtil.
 */
public class PublicInfo {

    /**
     * A String here, while ChatMsgEntity keeps user_id as a long, so compare the two only after
     * converting one of them.
     */
    private String userId;
    private String ptitle;
    private String contentType;
    private String creatTime;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
