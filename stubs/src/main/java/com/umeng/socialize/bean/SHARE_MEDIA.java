// Plain stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, a service that can't be reached here): the platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE;

    public String getName() {
        return name();
    }
}
