/*
 * Pairs each grid kind with the fixed int code that getType returns.
 */
package com.galdarel.android.common.enums;

public enum GridTypeEnum {

    RECOMMEND(1),
    SEARCH(2);

    private int type;

    GridTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
