/*
 * Plain bean for one channel entry with an id, title, picture url, target url and bubble text. All
 * are set and read through accessors with no checks.
 */
package com.galdarel.android.model;

public class ChannelModel {

    private long id;
    private String title;
    private String pic_url;
    private String url;
    /**
     * bubble is a free string, and nothing here limits its content or length.
     */
    private String bubble;

    public ChannelModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }
}
