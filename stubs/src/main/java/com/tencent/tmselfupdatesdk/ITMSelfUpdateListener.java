// Plain stand-in for Tencent self-update's ITMSelfUpdateListener (com.tencent.tmselfupdatesdk, a service that can't be reached here): what the update check reports.
package com.tencent.tmselfupdatesdk;

import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public interface ITMSelfUpdateListener {

    void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);

    void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);

    void onUpdateInfoReceived(TMSelfUpdateUpdateInfo info);
}
