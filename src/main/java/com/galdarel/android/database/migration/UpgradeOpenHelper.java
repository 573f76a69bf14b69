package com.galdarel.android.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galdarel.android.database.BrowserHistoryEntityDao;
import com.galdarel.android.database.DaoMaster;
import com.galdarel.android.database.PosterTemplateEntityDao;
import com.galdarel.android.database.SearchHistoryEntityDao;
import com.library.database.migration.helper.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Extends the generated open helper, so a fresh install builds every table in onCreate and
 * only upgrades go through the migration below.
 */
public class UpgradeOpenHelper extends DaoMaster.OpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Runs the same way for every version step, whatever oldVersion and newVersion are. Only the
     * three DAO classes listed at the end are passed to the migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Migrates the listed tables, recreating the schema through DaoMaster
        MigrationHelper.migrate(db, new MigrationHelper.RecreateTablesListener() {
            @Override
            public void onCreateAllTables(Database database, boolean ifNotExists) {
                DaoMaster.createAllTables(database, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database database, boolean ifExists) {
                DaoMaster.dropAllTables(database, ifExists);
            }
        }, BrowserHistoryEntityDao.class, PosterTemplateEntityDao.class, SearchHistoryEntityDao.class);
    }
}
