/*
 * Gives three levels the values 1, 0 and -1, and turns any Integer score into one of three label
 * characters.
 */
package com.galdarel.android.common.enums;

public enum ShopScoreEnum {

    HIGH(1),
    EQUAL(0),
    LOW(-1);

    private int type;

    ShopScoreEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the sign counts: 5 gives the first label, -2 the second, and 0 or null the third.
     */
    public static String getScoreText(Integer level) {
        if (level != null && level > 0) {
            return "高";
        } else if (level != null && level < 0) {
            return "低";
        }
        return "平";
    }
}
