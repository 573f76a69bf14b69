package com.galdarel.android;

/**
 * Permission names declared by the app.
 */
public final class PushConfig {

    /**
     * Custom permission names, each prefixed with the package name "com.galdarel.android".
     */
    public static final class PushPermissions {
        public static final String MESSAGE_PERMISSION = "com.galdarel.android.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.galdarel.android.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.galdarel.android.permission.MIPUSH_RECEIVE";
    }

}
