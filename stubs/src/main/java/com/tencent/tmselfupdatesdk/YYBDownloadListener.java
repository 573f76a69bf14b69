// Plain stand-in for Tencent self-update's YYBDownloadListener (com.tencent.tmselfupdatesdk, a service that can't be reached here): the app store download listener, which the app doesn't give.
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {
}
