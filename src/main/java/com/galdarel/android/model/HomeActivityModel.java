/*
 * Plain bean for a home activity entry: id, picture url, a numeric direct type, target url and
 * title. No accessor checks a value.
 */
package com.galdarel.android.model;

public class HomeActivityModel {

    private long id;
    private String pic_url;
    /**
     * direct_type is a bare int, and no constants or bounds for it are defined here.
     */
    private int direct_type;
    private String url;
    private String title;

    public HomeActivityModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getDirect_type() {
        return direct_type;
    }

    public void setDirect_type(int direct_type) {
        this.direct_type = direct_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
