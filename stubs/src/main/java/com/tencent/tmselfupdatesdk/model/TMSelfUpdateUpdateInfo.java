// Plain stand-in for Tencent self-update's TMSelfUpdateUpdateInfo (com.tencent.tmselfupdatesdk, a service that can't be reached here): the answer of an update check, which here offers no update.
package com.tencent.tmselfupdatesdk.model;

public class TMSelfUpdateUpdateInfo {
}
