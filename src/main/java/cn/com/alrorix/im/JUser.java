/*
 * Holds a user record as plain mutable text: the outer object keeps a few top-level values plus
 * one nested UserDataEntity, and every getter returns exactly what its matching setter last
 * stored. No method validates, converts, trims or copies anything. A new object therefore reads
 * null everywhere until setters run, and setters can be called in any order with the same end
 * state. The outer and nested types share no state: both declare user_id and step, but each keeps
 * its own copy, and setting one never changes the other.
 */
package cn.com.alrorix.im;

/**
 * Has only the implicit no-argument constructor, so every field starts as null. Nothing is
 * synchronised, so when one thread calls a setter while another reads, the reader is not
 * guaranteed to see the new value unless the callers arrange that themselves.
 */
public class JUser {

    /**
     * Stays null until setUser_data is called. The getter hands back this same instance, so
     * changes made through the returned object show up when it is read again here.
     */
    private UserDataEntity user_data;
    /**
     * Counts in this class are kept as text like every other value. Nothing parses them, so a
     * caller that needs a number must convert the string itself and handle null or non-numeric
     * content.
     */
    private String black_count;
    private String myattres_count;
    /**
     * Independent of the step field inside UserDataEntity. The outer value is never copied into
     * the nested one or read from it.
     */
    private String step;

    /**
     * A separate field from UserDataEntity.user_id. Filling one does not fill the other, so code
     * that needs both must set both.
     */
    private String user_id;
    private String goodsname;

