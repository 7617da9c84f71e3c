/*
 * Holds a user profile as mutable fields, each read and written through a plain getter and setter
 * with no validation or conversion. Every field is a String except isAnonymityApply, which is an
 * int, so an unset text field reads as null while that flag reads as 0. Counts, dates, heights and
 * star values all stay text, so callers must parse them themselves. toString builds a one-line
 * dump of most fields in a fixed order.
 */
package cn.com.alrorix.Bean;

public class UserInfo {

    /**
     * Stored and returned as given; the class never interprets its value.
     */
    private String app_login;
    /**
     * Amount kept as text, so summing or comparing values requires parsing, and a null must be
     * handled by the caller.
     */
    private String user_RMB;
    private String user_extend_num;//邀请认证人数
    /**
     * The only primitive field: it defaults to 0 rather than null, so an unset value cannot be
     * told apart from an explicit 0.
     */
    private int isAnonymityApply;
    /**
     * Held as the raw string, so its format is whatever the source supplied; nothing here parses
     * or checks it.
     */
    private String user_regTime;//用户注册时间
    /**
     * The star fields are independent strings; nothing here derives user_star from them or limits
     * them to any scale.
     */
    private String user_fad_star;
    private String user_constellation;
    private String user_affinity_star;//亲密度
    private String user_lastLogin;//用户上次登录时间
    /**
     * Like user_regTime, kept as text with no date handling, so comparing it against the current
     * time is left to callers.
     */
    private String sanction_date;//到期时间
    private String invite_code;//认证码
    private String user_bg;//资料背景图
    /**
     * The identifier is a string, so comparisons need equals rather than ==.
     */
    private String user_id;
    /**
     * user_fans_num and user_fansed_num are separate fields with separate accessors; nothing keeps
     * them consistent with each other.
     */
    private String user_fans_num;
    /**
     * A flag held as a string like the isSent fields, so callers must compare it by value.
     */
    private String isatt;
    private String user_height;
    private String user_type;
    private String user_wine_star;
    private String user_photos_count;
    /**
     * Unlike the other fields this name starts with a capital letter, and its getter and setter
     * keep that spelling after the get or set prefix.
     */
    private String Kol_type;
    /**
     * user_age and user_birthday are stored separately; the class never derives one from the
     * other, so they can disagree.
     */
    private String user_age;
    /**
     * A count kept as text; a non-numeric value only fails later, when a caller tries to parse it.
     */
    private String user_ju_count;//局任务数
    private String user_fansed_num;
    private String user_phone;
    private String user_photo_center;
    private String user_food_star;
    private String user_exp;
    private String user_birthday;
    private String user_sex;
    private String user_nick;
    private String user_star;
    private String user_sign;//个人签名
    private String user_job;
    private String user_car_name;
    private String user_city_signin;//常驻城市
    /**
     * These five isSent fields are strings, not booleans, so a check needs an equals against an
     * expected value rather than a plain if, and an unset one is null.
     */
    private String isSentMsg;
    private String isSentIM_JuApply;
    private String isSentIM_JuInvite;
    private String isSentIM_att_ResHaveJu;
    private String isSentIM_att_UserHaveJu;

    /**
     * Returns the stored string unchanged, or null if the setter was never called.
     */
    public String getIsSentMsg() {
        return isSentMsg;
    }

    public void setIsSentMsg(String isSentMsg) {
        this.isSentMsg = isSentMsg;
    }

    public String getIsSentIM_JuApply() {
        return isSentIM_JuApply;
    }

    public void setIsSentIM_JuApply(String isSentIM_JuApply) {
        this.isSentIM_JuApply = isSentIM_JuApply;
    }

    public String getIsSentIM_JuInvite() {
        return isSentIM_JuInvite;
    }

    public void setIsSentIM_JuInvite(String isSentIM_JuInvite) {
        this.isSentIM_JuInvite = isSentIM_JuInvite;
    }

    public String getIsSentIM_att_ResHaveJu() {
        return isSentIM_att_ResHaveJu;
    }

    public void setIsSentIM_att_ResHaveJu(String isSentIM_att_ResHaveJu) {
        this.isSentIM_att_ResHaveJu = isSentIM_att_ResHaveJu;
    }

