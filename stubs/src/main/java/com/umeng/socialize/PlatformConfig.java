// Plain stand-in for Umeng share's PlatformConfig (com.umeng.socialize, a service that can't be reached here): the QQ keys are not needed here.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String id, String key) {
    }
}