    /**
     * Returns null if setGoodsname was never called, so callers that format or compare the result
     * must allow for that.
     */
    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }



    /**
     * Reads only this outer field. It does not fall back to the nested user_data.user_id when this
     * one is null.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBlack_count() {
        return black_count;
    }

    public void setBlack_count(String black_count) {
        this.black_count = black_count;
    }

    /**
     * Accepts null, which simply detaches the nested record. Any later caller of getUser_data must
     * check for null before reading fields through it.
     */
    public void setUser_data(UserDataEntity user_data) {
        this.user_data = user_data;
    }

    public void setMyattres_count(String myattres_count) {
        this.myattres_count = myattres_count;
    }

    /**
     * Stores the value as given, and an empty string is kept as empty, not turned into null, so
     * readers can tell the two apart.
     */
    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Returns the live nested object rather than a copy, so a caller that edits its fields is
     * editing this record.
     */
    public UserDataEntity getUser_data() {
        return user_data;
    }

    public String getMyattres_count() {
        return myattres_count;
    }

    public String getStep() {
        return step;
    }
    /**
     * Declared static, so it can be created on its own as new JUser.UserDataEntity() without an
     * enclosing JUser, and it holds no reference back to one. One instance can be attached to
     * several JUser objects through setUser_data, and they then share its state.
     */
    public static class UserDataEntity {

        /**
         * Every field from here down is a String that starts as null, with no final modifier and
         * no default. A value that was never set and a value explicitly set to null therefore look
         * the same to a reader.
         */
        private String user_platform;
        private String user_sys;
        private String soft_version;
        private String ishiden;
        private String user_car_name;
        private String user_city_signin;
        private String user_job;
        /**
         * Fields whose names begin with an upper-case letter keep that exact spelling, and their
         * accessors are built on it; for example, setKol_tag writes Kol_tag. A rename must change
         * the field, the getter and the setter together, or the pair stops matching.
         */
        private String Kol_max_att_date;
        private String user_fad_star;
        private String user_constellation;
        private String user_isopen;
        private String user_lastLogin;
        private String isSentIM_att_ResHaveJu;
        private String invite_code;
        private String user_x;
        /**
         * Stored as strings alongside user_x above. Nothing here checks that either one parses as
         * a number or that both are set together.
         */
        private String user_y;
        private String invited_code;
        private String isAnonymity;
        private String user_nick1;
        private String user_sign;
        private String user_card_num;
        private String user_iswine;
        private String user_type;
        private String user_city;
        private String Kol_tag;
        private String Kol_max_att_num;
        private String user_state;
        private String isSentMsg;
        private String Kol_affinity_star;
        /**
         * Kept apart from user_UTID further down. The class never copies one into the other, so
         * they can hold different values.
         */
        private String ut_id;
        private String user_phone;
        private String Kol_fad_star;
        private String user_exp;
        private String user_birthday;
        private String user_nick;
        private String user_from;
        private String user_star;
        private String user_fansEach_num;
        private String app_login;
        private String city_name;
        private String user_feelingstatus;
        private String user_RMB;
        private String user_issmoke;
        private String isSentIM_JuInvite;
        private String user_regTime;
        private String user_affinity_star;
        /**
         * id and user_id are two unrelated fields with their own accessors. Neither is derived
         * from the other.
         */
        private String id;
        /**
         * Like Kol_tag, this name starts with a capital. Its accessors are getFansNewNum and
         * setFansNewNum, and the field is written exactly as spelled here.
         */
        private String FansNewNum;
        private String organization;
        private String sharetime;
        private String sanction_date;
        private String user_photos;
        private String Kol_food_star;
        private String user_bg;
        private String user_id;
        private String user_coin;
        private String user_fans_num;
        private String user_salary;
        private String invite_num;
        private String user_height;
        private String Kol_des;
        private String user_wine_star;
        private String Kol_value;
        private String isSentIM_JuApply;
        private String Kol_type;
        private String os_version;
        private String user_age;
        private String Kol_phone;
        private String user_ju_count;
        private String device_version;
        private String sys_version;
        private String isSentIM_att_UserHaveJu;
        private String user_fansed_num;
        private String Kol_wine_star;
        private String user_grade;
        private String user_photo_center;
        private String user_food_star;
        private String invite_date;
        private String user_sex;
        /**
         * Unlike most fields, its accessor pair is declared after the main getter block rather
         * than with the other setters. It still behaves the same way.
         */
        private String user_UTID;
        /**
         * The nested step is separate from JUser.step on the enclosing object. Setting either one
         * leaves the other unchanged.
         */
        private String step;

        /**
         * Like every setter in this class, it stores the argument unchanged, null or empty
         * included, and returns void, so calls cannot be chained.
         */
        public void setUser_platform(String user_platform) {
            this.user_platform = user_platform;
        }

        public void setUser_sys(String user_sys) {
            this.user_sys = user_sys;
        }

        public void setSoft_version(String soft_version) {
            this.soft_version = soft_version;
        }

        public void setIshiden(String ishiden) {
            this.ishiden = ishiden;
        }

        public void setUser_car_name(String user_car_name) {
            this.user_car_name = user_car_name;
        }

        public void setUser_city_signin(String user_city_signin) {
            this.user_city_signin = user_city_signin;
        }

        public void setUser_job(String user_job) {
            this.user_job = user_job;
        }

        public void setKol_max_att_date(String Kol_max_att_date) {
            this.Kol_max_att_date = Kol_max_att_date;
        }

        public void setUser_fad_star(String user_fad_star) {
            this.user_fad_star = user_fad_star;
        }

        public void setUser_constellation(String user_constellation) {
            this.user_constellation = user_constellation;
        }

        public void setUser_isopen(String user_isopen) {
            this.user_isopen = user_isopen;
        }

        public void setUser_lastLogin(String user_lastLogin) {
            this.user_lastLogin = user_lastLogin;
        }

        /**
         * Flag-like values such as this one are plain strings, not booleans. Any comparison a
         * caller makes is against whatever text was stored, and a null value matches no literal.
         */
        public void setIsSentIM_att_ResHaveJu(String isSentIM_att_ResHaveJu) {
            this.isSentIM_att_ResHaveJu = isSentIM_att_ResHaveJu;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setUser_x(String user_x) {
            this.user_x = user_x;
        }

        public void setUser_y(String user_y) {
            this.user_y = user_y;
        }

        public void setInvited_code(String invited_code) {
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

        /**
         * Stored verbatim with no masking or format check. Callers receive exactly the text that
         * was set.
         */
        public void setUser_card_num(String user_card_num) {
            this.user_card_num = user_card_num;
        }

        public void setUser_iswine(String user_iswine) {
            this.user_iswine = user_iswine;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setUser_city(String user_city) {
            this.user_city = user_city;
        }

        public void setKol_tag(String Kol_tag) {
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

        public void setUser_phone(String user_phone) {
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

        public void setUser_star(String user_star) {
            this.user_star = user_star;
        }

        public void setUser_fansEach_num(String user_fansEach_num) {
            this.user_fansEach_num = user_fansEach_num;
        }

        public void setApp_login(String app_login) {
            this.app_login = app_login;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setUser_feelingstatus(String user_feelingstatus) {
            this.user_feelingstatus = user_feelingstatus;
        }

        /**
         * Money-like and numeric values such as this one stay as text. Any arithmetic has to
         * happen in the caller after it parses the string and handles a parse failure.
         */
        public void setUser_RMB(String user_RMB) {
            this.user_RMB = user_RMB;
        }

        public void setUser_issmoke(String user_issmoke) {
            this.user_issmoke = user_issmoke;
        }

        public void setIsSentIM_JuInvite(String isSentIM_JuInvite) {
            this.isSentIM_JuInvite = isSentIM_JuInvite;
        }

        public void setUser_regTime(String user_regTime) {
            this.user_regTime = user_regTime;
        }

        public void setUser_affinity_star(String user_affinity_star) {
            this.user_affinity_star = user_affinity_star;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The parameter shadows the field of the same name, and the this. prefix is what directs
         * the assignment to the field. Without it, the parameter would be assigned to itself and
         * the field would stay null.
         */
        public void setFansNewNum(String FansNewNum) {
            this.FansNewNum = FansNewNum;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setSharetime(String sharetime) {
            this.sharetime = sharetime;
        }

        public void setSanction_date(String sanction_date) {
            this.sanction_date = sanction_date;
        }

        public void setUser_photos(String user_photos) {
            this.user_photos = user_photos;
        }

        public void setKol_food_star(String Kol_food_star) {
            this.Kol_food_star = Kol_food_star;
        }

        public void setUser_bg(String user_bg) {
            this.user_bg = user_bg;
        }

        /**
         * Writes only the nested user_id. JUser.getUser_id on an enclosing object keeps its own
         * value.
         */
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_coin(String user_coin) {
            this.user_coin = user_coin;
        }

        public void setUser_fans_num(String user_fans_num) {
            this.user_fans_num = user_fans_num;
        }

        public void setUser_salary(String user_salary) {
            this.user_salary = user_salary;
        }

        public void setInvite_num(String invite_num) {
            this.invite_num = invite_num;
        }

        public void setUser_height(String user_height) {
            this.user_height = user_height;
        }

        public void setKol_des(String Kol_des) {
            this.Kol_des = Kol_des;
        }

        public void setUser_wine_star(String user_wine_star) {
            this.user_wine_star = user_wine_star;
        }

        public void setKol_value(String Kol_value) {
            this.Kol_value = Kol_value;
        }

        public void setIsSentIM_JuApply(String isSentIM_JuApply) {
            this.isSentIM_JuApply = isSentIM_JuApply;
        }

        public void setKol_type(String Kol_type) {
            this.Kol_type = Kol_type;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setUser_age(String user_age) {
            this.user_age = user_age;
        }

        public void setKol_phone(String Kol_phone) {
            this.Kol_phone = Kol_phone;
        }

        public void setUser_ju_count(String user_ju_count) {
            this.user_ju_count = user_ju_count;
        }

        public void setDevice_version(String device_version) {
            this.device_version = device_version;
        }

        public void setSys_version(String sys_version) {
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

        public void setUser_food_star(String user_food_star) {
            this.user_food_star = user_food_star;
        }

        public void setInvite_date(String invite_date) {
            this.invite_date = invite_date;
        }

        public void setUser_sex(String user_sex) {
            this.user_sex = user_sex;
        }

        /**
         * Getters return the stored reference directly. Because String is immutable, a caller
         * cannot change the record through a returned value; only a setter can.
         */
        public String getUser_platform() {
            return user_platform;
        }

        public String getUser_sys() {
            return user_sys;
        }

        public String getSoft_version() {
            return soft_version;
        }

        public String getIshiden() {
            return ishiden;
        }

        public String getUser_car_name() {
            return user_car_name;
        }

        public String getUser_city_signin() {
            return user_city_signin;
        }

        public String getUser_job() {
            return user_job;
        }

        public String getKol_max_att_date() {
            return Kol_max_att_date;
        }

        public String getUser_fad_star() {
            return user_fad_star;
        }

        public String getUser_constellation() {
            return user_constellation;
        }

        public String getUser_isopen() {
            return user_isopen;
        }

        public String getUser_lastLogin() {
            return user_lastLogin;
        }

        public String getIsSentIM_att_ResHaveJu() {
            return isSentIM_att_ResHaveJu;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getUser_x() {
            return user_x;
        }

        public String getUser_y() {
            return user_y;
        }

        public String getInvited_code() {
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

        public String getUser_iswine() {
            return user_iswine;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getUser_city() {
            return user_city;
        }

        public String getKol_tag() {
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

        public String getUser_phone() {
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

        public String getUser_star() {
            return user_star;
        }

        public String getUser_fansEach_num() {
            return user_fansEach_num;
        }

        public String getApp_login() {
            return app_login;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getUser_feelingstatus() {
            return user_feelingstatus;
        }

        public String getUser_RMB() {
            return user_RMB;
        }

        public String getUser_issmoke() {
            return user_issmoke;
        }

        public String getIsSentIM_JuInvite() {
            return isSentIM_JuInvite;
        }

        public String getUser_regTime() {
            return user_regTime;
        }

        public String getUser_affinity_star() {
            return user_affinity_star;
        }

        /**
         * Returns null until setId is called. Nothing assigns an id automatically.
         */
        public String getId() {
            return id;
        }

        public String getFansNewNum() {
            return FansNewNum;
        }

        public String getOrganization() {
            return organization;
        }

        public String getSharetime() {
            return sharetime;
        }

        public String getSanction_date() {
            return sanction_date;
        }

        public String getUser_photos() {
            return user_photos;
        }

        public String getKol_food_star() {
            return Kol_food_star;
        }

        public String getUser_bg() {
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

        public String getUser_salary() {
            return user_salary;
        }

        public String getInvite_num() {
            return invite_num;
        }

        public String getUser_height() {
            return user_height;
        }

        public String getKol_des() {
            return Kol_des;
        }

        public String getUser_wine_star() {
            return user_wine_star;
        }

        public String getKol_value() {
            return Kol_value;
        }

        public String getIsSentIM_JuApply() {
            return isSentIM_JuApply;
        }

        public String getKol_type() {
            return Kol_type;
        }

        public String getOs_version() {
            return os_version;
        }

        public String getUser_age() {
            return user_age;
        }

        public String getKol_phone() {
            return Kol_phone;
        }

        public String getUser_ju_count() {
            return user_ju_count;
        }

        public String getDevice_version() {
            return device_version;
        }

        public String getSys_version() {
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

        public String getUser_food_star() {
            return user_food_star;
        }

        public String getInvite_date() {
            return invite_date;
        }

        public String getUser_sex() {
            return user_sex;
        }

        /**
         * Reads user_UTID only. It does not consult ut_id when this field is null.
         */
        public String getUser_UTID() {
            return user_UTID;
        }

        /**
         * Behaves like the other setters: null or empty input is stored as given.
         */
        public void setUser_UTID(String user_UTID) {
            this.user_UTID = user_UTID;
        }

        /**
         * Changes the nested step only. The enclosing JUser.step, if any, is unaffected.
         */
        public void setStep(String step) {
            this.step = step;
        }

        /**
         * Returns the nested value, which may differ from the outer JUser.getStep for the same
         * record.
         */
        public String getStep() {
            return step;
        }
    }
}
