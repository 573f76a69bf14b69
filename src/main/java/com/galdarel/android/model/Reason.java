/*
 * Plain bean of an int type and a description.
 */
package com.galdarel.android.model;

public class Reason {

    private int type;
    private String description;

    public Reason() {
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

    /**
     * Returns the description, so wherever a Reason is turned into text the description is shown.
     * It is null when the description was never set.
     */
    @Override
    public String toString() {
        return description;
    }
}
