// Plain stand-in for the Meizu push registrar (org.android.agoo, a service that can't be reached here): a phone here has no Meizu push service, so registering does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String meizuAppId, String meizuAppKey) {
    }
}