    public String getIsSentIM_att_UserHaveJu() {
        return isSentIM_att_UserHaveJu;
    }
    public void setIsSentIM_att_UserHaveJu(String isSentIM_att_UserHaveJu) {
        this.isSentIM_att_UserHaveJu = isSentIM_att_UserHaveJu;
    }

    /**
     * Reads user_feelingstatus before its declaration further down; Java allows this because
     * method bodies can use any instance field of the class regardless of where it is declared.
     */
    public String getUser_feelingstatus() {
        return user_feelingstatus;
    }

    public void setUser_feelingstatus(String user_feelingstatus) {
        this.user_feelingstatus = user_feelingstatus;
    }

    /**
     * Declared after its accessors; moving it changes nothing, since instance fields are visible
     * throughout the class.
     */
    private String user_feelingstatus;//情感状态

    /**
     * city_name has no entry in toString, so a dump of this object does not show it.
     */
    private String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getUser_city_signin() {
        return user_city_signin;
    }

    public void setUser_city_signin(String user_city_signin) {
        this.user_city_signin = user_city_signin;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getUser_car_name() {
        return user_car_name;
    }

    public void setUser_car_name(String user_car_name) {
        this.user_car_name = user_car_name;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public void setApp_login(String app_login){
        this.app_login = app_login;
    }
    public String getApp_login(){
        return this.app_login;
    }

    public void setUser_RMB(String user_RMB){
        this.user_RMB = user_RMB;
    }
    public String getUser_RMB(){
        return this.user_RMB;
    }

    public void setUser_extend_num(String user_extend_num){
        this.user_extend_num = user_extend_num;
    }
    public String getUser_extend_num() {return this.user_extend_num;}

    /**
     * Takes an int, so a caller holding text must convert it first; no range is enforced, so any
     * int value is accepted.
     */
    public void setIsAnonymityApply(int isAnonymityApply){
        this.isAnonymityApply = isAnonymityApply;
    }
    public int getIsAnonymityApply(){
        return this.isAnonymityApply;
    }

    public void setUser_regTime(String user_regTime){
        this.user_regTime = user_regTime;
    }
    public String getUser_regTime(){
        return this.user_regTime;
    }

    public void setUser_fad_star(String user_fad_star){
        this.user_fad_star = user_fad_star;
    }
    public String getUser_fad_star(){
        return this.user_fad_star;
    }

    public void setUser_constellation(String user_constellation){
        this.user_constellation = user_constellation;
    }
    public String getUser_constellation(){
        return this.user_constellation;
    }

    public void setUser_affinity_star(String user_affinity_star){
        this.user_affinity_star = user_affinity_star;
    }
    public String getUser_affinity_star(){
        return this.user_affinity_star;
    }

    public void setUser_lastLogin(String user_lastLogin){
        this.user_lastLogin = user_lastLogin;
    }
    public String getUser_lastLogin(){
        return this.user_lastLogin;
    }

    public void setSanction_date(String sanction_date){this.sanction_date = sanction_date;}
    public String getSanction_date(){return this.sanction_date;}

    public void setInvite_code(String invite_code){
        this.invite_code = invite_code;
    }
    public String getInvite_code(){
        return this.invite_code;
    }

    public void setUser_bg(String user_bg){
        this.user_bg = user_bg;
    }
    public String getUser_bg(){
        return this.user_bg;
    }

    public void setUser_id(String user_id){
        this.user_id = user_id;
    }
    public String getUser_id(){
        return this.user_id;
    }

    public void setUser_fans_num(String user_fans_num){
        this.user_fans_num = user_fans_num;
    }
    public String getUser_fans_num(){
        return this.user_fans_num;
    }

    public void setIsatt(String isatt){
        this.isatt = isatt;
    }
    public String getIsatt(){
        return this.isatt;
    }

    public void setUser_height(String user_height){
        this.user_height = user_height;
    }
    public String getUser_height(){
        return this.user_height;
    }

    public void setUser_type(String user_type){
        this.user_type = user_type;
    }
    public String getUser_type(){
        return this.user_type;
    }

    public void setUser_wine_star(String user_wine_star){
        this.user_wine_star = user_wine_star;
    }
    public String getUser_wine_star(){
        return this.user_wine_star;
    }

    public void setUser_photos_count(String user_photos_count){
        this.user_photos_count = user_photos_count;
    }
    public String getUser_photos_count(){
        return this.user_photos_count;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field instead of the parameter.
     */
    public void setKol_type(String Kol_type){
        this.Kol_type = Kol_type;
    }
    public String getKol_type(){
        return this.Kol_type;
    }

    public void setUser_age(String user_age){
        this.user_age = user_age;
    }
    public String getUser_age(){
        return this.user_age;
    }

    public void setUser_ju_count(String user_ju_count){
        this.user_ju_count = user_ju_count;
    }
    public String getUser_ju_count(){
        return this.user_ju_count;
    }

    public void setUser_fansed_num(String user_fansed_num){
        this.user_fansed_num = user_fansed_num;
    }
    public String getUser_fansed_num(){
        return this.user_fansed_num;
    }

    public void setUser_phone(String user_phone){
        this.user_phone = user_phone;
    }
    public String getUser_phone(){
        return this.user_phone;
    }

    public void setUser_photo_center(String user_photo_center){
        this.user_photo_center = user_photo_center;
    }
    public String getUser_photo_center(){
        return this.user_photo_center;
    }

    public void setUser_food_star(String user_food_star){
        this.user_food_star = user_food_star;
    }
    public String getUser_food_star(){
        return this.user_food_star;
    }

    public void setUser_exp(String user_exp){
        this.user_exp = user_exp;
    }
    public String getUser_exp(){
        return this.user_exp;
    }

    public void setUser_birthday(String user_birthday){
        this.user_birthday = user_birthday;
    }
    public String getUser_birthday(){
        return this.user_birthday;
    }

    public void setUser_sex(String user_sex){
        this.user_sex = user_sex;
    }
    public String getUser_sex(){
        return this.user_sex;
    }

    public void setUser_nick(String user_nick){
        this.user_nick = user_nick;
    }
    public String getUser_nick(){
        return this.user_nick;
    }

    public void setUser_star(String user_star){
        this.user_star = user_star;
    }
    public String getUser_star(){
        return this.user_star;
    }

    /**
     * Concatenates the fields into one line in a fixed order, and a null field prints as the word
     * null. For example, with only user_id set to 7 the output contains app_login='null',
     * user_extend_num=null and user_id='7'. Some fields such as user_extend_num, user_fad_star and
     * user_star are printed without the quotes the others get. The isSent flags,
     * user_feelingstatus and city_name are not listed, so a new field appears here only if it is
     * appended by hand.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "app_login='" + app_login + '\'' +
                ", user_RMB='" + user_RMB + '\'' +
                ", user_extend_num=" + user_extend_num +
                ", isAnonymityApply=" + isAnonymityApply +
                ", user_regTime='" + user_regTime + '\'' +
                ", user_fad_star=" + user_fad_star +
                ", user_constellation='" + user_constellation + '\'' +
                ", user_affinity_star=" + user_affinity_star +
                ", user_lastLogin='" + user_lastLogin + '\'' +
                ", sanction_date='" + sanction_date + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", user_bg='" + user_bg + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_fans_num='" + user_fans_num + '\'' +
                ", isatt='" + isatt + '\'' +
                ", user_height='" + user_height + '\'' +
                ", user_type='" + user_type + '\'' +
                ", user_wine_star=" + user_wine_star +
                ", user_photos_count=" + user_photos_count +
                ", Kol_type='" + Kol_type + '\'' +
                ", user_age='" + user_age + '\'' +
                ", user_ju_count=" + user_ju_count +
                ", user_fansed_num=" + user_fansed_num +
                ", user_phone='" + user_phone + '\'' +
                ", user_photo_center='" + user_photo_center + '\'' +
                ", user_food_star=" + user_food_star +
                ", user_exp='" + user_exp + '\'' +
                ", user_birthday='" + user_birthday + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", user_nick='" + user_nick + '\'' +
                ", user_star=" + user_star +
                ", user_sign='" + user_sign + '\'' +
                ", user_job='" + user_job + '\'' +
                ", user_car_name='" + user_car_name + '\'' +
                ", user_city_signin='" + user_city_signin + '\'' +
                ", res_signinlist='}";
    }
}
