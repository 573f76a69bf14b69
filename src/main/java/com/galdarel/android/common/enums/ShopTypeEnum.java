/*
 * Links three shop kinds to the fixed string codes that getType returns.
 */
package com.galdarel.android.common.enums;

public enum ShopTypeEnum {

    TB("C"),
    TMALL("B"),
    JD("jd");

    private String type;

    ShopTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
