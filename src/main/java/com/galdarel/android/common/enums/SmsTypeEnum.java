/*
 * Names three text-message purposes with the lowercase strings that getType returns for each.
 */
package com.galdarel.android.common.enums;

public enum SmsTypeEnum {

    REGISTER("register"),
    APPLY("apply"),
    BIND_PHONE("bind_phone");

    private String type;

    SmsTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
