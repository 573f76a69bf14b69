/*
 * Plain bean for one menu entry: an int icon id, its text and an int index.
 */
package com.galdarel.android.model;

public class PersonalMenuModel {

    /**
     * iconId is a bare int, and nothing here checks that it refers to an existing resource.
     */
    private int iconId;
    private String text;
    /**
     * index is stored as set, and nothing here keeps it unique.
     */
    private int index;

    public PersonalMenuModel() {
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
