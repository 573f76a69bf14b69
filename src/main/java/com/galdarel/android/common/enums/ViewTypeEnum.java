/*
 * Holds a single view type, UPDATE, whose integer code is 0.
 */
package com.galdarel.android.common.enums;

public enum ViewTypeEnum {

    UPDATE(0);

    private int type;

    ViewTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
