/*
 * Tags message kinds with lowercase strings and turns a received string back into a constant by a
 * linear search over values().
 */
package com.galdarel.android.common.enums;

public enum MsgTypeEnum {

    H5("h5"),
    TEXT("text"),
    UNKNOWN("");

    private String type;

    MsgTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Never null: a type that is not known gives UNKNOWN, which opens nothing.
     */
    public static MsgTypeEnum getByValue(String value) {
        for (MsgTypeEnum msgType : values()) {
            // The constant's own string is the receiver of equals, so a null value never throws;
            // it matches nothing and falls through to the last return.
            if (msgType.type.equals(value)) {
                return msgType;
            }
        }
        return UNKNOWN;
    }
}
