/*
 * Carries one detail entry as five strings with plain accessors and no validation.
 */
package cn.com.alrorix.Bean;

public class MingxiListBean {

    private String order_do_type;
    /**
     * Stored as the raw string received; no date parsing happens here.
     */
    private String time_start;//时间;
    private String user_nick;//昵称;
    private String ju_name;//活动名称;
    /**
     * Held as text, not a number, so any arithmetic needs the caller to parse it and handle null
     * or malformed values.
     */
    private String order_amount;//金额;

    public void setOrder_do_type(String order_do_type) {
        this.order_do_type = order_do_type;
    }
    public String getOrder_do_type() {
        return order_do_type;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }
    public String getTime_start() {
        return time_start;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }
    public String getUser_nick() {
        return user_nick;
    }

    public void setJu_name(String ju_name) {
        this.ju_name = ju_name;
    }
    public String getJu_name() {
        return ju_name;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }
    public String getOrder_amount() {
        return order_amount;
    }

}
