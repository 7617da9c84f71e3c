/*
 * Mutable record for one ju, combining ju_* values, res_* values, host_* values, counts and
 * several is-prefixed values, almost all stored as strings. Each get/set pair only returns or
 * assigns its field, so nothing here computes, validates or links one value to another, and
 * callers do any parsing. The only fields that are not strings are act, an int that starts at 0,
 * and ju_photos_after, a String array. toString covers most fields but not all of them.
 */
package cn.com.alrorix.Bean;

public class JuDetailsBean {
    /**
     * agree_count is text, so a caller that needs a number must parse it: Integer.parseInt("3")
     * gives 3, while a never-set null field makes it throw NumberFormatException.
     */
    private String agree_count;
    
	/**
	 * This is the only primitive field. It reads 0 until setAct runs, and toString prints it
	 * unquoted, as act=0.
	 */
	private int act;
    private String  ju_id;
    private String  ju_state;
    private String  ju_photos;
    private String  ju_coinavg;
    private String  ju_time;
    private String  ju_type;
    /**
     * ju_user_num and ju_user_min are independent strings. Nothing checks one against the other,
     * so a pair such as "2" and "5" is stored exactly as given.
     */
    private String  ju_user_num;
    private String  ju_user_min;
    private String  ju_user_sex;
    /**
     * ju_cost, ju_money and res_money are three separate fields; setting one never changes the
     * others.
     */
    private String  ju_cost;
    private String  ju_money;
    /**
     * The wine_type/wine_name and clothing/clothing_name pairs are independent fields; neither
     * member of a pair is looked up from the other.
     */
    private String  wine_type;
    private String  wine_name;
    private String  is_car;
    private String  clothing;
    private String  clothing_name;
    private String  ju_isbrowse;
    private String  ju_isapply;
    private String  ju_topic;
    private String  ju_pic;
    /**
     * ju_name_str and ju_name, like ju_note_str and ju_note below, are stored separately, so
     * updating one leaves its partner as it was.
     */
    private String  ju_name_str;
    private String  ju_name;
    private String  res_id;
    private String  res_name;
    private String  res_area;
    /**
     * res_X and res_Y are kept as text with no parsing or range check.
     */
    private String  res_X;
    private String  res_Y;
    private String  res_money;
    private String  res_categories;
    private String  res_phone;
    private String  ju_bjno;
    private String  isAnonymity;
    /**
     * user_id is independent of host_ID. is_host is set by its own setter and is never worked out
     * here by comparing the two.
     */
    private String  user_id;
    
    /**
     * Kol_phone and Kol_tag start with a capital K while their setter parameters start with a
     * lowercase k, so the setters assign the field without this.
     */
    private String  Kol_phone;
    private String ju_note_str;
    private String ju_note;
    private String res_ishiden;
    /**
     * res_cityID and res_area are kept separately, with no check that they match.
     */
    private String res_cityID;
    private String ispass;
    private String apply_after_share;
    private String host_ID;
    private String host_nick;
    /**
     * res_photo, like the block of fields declared after getJu_photos_after, has no access
     * modifier, so code in the same package can set it directly.
     */
    String res_photo;
    
