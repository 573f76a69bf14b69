// Plain stand-in for the Xiaomi push registrar (org.android.agoo, a service that can't be reached here): a phone here has no Xiaomi push service, so registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
