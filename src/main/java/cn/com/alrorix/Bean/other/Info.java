/*
 * Holds one user record as a flat set of String properties plus one int, each stored and returned
 * unchanged through its own setter and getter, and toString joins most of them into a single line.
 * Nothing is parsed, checked or defaulted: a String field never set reads back null, while
 * user_star reads back 0. Even fields whose names end in _num, _count or _date are kept as text,
 * so a caller that adds or compares them must parse the String itself.
 */
package cn.com.alrorix.Bean.other;

public class Info {
    /**
     * user_car_name, user_job and user_bg, together with user_star and city_name, have accessors
     * but are not part of toString, so a logged Info never shows them even when they are set.
     */
    private String user_car_name;
    private String user_job;
    private String user_bg;
    /**
     * The only primitive field in the class: it starts at 0, so an unset value cannot be told
     * apart from a stored 0. Root declares its own user_star as a String; the two are separate and
     * nothing here copies one into the other.
     */
    private int user_star;

    /**
     * From user_platform down to step, toString prints the fields in this declaration order, not
     * in the order of the accessors below.
     */
    private String user_platform;

    private String ishiden;

    /**
     * Under JavaBeans naming, a getter for a field that starts with a capital, like
     * getKol_max_att_date, gives the property kol_max_att_date, so tools that go by property name
     * see a lower-case first letter the field itself lacks; the same holds for every Kol_ field.
     */
    private String Kol_max_att_date;

    /**
     * Printed by toString without quotes, unlike most fields; user_affinity_star, user_wine_star
     * and user_food_star are printed the same bare way.
     */
    private String user_fad_star;

    private String user_constellation;

    private String user_isopen;

    private String user_lastLogin;

    /**
     * Several names start with is, but each such field is a String read by a get-prefixed getter,
     * so the boolean is-getter rule does not apply; getIsSentIM_att_ResHaveJu gives the property
     * isSentIM_att_ResHaveJu, and the stored value may be any text, not only true or false.
     */
    private String isSentIM_att_ResHaveJu;

    private String invite_code;

    /**
     * Differs from invite_code by one letter; each has its own accessor pair and toString entry,
     * so calling the wrong setter changes the other field without any error.
     */
    private String invited_code;

    private String isAnonymity;

    /**
     * Stored apart from user_nick; setting one leaves the other unchanged.
     */
    private String user_nick1;

    private String user_sign;

    private String user_card_num;

    private String user_type;

    private String user_city;

    private String Kol_max_att_num;

    private String user_state;

    private String isSentMsg;

    private String Kol_affinity_star;

    private String ut_id;

    private String user_phone;

    private String Kol_fad_star;

    private String user_exp;

    private String user_birthday;

    private String user_nick;

    private String user_from;

    private String user_fansEach_num;

    private String app_login;

    private String user_feelingstatus;

    /**
     * getUser_RMB gives the property user_RMB: decapitalizing changes only the first letter, which
     * is already lower case, so the capitals after the underscore stay.
     */
    private String user_RMB;

    private String isSentIM_JuInvite;

    private String user_regTime;

    private String user_affinity_star;

    /**
     * id, user_id and ut_id are three independent fields with separate accessors and toString
     * entries; nothing keeps them equal.
     */
    private String id;

    private String sanction_date;

    private String Kol_food_star;

    private String user_id;

    private String user_coin;

    private String user_fans_num;

    private String isatt;

    private String invite_num;

    private String user_height;

    private String user_wine_star;

    private String isSentIM_JuApply;

    private String Kol_type;

    private String user_age;

    private String user_ju_count;

    private String isSentIM_att_UserHaveJu;

    private String user_fansed_num;

    private String Kol_wine_star;

    private String user_grade;

    private String user_photo_center;

    private String user_food_star;

    private String user_sex;

    /**
     * user_UTID is kept apart from ut_id and user_id; its accessors give the property user_UTID,
     * capitals intact.
     */
    private String user_UTID;

    private String step;

    /**
     * Returns the int as stored, which is 0 until setUser_star is called.
     */
    public int getUser_star() {
        return user_star;
    }

