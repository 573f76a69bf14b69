/*
 * Date and time pattern strings for formatting, each with an isShowOnly flag. The flag is true
 * only for MM_DD and HH_MM, the two patterns that lack a year or seconds.
 */
package com.galdarel.android.utils.date;

public enum DateStyle {

    YYYY_MM_DD("yyyy-MM-dd", false),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss", false),
    MM_DD("MM-dd", true),
    HH_MM("HH:mm", true),
    HH_MM_SS("HH:mm:ss", false);

    private String value;

    private boolean isShowOnly;

    DateStyle(String value, boolean isShowOnly) {
        this.value = value;
        this.isShowOnly = isShowOnly;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowOnly() {
        return isShowOnly;
    }
}
