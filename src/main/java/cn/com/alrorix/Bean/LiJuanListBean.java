/*
 * Holds one record of six text fields, each with a plain getter and setter and no checks, so a
 * value is stored and returned exactly as given. Nothing is computed or validated here, and every
 * field stays null until its setter is called.
 */
package cn.com.alrorix.Bean;

public class LiJuanListBean {
    private String card_id;

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
    public String getCard_id() {
        return card_id;
    }

    private String shop_name;

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getShop_name() {
        return shop_name;
    }

    private String shop_card_title;

    public void setShop_card_title(String shop_card_title) {
        this.shop_card_title = shop_card_title;
    }
    public String getShop_card_title() {
        return shop_card_title;
    }

    private String shop_card_type;

    public void setShop_card_type(String shop_card_type) {
        this.shop_card_type = shop_card_type;
    }
    public String getShop_card_type() {
        return shop_card_type;
    }

    /**
     * Both times are kept as raw strings with no parsing and no check against shop_card_starttime,
     * so comparing or ordering them is left to the caller.
     */
    private String shop_card_endtime;

    public void setShop_card_endtime(String shop_card_endtime) {
        this.shop_card_endtime = shop_card_endtime;
    }
    public String getShop_card_endtime() {
        return shop_card_endtime;
    }

    private String shop_card_starttime;

    public void setShop_card_starttime(String shop_card_starttime) {
        this.shop_card_starttime = shop_card_starttime;
    }
    public String getShop_card_starttime() {
        return shop_card_starttime;
    }

}
