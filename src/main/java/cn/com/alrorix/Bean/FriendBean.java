/*
 * Mutable record of one user's values (att_status, type, photo, Kol_tag, id, constellation, sex,
 * nick and age), each a string with a get/set pair that only assigns or returns. Age and
 * constellation are stored as given; nothing computes either one from the other. toString prints
 * all nine fields, and unset ones show as 'null'.
 */
package cn.com.alrorix.Bean;

public class FriendBean {
	String att_status;
	 public String getAtt_status() {
		return att_status;
	}

	public void setAtt_status(String att_status) {
		this.att_status = att_status;
	}





	/**
	 * From here on the fields are package-private, so code in the same package can set them
	 * directly, with the same effect as calling the setters.
	 */
	String user_type;
	 String user_photo_center;
	 String Kol_tag;
	 String user_id;	  
     String user_constellation;
     String user_sex;
     String user_nick;
     String user_age;
	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getUser_photo_center() {
		return user_photo_center;
	}

	public void setUser_photo_center(String user_photo_center) {
		this.user_photo_center = user_photo_center;
	}

	public String getKol_tag() {
		return Kol_tag;
	}

	/**
	 * The parameter kol_tag differs in case from the field Kol_tag, so the bare assignment writes
	 * the field without needing this.
	 */
	public void setKol_tag(String kol_tag) {
		Kol_tag = kol_tag;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_constellation() {
		return user_constellation;
	}

	public void setUser_constellation(String user_constellation) {
		this.user_constellation = user_constellation;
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

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	@Override
	public String toString() {
		return "FriendBean{att_status='" + att_status + "', user_type='" + user_type + "', user_photo_center='"
				+ user_photo_center + "', Kol_tag='" + Kol_tag + "', user_id='" + user_id + "', user_constellation='"
				+ user_constellation + "', user_sex='" + user_sex + "', user_nick='" + user_nick + "', user_age='"
				+ user_age + "'}";
	}

	
}
