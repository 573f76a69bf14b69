// Working replacement of the greenDAO migration library's MigrationHelper (com.library.database.migration.helper, not served here): upgrades the tables and keeps their rows.
package com.library.database.migration.helper;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * migrate() copies each listed table aside, lets the listener drop and create all tables, then
 * puts back the rows in the columns that the old and the new table share (a new NOT NULL column
 * gets 0 or ''). Tables not listed come back empty.
 */
public final class MigrationHelper {

    public interface RecreateTablesListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, RecreateTablesListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = table + "_TEMP";
            List<String[]> oldColumns = columns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (String[] column : columns(db, table)) {
                String value = null;
                for (String[] old : oldColumns) {
                    if (old[0].equalsIgnoreCase(column[0])) {
                        value = "\"" + column[0] + "\"";
                    }
                }
                if (value == null && "1".equals(column[2])) {
                    value = column[1].toUpperCase().contains("TEXT") ? "''" : "0";
                }
                if (value != null) {
                    into.append(into.length() > 0 ? "," : "").append('"').append(column[0]).append('"');
                    select.append(select.length() > 0 ? "," : "").append(value);
                }
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    // name, type, notnull of each column
    private static List<String[]> columns(Database db, String table) {
        List<String[]> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(cursor.getColumnIndex("name")),
                        String.valueOf(cursor.getString(cursor.getColumnIndex("type"))),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
