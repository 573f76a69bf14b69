/*
 * Pairs a list or a grid choice with the integers 1 and 2.
 */
package com.galdarel.android.common.enums;

public enum RecyclerViewEnum {

    LIST(1),
    GRID(2);

    private int type;

    RecyclerViewEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
