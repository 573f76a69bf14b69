// Plain stand-in for Umeng share's UMImage (com.umeng.socialize, a service that can't be reached here): an image file to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, File file) {
    }
}
