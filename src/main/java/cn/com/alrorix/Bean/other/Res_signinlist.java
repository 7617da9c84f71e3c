/*
 * Holds one entry of Root's res_signinlist as four String values, each set and read through a
 * plain accessor pair; count is kept as text, so summing or comparing it needs parsing by the
 * caller.
 */
package cn.com.alrorix.Bean.other;

public class Res_signinlist {
    private String count;

    private String user_id;

    private String res_id;

    private String res_name;

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getRes_id() {
        return res_id;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_name() {
        return res_name;
    }

    @Override
    public String toString() {
        // All four values are wrapped in single quotes, so an unset field prints as count='null'
        // instead of failing.
        return "Res_signinlist{" +
                "count='" + count + '\'' +
                ", user_id='" + user_id + '\'' +
                ", res_id='" + res_id + '\'' +
                ", res_name='" + res_name + '\'' +
                '}';
    }
}
