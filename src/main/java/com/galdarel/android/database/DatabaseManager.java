/*
 * Builds the session lazily under a class-wide lock, so callers on several threads share one
 * DaoSession instead of opening the database twice.
 */
package com.galdarel.android.database;

import android.content.Context;

import com.galdarel.android.database.migration.UpgradeOpenHelper;

/**
 * Holds one DaoSession on the app's database. A new application context (as each Robolectric test
 * brings) opens the database again.
 */
public class DatabaseManager {

    private static final String DB_NAME = "galdarel.db";
    private static DaoSession daoSession = null;
    private static Context sessionContext = null;

    public static synchronized DaoSession getDaoSession(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by reference: the same application context reuses the session, and
        // a different one builds a new helper and session.
        if (daoSession == null || sessionContext != appContext) {
            UpgradeOpenHelper helper = new UpgradeOpenHelper(appContext, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            sessionContext = appContext;
        }
        return daoSession;
    }
}
