/*
 * Holds one record of about eighty text values and two lists for a single "ju" entry and its host
 * and restaurant details. Callers fill it through setters and read it back through getters; there
 * is no constructor logic, no validation and no link between fields. Numbers, flags, times and
 * coordinates are all kept as String, so any arithmetic or comparison belongs to the caller. Every
 * field starts as null and stays null until its setter is called. toString prints every field in
 * one line.
 */
package cn.com.alrorix.data;

import java.io.Serializable;
import java.util.List;

/**
 * Created only through the implicit no-argument constructor. Marking it Serializable lets Java
 * serialization write it out; this works for every String field, and for the two lists only if the
 * lists and their elements are serializable too.
 */
public class JuInfo implements Serializable {
    /**
     * Like the other counts here (users, applicants, payers, confirmations, views), this is text;
     * Integer.parseInt on it throws NumberFormatException when it is null or not a number.
     */
    private String ju_comment_num;//ju活动内评论数量
    private String hot_sort;//排序方式
    private String no;
    private String host_age;
    private String ispass;
    private String res_cityID;//餐厅所属城市
    private String card_type_id;
    private String host_type;
    private String host_phone;//ju活动组织者联系方式
    private String ju_id;//ju活动id
    private String res_ishiden;//是否显示餐厅
    private String ju_state;//ju活动状态
    private String ju_name1;//ju活动名称
    /**
     * Flag-like fields such as this one, ispass, isjp, isnm, is_red and iscomment are plain
     * strings; the class accepts any value, so the values that count as true or false are decided
     * outside it.
     */
    private String isAnonymity;
    private String ju_imgwidth;//图片的宽度
    private String ju_sort;
    /**
     * The field name starts with a capital letter, unlike every other field here, and is used
     * exactly as written in the getter, the setter and toString.
     */
    private String Kol_tag;//用户标识
    private String host_nick;//ju活动组织者名字
    private String isReward;
    private String ju_money;
    private String createju_type;
    private String ju_isapply;
    private String is_car;//是否有车库的服务
    private String res_name;//组局的餐厅名字
    private String ju_coin;
    private String res_money;
    private String ju_user_num;//用户参与的人数
    private String res_area;
    /**
     * ju_ishidden, ju_ishiden and res_ishiden are three separate fields with separate accessors;
     * setting one never changes the others.
     */
    private String ju_ishidden;
    private String res_photo;//餐厅图片
    /**
     * Kept apart from ju_note_base64; nothing in this class encodes one into the other, so the two
     * can differ if only one setter is called.
     */
    private String ju_note;//组局的描述
    private String isnm;
    /**
     * Paired with ju_imgwidth but stored independently; for example, a width of "600" and a height
     * of "400" must both be parsed by the caller to get a ratio of 1.5, and either one may still
     * be null.
     */
    private String ju_imgheigth;//ju组局的照片高度
    private String host_birthday;
    private String res_Y;
    /**
     * res_X and res_Y are two independent strings, so a record can hold one coordinate with the
     * other still null.
     */
    private String res_X;
    private String release_time;
    private String ju_pic;//ju活动的封面
    private String ju_ishiden;
    private String ju_cost;//聚活动的花销
    private String isjp;
    private String ju_bjno;//ju活动的编号
    private String ju_isbrowse;
    private String clothing;//服装屬性id
    /**
     * Typed as List<?>, so the element type is not fixed here; the getter returns the same list
     * object the setter received.
     */
    private List<?> ju_photos;//ju活动组局的照片
    private String ju_apply_num;//聚活动申请人数
    private String clothing_name;//服装屬性
    private String ju_topic;//ju活动主题
    private String ju_pay_num;//付款的人数
    private String host_ID;
    private String host_photo;//组局人的头像
    private String createtime;//组局的创建时间
    private String ju_choice;
    /**
     * ju_name, ju_name1, ju_name_str and ju_name_base64 are four independent fields; none is
     * computed from another.
     */
    private String ju_name;//ju活动名字
    private String ju_browse_num;//聚活动的浏览量
    private String is_red;
    /**
     * A second photo list, separate from ju_photos, with the same reference-sharing behaviour.
     */
    private List<?> ju_photos_before;
    private String ju_type;//聚活动的类型
    private String group_ID;
    private String host_exp;
    private String res_categories;
    private String host_sex;
    private String res_id;
    private String host_coin;
    private String res_phone;
    /**
     * No rule ties this to ju_apply_num, ju_pay_num or ju_user_num; for example, a confirm count
     * larger than the apply count is stored without complaint.
     */
    private String ju_confirm_num;//确认的人数
    private String apply_after_share;
    private String ju_coinavg;
    private String ju_time;//ju活动的组局时间
    private String iscomment;
    private String ju_note_base64;
    private String organization_id;
    private String ju_name_base64;
    private String host_constellation;
    private String act_dishes;
    private String wine_type;
    private String ju_user_min;
    private String ju_user_sex;
    private String ju_name_str;
    private String wine_name;

