// Plain stand-in for the Huawei push registrar (org.android.agoo, a service that can't be reached here): a phone here has no Huawei push service, so registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
