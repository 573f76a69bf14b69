/*
 * Plain bean for one banner: a numeric id and banner type, plus title, picture url, target url and
 * shop type as strings. No accessor checks or converts a value.
 */
package com.galdarel.android.model;

public class BannerModel {

    private long id;
    /**
     * banner_type is an int while shop_type is a string, and neither is bounded here.
     */
    private int banner_type;
    private String title;
    private String pic_url;
    private String url;
    private String shop_type;

    public BannerModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }
}