    /**
     * Each setter replaces the stored value on every call, accepts null, and does no trimming or
     * checking, so the last write wins.
     */
    public void setJu_comment_num(String ju_comment_num) {
        this.ju_comment_num = ju_comment_num;
    }

    public void setHot_sort(String hot_sort) {
        this.hot_sort = hot_sort;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setHost_age(String host_age) {
        this.host_age = host_age;
    }

    public void setIspass(String ispass) {
        this.ispass = ispass;
    }

    public void setRes_cityID(String res_cityID) {
        this.res_cityID = res_cityID;
    }

    public void setCard_type_id(String card_type_id) {
        this.card_type_id = card_type_id;
    }

    public void setHost_type(String host_type) {
        this.host_type = host_type;
    }

    public void setHost_phone(String host_phone) {
        this.host_phone = host_phone;
    }

    /**
     * The id is stored as text with no format check; an empty string and null are kept as given,
     * and they differ.
     */
    public void setJu_id(String ju_id) {
        this.ju_id = ju_id;
    }

    public void setRes_ishiden(String res_ishiden) {
        this.res_ishiden = res_ishiden;
    }

    public void setJu_state(String ju_state) {
        this.ju_state = ju_state;
    }

    public void setJu_name1(String ju_name1) {
        this.ju_name1 = ju_name1;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public void setJu_imgwidth(String ju_imgwidth) {
        this.ju_imgwidth = ju_imgwidth;
    }

    public void setJu_sort(String ju_sort) {
        this.ju_sort = ju_sort;
    }

    /**
     * No "this." is needed because the parameter kol_tag and the field Kol_tag differ in case, and
     * Java names are case-sensitive, so the assignment writes the field.
     */
    public void setKol_tag(String kol_tag) {
        Kol_tag = kol_tag;
    }

    public void setHost_nick(String host_nick) {
        this.host_nick = host_nick;
    }

    public void setJu_money(String ju_money) {
        this.ju_money = ju_money;
    }

    public void setCreateju_type(String createju_type) {
        this.createju_type = createju_type;
    }

    public void setIs_car(String is_car) {
        this.is_car = is_car;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public void setJu_coin(String ju_coin) {
        this.ju_coin = ju_coin;
    }

    public void setRes_money(String res_money) {
        this.res_money = res_money;
    }

    public void setJu_user_num(String ju_user_num) {
        this.ju_user_num = ju_user_num;
    }

    public void setRes_area(String res_area) {
        this.res_area = res_area;
    }

    /**
     * Writes only ju_ishidden; ju_ishiden is set through setJu_ishiden.
     */
    public void setJu_ishidden(String ju_ishidden) {
        this.ju_ishidden = ju_ishidden;
    }

    public void setRes_photo(String res_photo) {
        this.res_photo = res_photo;
    }

    public void setJu_note(String ju_note) {
        this.ju_note = ju_note;
    }

    public void setIsnm(String isnm) {
        this.isnm = isnm;
    }

    public void setJu_imgheigth(String ju_imgheigth) {
        this.ju_imgheigth = ju_imgheigth;
    }

    public void setHost_birthday(String host_birthday) {
        this.host_birthday = host_birthday;
    }

    public void setRes_Y(String res_Y) {
        this.res_Y = res_Y;
    }

    public void setRes_X(String res_X) {
        this.res_X = res_X;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setJu_pic(String ju_pic) {
        this.ju_pic = ju_pic;
    }

    public void setJu_ishiden(String ju_ishiden) {
        this.ju_ishiden = ju_ishiden;
    }

    public void setJu_cost(String ju_cost) {
        this.ju_cost = ju_cost;
    }

    public void setIsjp(String isjp) {
        this.isjp = isjp;
    }

    public void setJu_bjno(String ju_bjno) {
        this.ju_bjno = ju_bjno;
    }

    public void setJu_isbrowse(String ju_isbrowse) {
        this.ju_isbrowse = ju_isbrowse;
    }

    public void setClothing(String clothing) {
        this.clothing = clothing;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up in this object and in toString.
     */
    public void setJu_photos(List<?> ju_photos) {
        this.ju_photos = ju_photos;
    }

    public void setJu_apply_num(String ju_apply_num) {
        this.ju_apply_num = ju_apply_num;
    }

    public void setClothing_name(String clothing_name) {
        this.clothing_name = clothing_name;
    }

    public void setJu_topic(String ju_topic) {
        this.ju_topic = ju_topic;
    }

    public void setJu_pay_num(String ju_pay_num) {
        this.ju_pay_num = ju_pay_num;
    }

    public void setHost_ID(String host_ID) {
        this.host_ID = host_ID;
    }

    public void setHost_photo(String host_photo) {
        this.host_photo = host_photo;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setJu_choice(String ju_choice) {
        this.ju_choice = ju_choice;
    }

    public void setJu_name(String ju_name) {
        this.ju_name = ju_name;
    }

    public void setJu_browse_num(String ju_browse_num) {
        this.ju_browse_num = ju_browse_num;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    /**
     * Keeps the given reference in the same way as setJu_photos; passing null clears the field.
     */
    public void setJu_photos_before(List<?> ju_photos_before) {
        this.ju_photos_before = ju_photos_before;
    }

    public void setJu_type(String ju_type) {
        this.ju_type = ju_type;
    }

    public void setGroup_ID(String group_ID) {
        this.group_ID = group_ID;
    }

    public void setHost_exp(String host_exp) {
        this.host_exp = host_exp;
    }

    public void setRes_categories(String res_categories) {
        this.res_categories = res_categories;
    }

    public void setHost_sex(String host_sex) {
        this.host_sex = host_sex;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public void setHost_coin(String host_coin) {
        this.host_coin = host_coin;
    }

    public void setRes_phone(String res_phone) {
        this.res_phone = res_phone;
    }

    public void setJu_confirm_num(String ju_confirm_num) {
        this.ju_confirm_num = ju_confirm_num;
    }

    public void setApply_after_share(String apply_after_share) {
        this.apply_after_share = apply_after_share;
    }

    public void setJu_coinavg(String ju_coinavg) {
        this.ju_coinavg = ju_coinavg;
    }

    public void setJu_time(String ju_time) {
        this.ju_time = ju_time;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    /**
     * Stores the string as given; the class does not check that it is valid Base64 or that it
     * matches ju_note.
     */
    public void setJu_note_base64(String ju_note_base64) {
        this.ju_note_base64 = ju_note_base64;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setJu_name_base64(String ju_name_base64) {
        this.ju_name_base64 = ju_name_base64;
    }

    public void setHost_constellation(String host_constellation) {
        this.host_constellation = host_constellation;
    }

    public void setAct_dishes(String act_dishes) {
        this.act_dishes = act_dishes;
    }

    public void setWine_type(String wine_type) {
        this.wine_type = wine_type;
    }

    /**
     * Each getter returns the stored field unchanged, giving null for any field whose setter was
     * never called.
     */
    public String getJu_comment_num() {
        return ju_comment_num;
    }

    public String getHot_sort() {
        return hot_sort;
    }

    public String getNo() {
        return no;
    }

    public String getHost_age() {
        return host_age;
    }

    public String getIspass() {
        return ispass;
    }

    public String getRes_cityID() {
        return res_cityID;
    }

    public String getCard_type_id() {
        return card_type_id;
    }

    public String getHost_type() {
        return host_type;
    }

    public String getHost_phone() {
        return host_phone;
    }

    public String getJu_id() {
        return ju_id;
    }

    public String getRes_ishiden() {
        return res_ishiden;
    }

    public String getJu_state() {
        return ju_state;
    }

    public String getJu_name1() {
        return ju_name1;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public String getJu_imgwidth() {
        return ju_imgwidth;
    }

    public String getJu_sort() {
        return ju_sort;
    }

    /**
     * Reads the capitalised field Kol_tag; the accessor name uses the usual getX form.
     */
    public String getKol_tag() {
        return Kol_tag;
    }

    public String getHost_nick() {
        return host_nick;
    }

    public String getJu_money() {
        return ju_money;
    }

    public String getCreateju_type() {
        return createju_type;
    }

    public String getIs_car() {
        return is_car;
    }

    public String getRes_name() {
        return res_name;
    }

    public String getJu_coin() {
        return ju_coin;
    }

    public String getRes_money() {
        return res_money;
    }

    public String getJu_user_num() {
        return ju_user_num;
    }

    public String getRes_area() {
        return res_area;
    }

    public String getJu_ishidden() {
        return ju_ishidden;
    }

    public String getRes_photo() {
        return res_photo;
    }

    public String getJu_note() {
        return ju_note;
    }

    public String getIsnm() {
        return isnm;
    }

    public String getJu_imgheigth() {
        return ju_imgheigth;
    }

    public String getHost_birthday() {
        return host_birthday;
    }

    public String getRes_Y() {
        return res_Y;
    }

    public String getRes_X() {
        return res_X;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getJu_pic() {
        return ju_pic;
    }

    public String getJu_ishiden() {
        return ju_ishiden;
    }

    public String getJu_cost() {
        return ju_cost;
    }

    public String getIsjp() {
        return isjp;
    }

    public String getJu_bjno() {
        return ju_bjno;
    }

    public String getJu_isbrowse() {
        return ju_isbrowse;
    }

    public String getClothing() {
        return clothing;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this
     * object's state too.
     */
    public List<?> getJu_photos() {
        return ju_photos;
    }

    public String getJu_apply_num() {
        return ju_apply_num;
    }

    public String getClothing_name() {
        return clothing_name;
    }

    public String getJu_topic() {
        return ju_topic;
    }

    public String getJu_pay_num() {
        return ju_pay_num;
    }

    public String getHost_ID() {
        return host_ID;
    }

    public String getHost_photo() {
        return host_photo;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getJu_choice() {
        return ju_choice;
    }

    public String getJu_name() {
        return ju_name;
    }

    public String getJu_browse_num() {
        return ju_browse_num;
    }

    public String getIs_red() {
        return is_red;
    }

    public List<?> getJu_photos_before() {
        return ju_photos_before;
    }

    public String getJu_type() {
        return ju_type;
    }

    public String getGroup_ID() {
        return group_ID;
    }

    public String getHost_exp() {
        return host_exp;
    }

    public String getRes_categories() {
        return res_categories;
    }

    public String getHost_sex() {
        return host_sex;
    }

    public String getRes_id() {
        return res_id;
    }

    public String getHost_coin() {
        return host_coin;
    }

    public String getRes_phone() {
        return res_phone;
    }

    public String getJu_confirm_num() {
        return ju_confirm_num;
    }

    public String getApply_after_share() {
        return apply_after_share;
    }

    public String getJu_coinavg() {
        return ju_coinavg;
    }

    public String getJu_time() {
        return ju_time;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getJu_note_base64() {
        return ju_note_base64;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getJu_name_base64() {
        return ju_name_base64;
    }

    public String getHost_constellation() {
        return host_constellation;
    }

    public String getAct_dishes() {
        return act_dishes;
    }

    public String getWine_type() {
        return wine_type;
    }

    /**
     * Like the other counts, this minimum is text; it is not compared with ju_user_num anywhere in
     * this class.
     */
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

    public String getJu_name_str() {
        return ju_name_str;
    }

    public void setJu_name_str(String ju_name_str) {
        this.ju_name_str = ju_name_str;
    }

    public String getWine_name() {
        return wine_name;
    }

    public void setWine_name(String wine_name) {
        this.wine_name = wine_name;
    }

    /**
     * isReward, like the other flags, is returned exactly as set, including null.
     */
    public String getIsReward() {
        return isReward;
    }

    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    public String getJu_isapply() {
        return ju_isapply;
    }

    public void setJu_isapply(String ju_isapply) {
        this.ju_isapply = ju_isapply;
    }
    /**
     * Builds a one-line dump with all eighty fields in a fixed order that does not follow the
     * order of declaration.
     */
    @Override
    public String toString() {
        // Each String value is wrapped in single quotes with no escaping, while the two lists are
        // printed with their own toString and no quotes. For example, ju_id "42" prints as
        // ju_id='42', an unset ju_id prints as ju_id='null', and an unset ju_photos prints as
        // ju_photos=null.
        return "JuInfo{" +
                "ju_comment_num='" + ju_comment_num + '\'' +
                ", hot_sort='" + hot_sort + '\'' +
                ", ju_user_min='" + ju_user_min + '\'' +
                ", no='" + no + '\'' +
                ", host_age='" + host_age + '\'' +
                ", ju_name_str='" + ju_name_str + '\'' +
                ", ispass='" + ispass + '\'' +
                ", res_cityID='" + res_cityID + '\'' +
                ", card_type_id='" + card_type_id + '\'' +
                ", ju_user_sex='" + ju_user_sex + '\'' +
                ", host_type='" + host_type + '\'' +
                ", host_phone='" + host_phone + '\'' +
                ", ju_id='" + ju_id + '\'' +
                ", res_ishiden='" + res_ishiden + '\'' +
                ", ju_state='" + ju_state + '\'' +
                ", wine_name='" + wine_name + '\'' +
                ", ju_name1='" + ju_name1 + '\'' +
                ", isAnonymity='" + isAnonymity + '\'' +
                ", ju_imgwidth='" + ju_imgwidth + '\'' +
                ", ju_sort='" + ju_sort + '\'' +
                ", Kol_tag='" + Kol_tag + '\'' +
                ", host_nick='" + host_nick + '\'' +
                ", isReward='" + isReward + '\'' +
                ", ju_money='" + ju_money + '\'' +
                ", createju_type='" + createju_type + '\'' +
                ", ju_isapply='" + ju_isapply + '\'' +
                ", is_car='" + is_car + '\'' +
                ", res_name='" + res_name + '\'' +
                ", ju_coin='" + ju_coin + '\'' +
                ", res_money='" + res_money + '\'' +
                ", ju_user_num='" + ju_user_num + '\'' +
                ", res_area='" + res_area + '\'' +
                ", ju_ishidden='" + ju_ishidden + '\'' +
                ", res_photo='" + res_photo + '\'' +
                ", ju_note='" + ju_note + '\'' +
                ", isnm='" + isnm + '\'' +
                ", ju_imgheigth='" + ju_imgheigth + '\'' +
                ", host_birthday='" + host_birthday + '\'' +
                ", res_Y='" + res_Y + '\'' +
                ", res_X='" + res_X + '\'' +
                ", release_time='" + release_time + '\'' +
                ", ju_pic='" + ju_pic + '\'' +
                ", ju_ishiden='" + ju_ishiden + '\'' +
                ", ju_cost='" + ju_cost + '\'' +
                ", isjp='" + isjp + '\'' +
                ", ju_bjno='" + ju_bjno + '\'' +
                ", ju_isbrowse='" + ju_isbrowse + '\'' +
                ", clothing='" + clothing + '\'' +
                ", ju_photos=" + ju_photos +
                ", ju_apply_num='" + ju_apply_num + '\'' +
                ", clothing_name='" + clothing_name + '\'' +
                ", ju_topic='" + ju_topic + '\'' +
                ", ju_pay_num='" + ju_pay_num + '\'' +
                ", host_ID='" + host_ID + '\'' +
                ", host_photo='" + host_photo + '\'' +
                ", createtime='" + createtime + '\'' +
                ", ju_choice='" + ju_choice + '\'' +
                ", ju_name='" + ju_name + '\'' +
                ", ju_browse_num='" + ju_browse_num + '\'' +
                ", is_red='" + is_red + '\'' +
                ", ju_photos_before=" + ju_photos_before +
                ", ju_type='" + ju_type + '\'' +
                ", group_ID='" + group_ID + '\'' +
                ", host_exp='" + host_exp + '\'' +
                ", res_categories='" + res_categories + '\'' +
                ", host_sex='" + host_sex + '\'' +
                ", res_id='" + res_id + '\'' +
                ", host_coin='" + host_coin + '\'' +
                ", res_phone='" + res_phone + '\'' +
                ", ju_confirm_num='" + ju_confirm_num + '\'' +
                ", apply_after_share='" + apply_after_share + '\'' +
                ", ju_coinavg='" + ju_coinavg + '\'' +
                ", ju_time='" + ju_time + '\'' +
                ", iscomment='" + iscomment + '\'' +
                ", ju_note_base64='" + ju_note_base64 + '\'' +
                ", organization_id='" + organization_id + '\'' +
                ", ju_name_base64='" + ju_name_base64 + '\'' +
                ", host_constellation='" + host_constellation + '\'' +
                ", act_dishes='" + act_dishes + '\'' +
                ", wine_type='" + wine_type + '\'' +
                '}';
    }
}