    public void setUser_star(int user_star) {
        this.user_star = user_star;
    }

    /**
     * Declared after the user_star accessors rather than with the other fields, but it is an
     * ordinary instance field with its own setter and getter.
     */
    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_car_name() {
        return user_car_name;
    }

    public void setUser_car_name(String user_car_name) {
        this.user_car_name = user_car_name;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getUser_bg() {
        return user_bg;
    }

    public void setUser_bg(String user_bg) {
        this.user_bg = user_bg;
    }

    public void setUser_platform(String user_platform) {
        this.user_platform = user_platform;
    }

    public String getUser_platform() {
        return user_platform;
    }

    /**
     * Stores whatever String is passed, null included; no value is trimmed, mapped or checked, and
     * the same holds for every setter in the class.
     */
    public void setIshiden(String ishiden) {
        this.ishiden = ishiden;
    }

    public String getIshiden() {
        return ishiden;
    }

    /**
     * setKol_max_att_date and getKol_max_att_date keep the capital K of the field; only the
     * JavaBeans property name derived from them starts with a lower-case k.
     */
    public void setKol_max_att_date(String Kol_max_att_date) {
        this.Kol_max_att_date = Kol_max_att_date;
    }

    public String getKol_max_att_date() {
        return Kol_max_att_date;
    }

    public void setUser_fad_star(String user_fad_star) {
        this.user_fad_star = user_fad_star;
    }

    public String getUser_fad_star() {
        return user_fad_star;
    }

    public void setUser_constellation(String user_constellation) {
        this.user_constellation = user_constellation;
    }

    public String getUser_constellation() {
        return user_constellation;
    }

    public void setUser_isopen(String user_isopen) {
        this.user_isopen = user_isopen;
    }

    public String getUser_isopen() {
        return user_isopen;
    }

    public void setUser_lastLogin(String user_lastLogin) {
        this.user_lastLogin = user_lastLogin;
    }

    public String getUser_lastLogin() {
        return user_lastLogin;
    }

    public void setIsSentIM_att_ResHaveJu(String isSentIM_att_ResHaveJu) {
        this.isSentIM_att_ResHaveJu = isSentIM_att_ResHaveJu;
    }

    public String getIsSentIM_att_ResHaveJu() {
        return isSentIM_att_ResHaveJu;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvited_code(String invited_code) {
        this.invited_code = invited_code;
    }

    public String getInvited_code() {
        return invited_code;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setUser_nick1(String user_nick1) {
        this.user_nick1 = user_nick1;
    }

    public String getUser_nick1() {
        return user_nick1;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_card_num(String user_card_num) {
        this.user_card_num = user_card_num;
    }

    public String getUser_card_num() {
        return user_card_num;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setKol_max_att_num(String Kol_max_att_num) {
        this.Kol_max_att_num = Kol_max_att_num;
    }

    public String getKol_max_att_num() {
        return Kol_max_att_num;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setIsSentMsg(String isSentMsg) {
        this.isSentMsg = isSentMsg;
    }

    public String getIsSentMsg() {
        return isSentMsg;
    }

    /**
     * Kol_affinity_star is a separate field from user_affinity_star and, unlike it, is quoted in
     * toString; Kol_food_star and user_food_star differ the same way.
     */
    public void setKol_affinity_star(String Kol_affinity_star) {
        this.Kol_affinity_star = Kol_affinity_star;
    }

    public String getKol_affinity_star() {
        return Kol_affinity_star;
    }

    public void setUt_id(String ut_id) {
        this.ut_id = ut_id;
    }

    public String getUt_id() {
        return ut_id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setKol_fad_star(String Kol_fad_star) {
        this.Kol_fad_star = Kol_fad_star;
    }

    public String getKol_fad_star() {
        return Kol_fad_star;
    }

    public void setUser_exp(String user_exp) {
        this.user_exp = user_exp;
    }

    public String getUser_exp() {
        return user_exp;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    /**
     * Writes only user_nick; user_nick1 keeps its own value.
     */
    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_from(String user_from) {
        this.user_from = user_from;
    }

    public String getUser_from() {
        return user_from;
    }

    public void setUser_fansEach_num(String user_fansEach_num) {
        this.user_fansEach_num = user_fansEach_num;
    }

    public String getUser_fansEach_num() {
        return user_fansEach_num;
    }

    public void setApp_login(String app_login) {
        this.app_login = app_login;
    }

    public String getApp_login() {
        return app_login;
    }

    public void setUser_feelingstatus(String user_feelingstatus) {
        this.user_feelingstatus = user_feelingstatus;
    }

    public String getUser_feelingstatus() {
        return user_feelingstatus;
    }

    public void setUser_RMB(String user_RMB) {
        this.user_RMB = user_RMB;
    }

    public String getUser_RMB() {
        return user_RMB;
    }

    public void setIsSentIM_JuInvite(String isSentIM_JuInvite) {
        this.isSentIM_JuInvite = isSentIM_JuInvite;
    }

    public String getIsSentIM_JuInvite() {
        return isSentIM_JuInvite;
    }

    public void setUser_regTime(String user_regTime) {
        this.user_regTime = user_regTime;
    }

    public String getUser_regTime() {
        return user_regTime;
    }

    public void setUser_affinity_star(String user_affinity_star) {
        this.user_affinity_star = user_affinity_star;
    }

    public String getUser_affinity_star() {
        return user_affinity_star;
    }

    /**
     * Assigns id alone; user_id and ut_id are untouched.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSanction_date(String sanction_date) {
        this.sanction_date = sanction_date;
    }

    public String getSanction_date() {
        return sanction_date;
    }

    public void setKol_food_star(String Kol_food_star) {
        this.Kol_food_star = Kol_food_star;
    }

    public String getKol_food_star() {
        return Kol_food_star;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_coin(String user_coin) {
        this.user_coin = user_coin;
    }

    public String getUser_coin() {
        return user_coin;
    }

    public void setUser_fans_num(String user_fans_num) {
        this.user_fans_num = user_fans_num;
    }

    public String getUser_fans_num() {
        return user_fans_num;
    }

    /**
     * getIsatt and setIsatt give the property isatt; the value is a String, so any text is stored
     * as passed.
     */
    public void setIsatt(String isatt) {
        this.isatt = isatt;
    }

    public String getIsatt() {
        return isatt;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public void setUser_height(String user_height) {
        this.user_height = user_height;
    }

    public String getUser_height() {
        return user_height;
    }

    public void setUser_wine_star(String user_wine_star) {
        this.user_wine_star = user_wine_star;
    }

    public String getUser_wine_star() {
        return user_wine_star;
    }

    public void setIsSentIM_JuApply(String isSentIM_JuApply) {
        this.isSentIM_JuApply = isSentIM_JuApply;
    }

    public String getIsSentIM_JuApply() {
        return isSentIM_JuApply;
    }

    public void setKol_type(String Kol_type) {
        this.Kol_type = Kol_type;
    }

    public String getKol_type() {
        return Kol_type;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_ju_count(String user_ju_count) {
        this.user_ju_count = user_ju_count;
    }

    public String getUser_ju_count() {
        return user_ju_count;
    }

    public void setIsSentIM_att_UserHaveJu(String isSentIM_att_UserHaveJu) {
        this.isSentIM_att_UserHaveJu = isSentIM_att_UserHaveJu;
    }

    public String getIsSentIM_att_UserHaveJu() {
        return isSentIM_att_UserHaveJu;
    }

    /**
     * user_fansed_num, user_fans_num and user_fansEach_num are three separate String fields; no
     * accessor derives one from another.
     */
    public void setUser_fansed_num(String user_fansed_num) {
        this.user_fansed_num = user_fansed_num;
    }

    public String getUser_fansed_num() {
        return user_fansed_num;
    }

    public void setKol_wine_star(String Kol_wine_star) {
        this.Kol_wine_star = Kol_wine_star;
    }

    public String getKol_wine_star() {
        return Kol_wine_star;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public void setUser_photo_center(String user_photo_center) {
        this.user_photo_center = user_photo_center;
    }

    public String getUser_photo_center() {
        return user_photo_center;
    }

    public void setUser_food_star(String user_food_star) {
        this.user_food_star = user_food_star;
    }

    public String getUser_food_star() {
        return user_food_star;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_UTID(String user_UTID) {
        this.user_UTID = user_UTID;
    }

    public String getUser_UTID() {
        return user_UTID;
    }

    /**
     * step is the last field toString prints before the closing brace.
     */
    public void setStep(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    /**
     * Builds the text by plain concatenation, so a null field never throws. Quoted fields show
     * null as 'null' while the four bare star fields show it as null; with user_fad_star set to 3
     * and user_sex set to 1, the output contains user_fad_star=3 and user_sex='1'.
     */
    @Override
    public String toString() {
        return "Info{" +
                "user_platform='" + user_platform + '\'' +
                ", ishiden='" + ishiden + '\'' +
                ", Kol_max_att_date='" + Kol_max_att_date + '\'' +
                ", user_fad_star=" + user_fad_star +
                ", user_constellation='" + user_constellation + '\'' +
                ", user_isopen='" + user_isopen + '\'' +
                ", user_lastLogin='" + user_lastLogin + '\'' +
                ", isSentIM_att_ResHaveJu='" + isSentIM_att_ResHaveJu + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", invited_code='" + invited_code + '\'' +
                ", isAnonymity='" + isAnonymity + '\'' +
                ", user_nick1='" + user_nick1 + '\'' +
                ", user_sign='" + user_sign + '\'' +
                ", user_card_num='" + user_card_num + '\'' +
                ", user_type='" + user_type + '\'' +
                ", user_city='" + user_city + '\'' +
                ", Kol_max_att_num='" + Kol_max_att_num + '\'' +
                ", user_state='" + user_state + '\'' +
                ", isSentMsg='" + isSentMsg + '\'' +
                ", Kol_affinity_star='" + Kol_affinity_star + '\'' +
                ", ut_id='" + ut_id + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", Kol_fad_star='" + Kol_fad_star + '\'' +
                ", user_exp='" + user_exp + '\'' +
                ", user_birthday='" + user_birthday + '\'' +
                ", user_nick='" + user_nick + '\'' +
                ", user_from='" + user_from + '\'' +
                ", user_fansEach_num='" + user_fansEach_num + '\'' +
                ", app_login='" + app_login + '\'' +
                ", user_feelingstatus='" + user_feelingstatus + '\'' +
                ", user_RMB='" + user_RMB + '\'' +
                ", isSentIM_JuInvite='" + isSentIM_JuInvite + '\'' +
                ", user_regTime='" + user_regTime + '\'' +
                ", user_affinity_star=" + user_affinity_star +
                ", id='" + id + '\'' +
                ", sanction_date='" + sanction_date + '\'' +
                ", Kol_food_star='" + Kol_food_star + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_coin='" + user_coin + '\'' +
                ", user_fans_num='" + user_fans_num + '\'' +
                ", isatt='" + isatt + '\'' +
                ", invite_num='" + invite_num + '\'' +
                ", user_height='" + user_height + '\'' +
                ", user_wine_star=" + user_wine_star +
                ", isSentIM_JuApply='" + isSentIM_JuApply + '\'' +
                ", Kol_type='" + Kol_type + '\'' +
                ", user_age='" + user_age + '\'' +
                ", user_ju_count='" + user_ju_count + '\'' +
                ", isSentIM_att_UserHaveJu='" + isSentIM_att_UserHaveJu + '\'' +
                ", user_fansed_num='" + user_fansed_num + '\'' +
                ", Kol_wine_star='" + Kol_wine_star + '\'' +
                ", user_grade='" + user_grade + '\'' +
                ", user_photo_center='" + user_photo_center + '\'' +
                ", user_food_star=" + user_food_star +
                ", user_sex='" + user_sex + '\'' +
                ", user_UTID='" + user_UTID + '\'' +
                ", step='" + step + '\'' +
                '}';
    }
}
