/*
 * Mutable holder for one applicant's values, all kept as strings behind plain get/set pairs that
 * only assign or return the field. Every field starts null until its setter runs, and no field is
 * derived from another. toString builds a one-line text form from six of the eleven fields.
 */
package cn.com.alrorix.Bean;

public class ApplyBean {
	 /**
	  * These fields have no access modifier, so other classes in cn.com.alrorix.Bean can read or
	  * write them directly; the setters add no checks, so both routes leave the same state.
	  */
	 String user_type;
     String user_photo_center;
     String user_id;
     String user_nick;
     String user_nick1;
     String user_sex;
	  String user_exp;
	  String user_state;
	  String user_phone;
	  String ju_cost;
	  public String getUser_age() {
		return user_age;
	}
	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}
	String user_age;
	
	public String getJu_cost() {
		return ju_cost;
	}
	public void setJu_cost(String ju_cost) {
		this.ju_cost = ju_cost;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getUser_nick1() {
		return user_nick1;
	}
	public void setUser_nick1(String user_nick1) {
		this.user_nick1 = user_nick1;
	}
	public String getUser_state() {
		return user_state;
	}
	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}
	public String getUser_exp() {
		return user_exp;
	}
	public void setUser_exp(String user_exp) {
		this.user_exp = user_exp;
	}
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
	/**
	 * Plain concatenation prints an unset field as 'null' inside the quotes: with only user_id set
	 * to "7", the output shows user_id='7' and the other five as 'null'. user_nick1, user_state,
	 * user_phone, ju_cost and user_age never appear.
	 */
	@Override
	public String toString() {
		return "ApplyBean{user_type='" + user_type + "', user_photo_center='" + user_photo_center + "', user_id='"
				+ user_id + "', user_sex='" + user_sex + "', user_nick='" + user_nick + "', user_exp='" + user_exp
				+ "'}";
	}

	
}
