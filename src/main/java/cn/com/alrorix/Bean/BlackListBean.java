/*
 * Mutable record pairing a user_id with touser_* values and a user_blackid, all private strings
 * behind plain get/set pairs. The setters only assign, so touser_age and touser_birthday stay
 * independent and nothing checks that they agree. There is no toString, so printing an instance
 * gives Object's default class-and-hash text.
 */
package cn.com.alrorix.Bean;

public class BlackListBean {
	
    private String touser_photo_center;
    private String touser_birthday;
    private String touser_id;
    private String touser_nick;
    private String touser_type;
    private String user_id;
    private String touser_age;
    public String getTouser_age() {
		return touser_age;
	}
	public void setTouser_age(String touser_age) {
		this.touser_age = touser_age;
	}
	/**
	 * user_blackid and user_id are separate fields; setting one leaves the other unchanged.
	 */
	public void setUser_blackid(String user_blackid) {
		this.user_blackid = user_blackid;
	}
	public String getUser_blackid() {
		return user_blackid;
	}
	/**
	 * Declared below its accessors; Java resolves fields across the whole class, so this order
	 * changes nothing.
	 */
	private String user_blackid;
    private String touser_sex;
	
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setTouser_id(String touser_id) {
        this.touser_id = touser_id;
    }
    public String getTouser_id() {
        return touser_id;
    }
    public void setTouser_nick(String touser_nick) {
        this.touser_nick = touser_nick;
    }
    public String getTouser_nick() {
        return touser_nick;
    }
    
    public void setTouser_photo_center(String touser_photo_center) {
        this.touser_photo_center = touser_photo_center;
    }
    public String getTouser_photo_center() {
        return touser_photo_center;
    }
    public void setTouser_birthday(String touser_birthday) {
        this.touser_birthday = touser_birthday;
    }
    public String getTouser_birthday() {
        return touser_birthday;
    }
    public void setTouser_sex(String touser_sex) {
        this.touser_sex = touser_sex;
    }
    public String getTouser_sex() {
        return touser_sex;
    }
    public void setTouser_type(String touser_type) {
        this.touser_type = touser_type;
    }
    public String getTouser_type() {
        return touser_type;
    }

  
}
