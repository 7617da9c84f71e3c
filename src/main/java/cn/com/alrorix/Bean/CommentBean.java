/*
 * Mutable record of one comment's values: comment_id, comment_content and comment_time, user_*
 * profile values, reply_uid and reply_username, and three is-prefixed values, all held as strings.
 * Every field starts null, and each get/set pair only returns or assigns, so no field is computed
 * from another. toString prints all thirteen fields, starting with reply_uid rather than following
 * declaration order.
 */
package cn.com.alrorix.Bean;

public class CommentBean {

    
    /**
     * The fields are package-private, so classes in cn.com.alrorix.Bean may assign them without
     * the setters; the setters do nothing extra.
     */
    String comment_id;
    String iscomment;
    String user_type;
    String reply_username;
    String user_photo_center;
    String comment_content;
    String user_id;
    String user_sex;
    String reply_uid;
    String user_nick;
	String isnm;
    /**
     * reply_uid and reply_username are set independently; nothing keeps them in step, and is_reply
     * is not computed from either.
     */
    String is_reply;
    public String getReply_uid() {
		return reply_uid;
	}
	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}
	String comment_time;
	
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getIscomment() {
		return iscomment;
	}
	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public String getReply_username() {
		return reply_username;
	}
	public void setReply_username(String reply_username) {
		this.reply_username = reply_username;
	}
	public String getUser_photo_center() {
		return user_photo_center;
	}
	public void setUser_photo_center(String user_photo_center) {
		this.user_photo_center = user_photo_center;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getIsnm() {
		return isnm;
	}
	public void setIsnm(String isnm) {
		this.isnm = isnm;
	}
	public String getIs_reply() {
		return is_reply;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public String getComment_time() {
		return comment_time;
	}
	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}
	/**
	 * A null field prints as 'null' inside quotes: a bean with only comment_content set shows
	 * comment_id='null', and likewise for every other unset field.
	 */
	@Override
	public String toString() {
		return "CommentBean{reply_uid='" + reply_uid + "', comment_id='" + comment_id + "', iscomment='" + iscomment
				+ "', user_type='" + user_type + "', reply_username='" + reply_username + "', user_photo_center='"
				+ user_photo_center + "', comment_content='" + comment_content + "', user_id='" + user_id
				+ "', user_sex='" + user_sex + "', user_nick='" + user_nick + "', isnm='" + isnm + "', is_reply='"
				+ is_reply + "', comment_time='" + comment_time + "'}";
	}

	
	
}
