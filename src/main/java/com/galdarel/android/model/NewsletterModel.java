/*
 * Plain bean for a newsletter item: a numeric id and type, plus description, sub title, picture
 * url and url as strings. No accessor checks a value.
 */
package com.galdarel.android.model;

public class NewsletterModel {

    private long id;
    /**
     * type is a bare int, with no bounds or constants here.
     */
    private int type;
    private String description;
    private String sub_title;
    private String pic_url;
    private String url;

    public NewsletterModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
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
}
