/*
 * Holds one user record as a flat set of private fields. Each field is reached only through a
 * matching public setter and getter, which store and return the value unchanged. No constructor is
 * declared, so instances come from the implicit no-argument constructor, and every field stays
 * null until its setter is called. No method reads or changes any field but its own, so calls can
 * come in any order and no field is derived from another. Values whose shape the class does not
 * fix are typed Object and the rest String, and none is parsed or checked.
 */
package cn.com.alrorix.data;

/**
 * The class has no behaviour beyond assignment and return. It does not override equals, hashCode
 * or toString, so two instances with identical field values are unequal under equals and print in
 * the default Object form. Nothing is synchronized, so an instance shared between threads needs
 * outside locking or safe publication.
 */
public class ThirdUserInfo {
    /**
     * Each String field keeps whatever text its setter received, including null. Fields such as
     * user_age, user_coin and user_fans_num are Strings too, so any arithmetic on them means
     * parsing them first, and handling bad input, at the caller.
     */
    private String user_platform;
    /**
     * Object fields like this one accept any reference. A caller of the getter must check the
     * runtime type with instanceof before casting, and a wrong cast fails with ClassCastException
     * in the caller, not here.
     */
    private Object user_sys;
    private Object soft_version;
    private String ishiden;
    private Object user_car_name;
    private Object user_city_signin;
    private Object user_job;
    /**
     * This field starts with an upper-case letter, unlike most fields. Its accessors are
     * setKol_max_att_date and getKol_max_att_date, and every Kol_ field follows the same spelling
     * rule.
     */
    private String Kol_max_att_date;
    private String user_constellation;
    private String user_isopen;
    private Object user_lastLogin;
    private String isSentIM_att_ResHaveJu;
    private String invite_code;
    private Object user_x;
    private Object user_y;
    /**
     * invited_code is typed Object while invite_code above is a String. They are separate fields,
     * and setting one leaves the other untouched.
     */
    private Object invited_code;
    private String isAnonymity;
    /**
     * user_nick1 and user_nick are independent. Nothing copies one into the other or falls back
     * between them, so a caller that wants a single name must choose itself.
     */
    private String user_nick1;
    private String user_sign;
    private String user_card_num;
    private Object user_iswine;
    private String user_type;
    private String user_city;
    private Object Kol_tag;
    private String Kol_max_att_num;
    private String user_state;
    private String isSentMsg;
    private String Kol_affinity_star;
    /**
     * ut_id, id, user_id and user_UTID are four separate fields with no link between them. Nothing
     * here keeps them equal, so code that matches records must pick one and use it consistently.
     */
    private String ut_id;
    private Object user_phone;
    private String Kol_fad_star;
    private String user_exp;
    private String user_birthday;
    private String user_nick;
    private String user_from;
    private String user_fansEach_num;
    private String app_login;
    private Object city_name;
    private String user_feelingstatus;
    /**
     * The accessor pair is setUser_RMB and getUser_RMB, with the upper-case suffix kept exactly as
     * the field spells it.
     */
    private String user_RMB;
    private Object user_issmoke;
    private String isSentIM_JuInvite;
    private String user_regTime;
    private String id;
    private Object sharetime;
    private Object sanction_date;
    private Object user_photos;
    private String Kol_food_star;
    private Object user_bg;
    private String user_id;
    private String user_coin;
    private String user_fans_num;
    private Object user_salary;
    private String invite_num;
    private String user_height;
    private Object Kol_des;
    private Object Kol_value;
    private String isSentIM_JuApply;
    private String Kol_type;
    private Object os_version;
    private String user_age;
    private Object Kol_phone;
    private String user_ju_count;
    private Object device_version;
    private Object sys_version;
    private String isSentIM_att_UserHaveJu;
    private String user_fansed_num;
    private String Kol_wine_star;
    private String user_grade;
    private String user_photo_center;
    private Object invite_date;
    private String user_sex;
    private String user_UTID;
    private String step;

    /**
     * Stores the argument as given, with no trimming, null check or validation. Passing null puts
     * the field back to its initial state. Every setter below follows the same rule.
     */
    public void setUser_platform(String user_platform) {
        this.user_platform = user_platform;
    }

    /**
     * Takes Object, so any value type is accepted and later returned as the same reference. A
     * mutable object passed in therefore stays shared with the caller.
     */
    public void setUser_sys(Object user_sys) {
        this.user_sys = user_sys;
    }

    public void setSoft_version(Object soft_version) {
        this.soft_version = soft_version;
    }

    public void setIshiden(String ishiden) {
        this.ishiden = ishiden;
    }

    public void setUser_car_name(Object user_car_name) {
        this.user_car_name = user_car_name;
    }

    public void setUser_city_signin(Object user_city_signin) {
        this.user_city_signin = user_city_signin;
    }

    public void setUser_job(Object user_job) {
        this.user_job = user_job;
    }

    public void setKol_max_att_date(String Kol_max_att_date) {
        this.Kol_max_att_date = Kol_max_att_date;
    }

    public void setUser_constellation(String user_constellation) {
        this.user_constellation = user_constellation;
    }

