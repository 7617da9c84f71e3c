/*
 * Holds one area record as six String values, each stored and returned unchanged through a plain
 * setter and getter, with toString joining all six; nothing is parsed or checked, so a field never
 * set reads back null.
 */
package cn.com.alrorix.Bean.AdressCanT;

public class AdressList {
    private String area_id;

    private String area_name;

    private String area_cityname;

    private String city_id;

    private String ishot;

    /**
     * Under JavaBeans naming getZM and setZM give the property ZM unchanged, because a name whose
     * first two letters are capitals is not decapitalized, while getArea_id gives area_id.
     */
    private String ZM;
    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_cityname(String area_cityname) {
        this.area_cityname = area_cityname;
    }

    public String getArea_cityname() {
        return area_cityname;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getIshot() {
        return ishot;
    }

    public void setZM(String ZM) {
        this.ZM = ZM;
    }

    public String getZM() {
        return ZM;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so an unset field prints as area_id='null'
        // rather than failing.
        return "AdressList{" +
                "area_id='" + area_id + '\'' +
                ", area_name='" + area_name + '\'' +
                ", area_cityname='" + area_cityname + '\'' +
                ", city_id='" + city_id + '\'' +
                ", ishot='" + ishot + '\'' +
                ", ZM='" + ZM + '\'' +
                '}';
    }
}
