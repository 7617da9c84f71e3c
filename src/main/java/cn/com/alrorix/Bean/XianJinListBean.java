/*
 * Describes one card entry as five text fields with plain accessors and a toString that prints all
 * of them.
 */
package cn.com.alrorix.Bean;

public class XianJinListBean {

    /**
     * card_id and cash_card_id are independent fields; setting one never fills in the other.
     */
    private String card_id;

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
    public String getCard_id() {
        return card_id;
    }
    private String cash_card_id;

    public String getCash_card_id() {
        return cash_card_id;
    }

    public void setCash_card_id(String cash_card_id) {
        this.cash_card_id = cash_card_id;
    }

    private String cash_card_name;

    public String getCash_card_name() {
        return cash_card_name;
    }

    public void setCash_card_name(String cash_card_name) {
        this.cash_card_name = cash_card_name;
    }

    /**
     * The amount stays a string, so totals or comparisons need the caller to parse it and handle
     * null.
     */
    private String cash_card_amount;

    public String getCash_card_amount() {
        return cash_card_amount;
    }

    public void setCash_card_amount(String cash_card_amount) {
        this.cash_card_amount = cash_card_amount;
    }

    private String cash_card_endtime;

    public String getCash_card_endtime() {
        return cash_card_endtime;
    }

    public void setCash_card_endtime(String cash_card_endtime) {
        this.cash_card_endtime = cash_card_endtime;
    }

    /**
     * Every field is printed in quotes, so an unset field shows as 'null'. For example, with only
     * cash_card_name set to A, the output begins XianJinListBean{card_id='null',
     * cash_card_id='null', cash_card_name='A'.
     */
    @Override
    public String toString() {
        return "XianJinListBean{" +
                "card_id='" + card_id + '\'' +
                ", cash_card_id='" + cash_card_id + '\'' +
                ", cash_card_name='" + cash_card_name + '\'' +
                ", cash_card_amount='" + cash_card_amount + '\'' +
                ", cash_card_endtime='" + cash_card_endtime + '\'' +
                '}';
    }
}
