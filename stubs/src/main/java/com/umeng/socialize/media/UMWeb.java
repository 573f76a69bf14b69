// Plain stand-in for Umeng share's UMWeb (com.umeng.socialize, a service that can't be reached here): a web link to share.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
