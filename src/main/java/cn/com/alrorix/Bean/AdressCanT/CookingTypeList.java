/*
 * Holds one cuisine name for the chosen city, kept in the same area_name field that areas use.
 */
package cn.com.alrorix.Bean.AdressCanT;

/**
 * A cuisine of the chosen city; its name comes under area_name, like an area's.
 */
public class CookingTypeList {
    private String area_name;

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }
}
