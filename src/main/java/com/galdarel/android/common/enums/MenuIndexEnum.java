/*
 * Gives six menu entries the fixed integers 1 to 6, in declaration order, read back through
 * getType.
 */
package com.galdarel.android.common.enums;

public enum MenuIndexEnum {

    SPREAD(1),
    TOTAL(2),
    BALANCE(3),
    SHOP_CART(4),
    ORDER(5),
    HISTORY(6);

    private int type;

    MenuIndexEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
