/*
 * Serializable holder for a merchant's listing data: counts, grades and scores, yes/no flags,
 * coordinates, address and contact text, and several page and image URLs. Each private field has
 * one plain setter and one plain getter with no validation or conversion, so reads return exactly
 * what the caller last set. Numeric fields start at zero and String and List fields at null until
 * set.
 */
package cn.com.alrorix.data;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping any field changes it, and streams written before the change then fail to deserialize
 * with InvalidClassException.
 */
public  class JuCanT implements Serializable{
    private int deal_count;//团购数量
    private int service_grade;//服务评分
    private int review_count;//点评数量
    /**
     * Stored as a plain int; zero is also the default, so an unset id and an id of 0 read the
     * same.
     */
    private int coupon_id;//是否有优惠券,coupon_id
    private String business_url;//重定向到商家详情团购页
    /**
     * Kept as an int rather than a boolean, and the setter stores any integer unchanged, so values
     * other than 1 and 0 can appear.
     */
    private int has_online_reservation;//是否可以提供预约服务1为可以，0为不能
    private String coupon_description;//优惠券描述
    private String city;//所在城市
    private int has_coupon;//是否有优惠卷1为可以，0为不能
    /**
     * Integer field, so a fractional distance must be rounded or truncated by the caller before
     * setDistance.
     */
    private int distance;//与经纬度参数的距离
    private String rating_s_img_url;//星级图标地址，小
    private String name;//商户名称
    /**
     * The only long field, so identifiers above 2147483647 still fit.
     */
    private long business_id;//商户id
    private String coupon_url;//重定向到商家详情优惠券页
    private String photo_list_url;//商家相册的url
    /**
     * Latitude and longitude are separate doubles with no range check; the setters accept any
     * value, including NaN.
     */
    private double longitude;//经度
    private int photo_count;//商家相片数量
    private String branch_name;//分店名（如果有）
    private double avg_rating;//商家星级
    /**
     * The int grade and the double score for the same aspect are separate fields; nothing here
     * keeps them consistent.
     */
    private int decoration_grade;//商家装修评分
    private String rating_img_url;//星级图标地址，普通
    private double product_score;//口味评分
    private double decoration_score;//装修评分
    private String photo_url;//商家精品相片的url，大图
    private String s_photo_url;//商家精品相片的url，小图
    private String review_list_url;//点评摘要的地址
    private int product_grade;//商家口味评分
    private String address;//商家地址
    private double service_score;//商家服务评分
    /**
     * Defaults to 0 (no deal) before setHas_deal runs, and deal_count is not checked against it.
     */
    private int has_deal;//是否有团购，1为有，0为没有
    /**
     * Serialization writes this list too, so the concrete List given to setCategories must itself
     * be Serializable or writing the object throws NotSerializableException.
     */
    private List<String> categories;//商户所属分类（按层次排列）
    private double latitude;//纬度
    private String telephone;//商家电话
    private int avg_price;//商家平均价格
    /**
     * Independent of has_online_reservation: the class neither clears nor requires this URL based
     * on that flag.
     */
    private String online_reservation_url;//如果has_online_reservation为1，则返回预定服务url

    public void setDeal_count(int deal_count) {
        this.deal_count = deal_count;
    }

    public void setService_grade(int service_grade) {
        this.service_grade = service_grade;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setBusiness_url(String business_url) {
        this.business_url = business_url;
    }

    public void setHas_online_reservation(int has_online_reservation) {
        this.has_online_reservation = has_online_reservation;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHas_coupon(int has_coupon) {
        this.has_coupon = has_coupon;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRating_s_img_url(String rating_s_img_url) {
        this.rating_s_img_url = rating_s_img_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusiness_id(long business_id) {
        this.business_id = business_id;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public void setPhoto_list_url(String photo_list_url) {
        this.photo_list_url = photo_list_url;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setAvg_rating(double avg_rating) {
        this.avg_rating = avg_rating;
    }

    public void setDecoration_grade(int decoration_grade) {
        this.decoration_grade = decoration_grade;
    }

    public void setRating_img_url(String rating_img_url) {
        this.rating_img_url = rating_img_url;
    }

    public void setProduct_score(double product_score) {
        this.product_score = product_score;
    }

    public void setDecoration_score(double decoration_score) {
        this.decoration_score = decoration_score;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setS_photo_url(String s_photo_url) {
        this.s_photo_url = s_photo_url;
    }

    public void setReview_list_url(String review_list_url) {
        this.review_list_url = review_list_url;
    }

    public void setProduct_grade(int product_grade) {
        this.product_grade = product_grade;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setService_score(double service_score) {
        this.service_score = service_score;
    }

    public void setHas_deal(int has_deal) {
        this.has_deal = has_deal;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes made through either
     * reference show up in both; null is accepted.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Takes an int, so a price with a fractional part must be converted by the caller.
     */
    public void setAvg_price(int avg_price) {
        this.avg_price = avg_price;
    }

    public void setOnline_reservation_url(String online_reservation_url) {
        this.online_reservation_url = online_reservation_url;
    }

    public int getDeal_count() {
        return deal_count;
    }

    public int getService_grade() {
        return service_grade;
    }

    public int getReview_count() {
        return review_count;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getBusiness_url() {
        return business_url;
    }

    public int getHas_online_reservation() {
        return has_online_reservation;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns 0 until set, which reads the same as an explicit no-coupon value.
     */
    public int getHas_coupon() {
        return has_coupon;
    }

    public int getDistance() {
        return distance;
    }

    public String getRating_s_img_url() {
        return rating_s_img_url;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 if setBusiness_id was never called.
     */
    public long getBusiness_id() {
        return business_id;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getPhoto_list_url() {
        return photo_list_url;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public double getAvg_rating() {
        return avg_rating;
    }

    public int getDecoration_grade() {
        return decoration_grade;
    }

    public String getRating_img_url() {
        return rating_img_url;
    }

    public double getProduct_score() {
        return product_score;
    }

    public double getDecoration_score() {
        return decoration_score;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getS_photo_url() {
        return s_photo_url;
    }

    public String getReview_list_url() {
        return review_list_url;
    }

    public int getProduct_grade() {
        return product_grade;
    }

    public String getAddress() {
        return address;
    }

    public double getService_score() {
        return service_score;
    }

    public int getHas_deal() {
        return has_deal;
    }

    /**
     * Returns the stored reference, or null if never set; callers modifying it change this
     * object's categories.
     */
    public List<String> getCategories() {
        return categories;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getAvg_price() {
        return avg_price;
    }

    /**
     * Returns whatever was last set, or null, whatever has_online_reservation holds.
     */
    public String getOnline_reservation_url() {
        return online_reservation_url;
    }
}
