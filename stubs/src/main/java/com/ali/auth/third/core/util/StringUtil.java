// Plain stand-in for the Alibaba auth SDK's StringUtil (com.ali.auth, part of a service that can't be reached here): the empty-text check.
package com.ali.auth.third.core.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
