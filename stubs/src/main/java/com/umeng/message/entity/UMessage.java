// Plain stand-in for Umeng push's UMessage (com.umeng.message, a service that can't be reached here): a push message's title and extra fields.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;
    public Map<String, String> extra;
}
