/*
 * Holds a top-level record: a list of Info entries, a list of Res_signinlist entries, several
 * counters kept as String and one int. Each field goes through a plain setter and getter that
 * store and return the reference given, so the lists are shared with the caller rather than
 * copied. toString nests both lists by calling each element's own toString.
 */
package cn.com.alrorix.Bean.other;

import java.util.List;

public class Root {
    private List<Info> info;

    private String photo_count;

    /**
     * A String here while Info.user_star is an int; the two are separate values and neither is
     * filled from the other.
     */
    private String user_star;

    private String host_applycount;

    private String host_jucount;

    /**
     * The only non-String scalar in this class, so it reads 0 when never set, and an unset value
     * cannot be told apart from a stored 0.
     */
    private int isAnonymityApply;

    private List<Res_signinlist> res_signinlist;

    private String user_extend_num;

    public void setUser_extend_num(String user_extend_num) {
        this.user_extend_num = user_extend_num;
    }

    public String getUser_extend_num() {
        return user_extend_num;
    }

    public void setHost_applycount(String host_applycount) {
        this.host_applycount = host_applycount;
    }

    public String getHost_applycount() {
        return host_applycount;
    }

    public void setIsAnonymityApply(int isAnonymityApply) {
        this.isAnonymityApply = isAnonymityApply;
    }

    public int getIsAnonymityApply() {
        return isAnonymityApply;
    }

    /**
     * Keeps the list reference passed in; later changes the caller makes to that list show through
     * getRes_signinlist.
     */
    public void setRes_signinlist(List<Res_signinlist> res_signinlist) {
        this.res_signinlist = res_signinlist;
    }

    public List<Res_signinlist> getRes_signinlist() {
        return res_signinlist;
    }

    public void setHost_jucount(String host_jucount) {
        this.host_jucount = host_jucount;
    }

    public String getHost_jucount() {
        return host_jucount;
    }

    /**
     * The whole list is kept; nothing here picks one element, so a caller reading a single user
     * must choose the index and cope with a null or short list.
     */
    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public List<Info> getInfo() {
        return info;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setUser_star(String user_star) {
        this.user_star = user_star;
    }

    public String getUser_star() {
        return user_star;
    }

    /**
     * user_star is appended without quotes although it is a String, so null prints as
     * user_star=null and a value of 4 as user_star=4.
     */
    @Override
    public String toString() {
        return "Root{" +
                "user_extend_num='" + user_extend_num + '\'' +
                ", host_applycount='" + host_applycount + '\'' +
                ", isAnonymityApply=" + isAnonymityApply +
                ", ScoreMid=" +
                ", res_signinlist=" + res_signinlist +
                ", host_jucount='" + host_jucount + '\'' +
                ", info=" + info +
                ", ScoreGood=" +
                ", ScoreBad=" +
                ", photo_count='" + photo_count + '\'' +
                ", user_star=" + user_star +
                '}';
    }
}