    public void setUser_isopen(String user_isopen) {
        this.user_isopen = user_isopen;
    }

    public void setUser_lastLogin(Object user_lastLogin) {
        this.user_lastLogin = user_lastLogin;
    }

    public void setIsSentIM_att_ResHaveJu(String isSentIM_att_ResHaveJu) {
        this.isSentIM_att_ResHaveJu = isSentIM_att_ResHaveJu;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setUser_x(Object user_x) {
        this.user_x = user_x;
    }

    public void setUser_y(Object user_y) {
        this.user_y = user_y;
    }

    public void setInvited_code(Object invited_code) {
        this.invited_code = invited_code;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setUser_nick1(String user_nick1) {
        this.user_nick1 = user_nick1;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public void setUser_card_num(String user_card_num) {
        this.user_card_num = user_card_num;
    }

    public void setUser_iswine(Object user_iswine) {
        this.user_iswine = user_iswine;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public void setKol_tag(Object Kol_tag) {
        this.Kol_tag = Kol_tag;
    }

    public void setKol_max_att_num(String Kol_max_att_num) {
        this.Kol_max_att_num = Kol_max_att_num;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    public void setIsSentMsg(String isSentMsg) {
        this.isSentMsg = isSentMsg;
    }

    public void setKol_affinity_star(String Kol_affinity_star) {
        this.Kol_affinity_star = Kol_affinity_star;
    }

    public void setUt_id(String ut_id) {
        this.ut_id = ut_id;
    }

    public void setUser_phone(Object user_phone) {
        this.user_phone = user_phone;
    }

    public void setKol_fad_star(String Kol_fad_star) {
        this.Kol_fad_star = Kol_fad_star;
    }

    public void setUser_exp(String user_exp) {
        this.user_exp = user_exp;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_from(String user_from) {
        this.user_from = user_from;
    }

    public void setUser_fansEach_num(String user_fansEach_num) {
        this.user_fansEach_num = user_fansEach_num;
    }

    public void setApp_login(String app_login) {
        this.app_login = app_login;
    }

    public void setCity_name(Object city_name) {
        this.city_name = city_name;
    }

    public void setUser_feelingstatus(String user_feelingstatus) {
        this.user_feelingstatus = user_feelingstatus;
    }

    public void setUser_RMB(String user_RMB) {
        this.user_RMB = user_RMB;
    }

    public void setUser_issmoke(Object user_issmoke) {
        this.user_issmoke = user_issmoke;
    }

    public void setIsSentIM_JuInvite(String isSentIM_JuInvite) {
        this.isSentIM_JuInvite = isSentIM_JuInvite;
    }

    public void setUser_regTime(String user_regTime) {
        this.user_regTime = user_regTime;
    }

    /**
     * setId writes only id, and user_id, ut_id and user_UTID keep their own values.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setSharetime(Object sharetime) {
        this.sharetime = sharetime;
    }

    public void setSanction_date(Object sanction_date) {
        this.sanction_date = sanction_date;
    }

    public void setUser_photos(Object user_photos) {
        this.user_photos = user_photos;
    }

    public void setKol_food_star(String Kol_food_star) {
        this.Kol_food_star = Kol_food_star;
    }

    public void setUser_bg(Object user_bg) {
        this.user_bg = user_bg;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_coin(String user_coin) {
        this.user_coin = user_coin;
    }

    public void setUser_fans_num(String user_fans_num) {
        this.user_fans_num = user_fans_num;
    }

    public void setUser_salary(Object user_salary) {
        this.user_salary = user_salary;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setUser_height(String user_height) {
        this.user_height = user_height;
    }

    public void setKol_des(Object Kol_des) {
        this.Kol_des = Kol_des;
    }

    public void setKol_value(Object Kol_value) {
        this.Kol_value = Kol_value;
    }

    public void setIsSentIM_JuApply(String isSentIM_JuApply) {
        this.isSentIM_JuApply = isSentIM_JuApply;
    }

    public void setKol_type(String Kol_type) {
        this.Kol_type = Kol_type;
    }

    public void setOs_version(Object os_version) {
        this.os_version = os_version;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public void setKol_phone(Object Kol_phone) {
        this.Kol_phone = Kol_phone;
    }

    public void setUser_ju_count(String user_ju_count) {
        this.user_ju_count = user_ju_count;
    }

    public void setDevice_version(Object device_version) {
        this.device_version = device_version;
    }

    public void setSys_version(Object sys_version) {
        this.sys_version = sys_version;
    }

    public void setIsSentIM_att_UserHaveJu(String isSentIM_att_UserHaveJu) {
        this.isSentIM_att_UserHaveJu = isSentIM_att_UserHaveJu;
    }

    public void setUser_fansed_num(String user_fansed_num) {
        this.user_fansed_num = user_fansed_num;
    }

    public void setKol_wine_star(String Kol_wine_star) {
        this.Kol_wine_star = Kol_wine_star;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_photo_center(String user_photo_center) {
        this.user_photo_center = user_photo_center;
    }

    public void setInvite_date(Object invite_date) {
        this.invite_date = invite_date;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_UTID(String user_UTID) {
        this.user_UTID = user_UTID;
    }

    /**
     * This is the last setter. No setter returns this, so calls cannot be chained and each needs
     * its own statement.
     */
    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Returns the stored reference directly. The result is null if setUser_platform was never
     * called, and otherwise the last value set. The getters below all work this way.
     */
    public String getUser_platform() {
        return user_platform;
    }

    /**
     * Returns Object, so callers cast to the type they expect. For example, a value set as Integer
     * 3 comes back as that Integer, and casting it to String throws ClassCastException.
     */
    public Object getUser_sys() {
        return user_sys;
    }

    public Object getSoft_version() {
        return soft_version;
    }

    public String getIshiden() {
        return ishiden;
    }

    public Object getUser_car_name() {
        return user_car_name;
    }

    public Object getUser_city_signin() {
        return user_city_signin;
    }

    public Object getUser_job() {
        return user_job;
    }

    public String getKol_max_att_date() {
        return Kol_max_att_date;
    }

    public String getUser_constellation() {
        return user_constellation;
    }

    public String getUser_isopen() {
        return user_isopen;
    }

    public Object getUser_lastLogin() {
        return user_lastLogin;
    }

    public String getIsSentIM_att_ResHaveJu() {
        return isSentIM_att_ResHaveJu;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public Object getUser_x() {
        return user_x;
    }

    public Object getUser_y() {
        return user_y;
    }

    public Object getInvited_code() {
        return invited_code;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public String getUser_nick1() {
        return user_nick1;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public String getUser_card_num() {
        return user_card_num;
    }

    public Object getUser_iswine() {
        return user_iswine;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUser_city() {
        return user_city;
    }

    public Object getKol_tag() {
        return Kol_tag;
    }

    public String getKol_max_att_num() {
        return Kol_max_att_num;
    }

    public String getUser_state() {
        return user_state;
    }

    public String getIsSentMsg() {
        return isSentMsg;
    }

    public String getKol_affinity_star() {
        return Kol_affinity_star;
    }

    public String getUt_id() {
        return ut_id;
    }

    public Object getUser_phone() {
        return user_phone;
    }

    public String getKol_fad_star() {
        return Kol_fad_star;
    }

    public String getUser_exp() {
        return user_exp;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_from() {
        return user_from;
    }

    public String getUser_fansEach_num() {
        return user_fansEach_num;
    }

    public String getApp_login() {
        return app_login;
    }

    public Object getCity_name() {
        return city_name;
    }

    public String getUser_feelingstatus() {
        return user_feelingstatus;
    }

    /**
     * Returns text, and turning it into a number is up to the caller. For example,
     * Integer.parseInt on "12" gives 12, but on null or non-digit text it throws
     * NumberFormatException.
     */
    public String getUser_RMB() {
        return user_RMB;
    }

    public Object getUser_issmoke() {
        return user_issmoke;
    }

    public String getIsSentIM_JuInvite() {
        return isSentIM_JuInvite;
    }

    public String getUser_regTime() {
        return user_regTime;
    }

    public String getId() {
        return id;
    }

    public Object getSharetime() {
        return sharetime;
    }

    public Object getSanction_date() {
        return sanction_date;
    }

    /**
     * user_photos is Object and is handed back as the same reference. If it holds a mutable
     * collection or array, changes made through the returned value show up in this instance.
     */
    public Object getUser_photos() {
        return user_photos;
    }

    public String getKol_food_star() {
        return Kol_food_star;
    }

    public Object getUser_bg() {
        return user_bg;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_coin() {
        return user_coin;
    }

    public String getUser_fans_num() {
        return user_fans_num;
    }

    public Object getUser_salary() {
        return user_salary;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getUser_height() {
        return user_height;
    }

    public Object getKol_des() {
        return Kol_des;
    }

    public Object getKol_value() {
        return Kol_value;
    }

    public String getIsSentIM_JuApply() {
        return isSentIM_JuApply;
    }

    public String getKol_type() {
        return Kol_type;
    }

    public Object getOs_version() {
        return os_version;
    }

    /**
     * user_age is text and is not tied to user_birthday. Nothing here computes one from the other,
     * so the two can disagree.
     */
    public String getUser_age() {
        return user_age;
    }

    public Object getKol_phone() {
        return Kol_phone;
    }

    public String getUser_ju_count() {
        return user_ju_count;
    }

    public Object getDevice_version() {
        return device_version;
    }

    public Object getSys_version() {
        return sys_version;
    }

    public String getIsSentIM_att_UserHaveJu() {
        return isSentIM_att_UserHaveJu;
    }

    public String getUser_fansed_num() {
        return user_fansed_num;
    }

    public String getKol_wine_star() {
        return Kol_wine_star;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public String getUser_photo_center() {
        return user_photo_center;
    }

    public Object getInvite_date() {
        return invite_date;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_UTID() {
        return user_UTID;
    }

    /**
     * This is the last accessor. With no other logic in the class, adding a field means declaring
     * it and writing its setter and getter by hand in the same style.
     */
    public String getStep() {
        return step;
    }
}