	public String getIscomment() {
		return iscomment;
	}

	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}

	/**
	 * is_apply is a different field from ju_isapply; a value set on one is not copied to the
	 * other.
	 */
	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getUser_state() {
		return user_state;
	}

	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}

	public String getJu_photos_before() {
		return ju_photos_before;
	}

	public void setJu_photos_before(String ju_photos_before) {
		this.ju_photos_before = ju_photos_before;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing an element through the result
	 * changes this bean's data.
	 */
	public String[] getJu_photos_after() {
		return ju_photos_after;
	}

	/**
	 * Keeps the caller's array: after setJu_photos_after(a), assigning a[0] = "x" makes
	 * getJu_photos_after()[0] return "x".
	 */
	public void setJu_photos_after(String[] ju_photos_after) {
		this.ju_photos_after = ju_photos_after;
	}

	String iscomment;
	String user_state;
    String is_apply;
	/**
	 * The three counts are plain strings set from outside; nothing here increments or recalculates
	 * them.
	 */
	String ju_apply_num;
	 String ju_browse_num;
	 String ju_comment_num;
	public String getRes_photo() {
		return res_photo;
	}

	public void setRes_photo(String res_photo) {
		this.res_photo = res_photo;
	}

	String[] ju_photos_after;
    /**
     * ju_photos_before is a single String, unlike ju_photos_after, and both are separate from
     * ju_photos.
     */
    String ju_photos_before;
	 public String getJu_browse_num() {
		return ju_browse_num;
	}

	public void setJu_browse_num(String ju_browse_num) {
		this.ju_browse_num = ju_browse_num;
	}

	public String getJu_apply_num() {
		return ju_apply_num;
	}

	public void setJu_apply_num(String ju_apply_num) {
		this.ju_apply_num = ju_apply_num;
	}

	public String getJu_comment_num() {
		return ju_comment_num;
	}

	public void setJu_comment_num(String ju_comment_num) {
		this.ju_comment_num = ju_comment_num;
	}

	public String getHost_ID() {
		return host_ID;
	}

	public void setHost_ID(String host_ID) {
		this.host_ID = host_ID;
	}

	public String getHost_nick() {
		return host_nick;
	}

	public void setHost_nick(String host_nick) {
		this.host_nick = host_nick;
	}

	public String getHost_photo() {
		return host_photo;
	}

	public void setHost_photo(String host_photo) {
		this.host_photo = host_photo;
	}

	public String getHost_type() {
		return host_type;
	}

	public void setHost_type(String host_type) {
		this.host_type = host_type;
	}

	public String getHost_star() {
		return host_star;
	}

	public void setHost_star(String host_star) {
		this.host_star = host_star;
	}

	public String getHost_age() {
		return host_age;
	}

	public void setHost_age(String host_age) {
		this.host_age = host_age;
	}

	public String getHost_sex() {
		return host_sex;
	}

	public void setHost_sex(String host_sex) {
		this.host_sex = host_sex;
	}

	public String getKol_tag() {
		return Kol_tag;
	}

	public void setKol_tag(String kol_tag) {
		Kol_tag = kol_tag;
	}

	public String getIs_host() {
		return is_host;
	}

	public void setIs_host(String is_host) {
		this.is_host = is_host;
	}

	public String getIs_agree() {
		return is_agree;
	}

	public void setIs_agree(String is_agree) {
		this.is_agree = is_agree;
	}

	private String host_type;
    private String host_photo;
    private String host_star;
    private String host_age;
    private String host_sex;
    private String Kol_tag;
    /**
     * is_host and is_agree are stored strings, and the setters do not check their values.
     */
    private String is_host;
    private String is_agree;

	public String getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(String agree_count) {
		this.agree_count = agree_count;
	}


	public String getClothing_name() {
		return clothing_name;
	}

	public void setClothing_name(String clothing_name) {
		this.clothing_name = clothing_name;
	}

	/**
	 * Returns 0 when setAct was never called, so a caller cannot tell an unset value from an
	 * explicit 0.
	 */
	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public String getJu_id() {
		return ju_id;
	}

	public void setJu_id(String ju_id) {
		this.ju_id = ju_id;
	}

	public String getJu_state() {
		return ju_state;
	}

	public void setJu_state(String ju_state) {
		this.ju_state = ju_state;
	}

	public String getJu_photos() {
		return ju_photos;
	}

	public void setJu_photos(String ju_photos) {
		this.ju_photos = ju_photos;
	}

	public String getJu_coinavg() {
		return ju_coinavg;
	}

	public void setJu_coinavg(String ju_coinavg) {
		this.ju_coinavg = ju_coinavg;
	}

	public String getJu_time() {
		return ju_time;
	}

	public void setJu_time(String ju_time) {
		this.ju_time = ju_time;
	}

	public String getJu_type() {
		return ju_type;
	}

	public void setJu_type(String ju_type) {
		this.ju_type = ju_type;
	}

	public String getJu_user_num() {
		return ju_user_num;
	}

	public void setJu_user_num(String ju_user_num) {
		this.ju_user_num = ju_user_num;
	}

	public String getJu_user_min() {
		return ju_user_min;
	}

	public void setJu_user_min(String ju_user_min) {
		this.ju_user_min = ju_user_min;
	}

	public String getJu_user_sex() {
		return ju_user_sex;
	}

	public void setJu_user_sex(String ju_user_sex) {
		this.ju_user_sex = ju_user_sex;
	}

	public String getJu_cost() {
		return ju_cost;
	}

	public void setJu_cost(String ju_cost) {
		this.ju_cost = ju_cost;
	}

	public String getJu_money() {
		return ju_money;
	}

	public void setJu_money(String ju_money) {
		this.ju_money = ju_money;
	}

	public String getWine_type() {
		return wine_type;
	}

	public void setWine_type(String wine_type) {
		this.wine_type = wine_type;
	}

	public String getWine_name() {
		return wine_name;
	}

	public void setWine_name(String wine_name) {
		this.wine_name = wine_name;
	}

	public String getIs_car() {
		return is_car;
	}

	public void setIs_car(String is_car) {
		this.is_car = is_car;
	}

	public String getClothing() {
		return clothing;
	}

	public void setClothing(String clothing) {
		this.clothing = clothing;
	}

	/**
	 * ju_isbrowse is only stored; setting it does not change ju_browse_num.
	 */
	public String getJu_isbrowse() {
		return ju_isbrowse;
	}

	public void setJu_isbrowse(String ju_isbrowse) {
		this.ju_isbrowse = ju_isbrowse;
	}

	public String getJu_isapply() {
		return ju_isapply;
	}

	public void setJu_isapply(String ju_isapply) {
		this.ju_isapply = ju_isapply;
	}

	public String getJu_topic() {
		return ju_topic;
	}

	public void setJu_topic(String ju_topic) {
		this.ju_topic = ju_topic;
	}

	public String getJu_pic() {
		return ju_pic;
	}

	public void setJu_pic(String ju_pic) {
		this.ju_pic = ju_pic;
	}

	public String getJu_name_str() {
		return ju_name_str;
	}

	public void setJu_name_str(String ju_name_str) {
		this.ju_name_str = ju_name_str;
	}

	public String getJu_name() {
		return ju_name;
	}

	public void setJu_name(String ju_name) {
		this.ju_name = ju_name;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public String getRes_name() {
		return res_name;
	}

	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}

	public String getRes_area() {
		return res_area;
	}

	public void setRes_area(String res_area) {
		this.res_area = res_area;
	}

	public String getRes_X() {
		return res_X;
	}

	public void setRes_X(String res_X) {
		this.res_X = res_X;
	}

	public String getRes_Y() {
		return res_Y;
	}

	public void setRes_Y(String res_Y) {
		this.res_Y = res_Y;
	}

	public String getRes_money() {
		return res_money;
	}

	public void setRes_money(String res_money) {
		this.res_money = res_money;
	}

	public String getRes_categories() {
		return res_categories;
	}

	public void setRes_categories(String res_categories) {
		this.res_categories = res_categories;
	}

	public String getRes_phone() {
		return res_phone;
	}

	public void setRes_phone(String res_phone) {
		this.res_phone = res_phone;
	}

	public String getJu_bjno() {
		return ju_bjno;
	}

	public void setJu_bjno(String ju_bjno) {
		this.ju_bjno = ju_bjno;
	}

	public String getIsAnonymity() {
		return isAnonymity;
	}

	public void setIsAnonymity(String isAnonymity) {
		this.isAnonymity = isAnonymity;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getKol_phone() {
		return Kol_phone;
	}

	public void setKol_phone(String kol_phone) {
		Kol_phone = kol_phone;
	}

	public String getJu_note_str() {
		return ju_note_str;
	}

	public void setJu_note_str(String ju_note_str) {
		this.ju_note_str = ju_note_str;
	}

	public String getJu_note() {
		return ju_note;
	}

	public void setJu_note(String ju_note) {
		this.ju_note = ju_note;
	}

	public String getRes_ishiden() {
		return res_ishiden;
	}

	public void setRes_ishiden(String res_ishiden) {
		this.res_ishiden = res_ishiden;
	}

	public String getRes_cityID() {
		return res_cityID;
	}

	public void setRes_cityID(String res_cityID) {
		this.res_cityID = res_cityID;
	}

	public String getIspass() {
		return ispass;
	}

	public void setIspass(String ispass) {
		this.ispass = ispass;
	}

	public String getApply_after_share() {
		return apply_after_share;
	}

	public void setApply_after_share(String apply_after_share) {
		this.apply_after_share = apply_after_share;
	}

	/**
	 * Builds the text by plain concatenation, so an unset field shows as 'null' in quotes, e.g.
	 * ju_id='null'. res_photo, iscomment, user_state, is_apply, ju_apply_num, ju_browse_num,
	 * ju_comment_num, ju_photos_before and ju_photos_after never appear.
	 */
	@Override
	public String toString() {
		return "JuDetailsBean{agree_count='" + agree_count + "', act=" + act + ", ju_id='" + ju_id + "', ju_state='"
				+ ju_state + "', ju_photos='" + ju_photos + "', ju_coinavg='" + ju_coinavg + "', ju_time='" + ju_time
				+ "', ju_type='" + ju_type + "', ju_user_num='" + ju_user_num + "', ju_user_min='" + ju_user_min
				+ "', ju_user_sex='" + ju_user_sex + "', ju_cost='" + ju_cost + "', ju_money='" + ju_money
				+ "', wine_type='" + wine_type + "', wine_name='" + wine_name + "', is_car='" + is_car + "', clothing='"
				+ clothing + "', clothing_name='" + clothing_name + "', ju_isbrowse='" + ju_isbrowse + "', ju_isapply='"
				+ ju_isapply + "', ju_topic='" + ju_topic + "', ju_pic='" + ju_pic + "', ju_name_str='" + ju_name_str
				+ "', ju_name='" + ju_name + "', res_id='" + res_id + "', res_name='" + res_name + "', res_area='"
				+ res_area + "', res_X='" + res_X + "', res_Y='" + res_Y + "', res_money='" + res_money
				+ "', res_categories='" + res_categories + "', res_phone='" + res_phone + "', ju_bjno='" + ju_bjno
				+ "', isAnonymity='" + isAnonymity + "', user_id='" + user_id + "', Kol_phone='" + Kol_phone
				+ "', ju_note_str='" + ju_note_str + "', ju_note='" + ju_note + "', res_ishiden='" + res_ishiden
				+ "', res_cityID='" + res_cityID + "', ispass='" + ispass + "', apply_after_share='" + apply_after_share
				+ "', host_ID='" + host_ID + "', host_nick='" + host_nick + "', host_photo='" + host_photo
				+ "', host_type='" + host_type + "', host_star='" + host_star + "', host_age='" + host_age
				+ "', host_sex='" + host_sex + "', Kol_tag='" + Kol_tag + "', is_host='" + is_host + "', is_agree='"
				+ is_agree + "'}";
	}

	
}
