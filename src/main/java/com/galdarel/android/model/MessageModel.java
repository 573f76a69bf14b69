/*
 * Plain bean for one message: a numeric id, then title, text, creation time, action type and
 * action data. All but the id are strings passed through the accessors unchanged.
 */
package com.galdarel.android.model;

public class MessageModel {

    private long id;
    private String title;
    private String text;
    private String create_time;
    /**
     * action_type and action_data are plain strings, and nothing here parses the data or checks
     * the type.
     */
    private String action_type;
    private String action_data;

    /**
     * A new instance has every string null and id 0 until the setters run.
     */
    public MessageModel() {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_data() {
        return action_data;
    }

    public void setAction_data(String action_data) {
        this.action_data = action_data;
    }
}
