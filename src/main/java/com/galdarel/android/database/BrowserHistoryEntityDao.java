/*
 * Maps BrowserHistoryEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates and queries. createTable and dropTable run from
 * DaoMaster. bindValues writes an entity into a prepared statement by column position, readEntity
 * and readKey rebuild objects from a cursor, and updateKeyAfterInsert copies the generated row id
 * back. The order in Properties, the CREATE statement, the bind indices and the cursor offsets
 * must all agree, so a new field has to go into the same position everywhere.
 */
package com.galdarel.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.galdarel.android.database.entity.BrowserHistoryEntity;

/**
 * DAO for table "BROWSER_HISTORY_ENTITY".
 */
public class BrowserHistoryEntityDao extends AbstractDao<BrowserHistoryEntity, Long> {

    /**
     * Table name for this DAO; it must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BROWSER_HISTORY_ENTITY";

    /**
     * Properties of entity BrowserHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column ordinal, so Id is column 0 and is bound at
         * statement index 1. The last argument names the SQL column, and only Id is marked as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "ITEM_ID");
        public final static Property AgentId = new Property(2, long.class, "agentId", false, "AGENT_ID");
        public final static Property VisitTime = new Property(3, long.class, "visitTime", false, "VISIT_TIME");
        public final static Property LastVisit = new Property(4, long.class, "lastVisit", false, "LAST_VISIT");
        public final static Property VisitCount = new Property(5, int.class, "visitCount", false, "VISIT_COUNT");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Thumbnail = new Property(8, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property GroupName = new Property(9, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
    }


    public BrowserHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BrowserHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five numeric columns are NOT NULL because the entity holds them as primitives, while
        // the five text columns may be NULL. _id is AUTOINCREMENT, so SQLite does not hand out the
        // id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSER_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_ID\" INTEGER NOT NULL ," + // 1: itemId
                "\"AGENT_ID\" INTEGER NOT NULL ," + // 2: agentId
                "\"VISIT_TIME\" INTEGER NOT NULL ," + // 3: visitTime
                "\"LAST_VISIT\" INTEGER NOT NULL ," + // 4: lastVisit
                "\"VISIT_COUNT\" INTEGER NOT NULL ," + // 5: visitCount
                "\"URL\" TEXT," + // 6: url
                "\"TITLE\" TEXT," + // 7: title
                "\"THUMBNAIL\" TEXT," + // 8: thumbnail
                "\"GROUP_NAME\" TEXT," + // 9: groupName
                "\"REMARK\" TEXT);"); // 10: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSER_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowserHistoryEntity entity) {
        // Statements are reused between rows, so old bindings are cleared first. Any index that is
        // not bound below then goes to SQLite as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the next row id on insert. For
        // example, a new entity with a null id, inserted after a highest earlier id of 7, gets 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so a field that was never set is stored as 0, not
        // NULL.
        stmt.bindLong(2, entity.getItemId());
        stmt.bindLong(3, entity.getAgentId());
        stmt.bindLong(4, entity.getVisitTime());
        stmt.bindLong(5, entity.getLastVisit());
        stmt.bindLong(6, entity.getVisitCount());
 
        // Each string is bound only when it is present, so a null url, title, thumbnail, groupName
        // or remark stays NULL in its column.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowserHistoryEntity entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the framework statement
        // type. The two must change together, or writes through one of them would shift columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getItemId());
        stmt.bindLong(3, entity.getAgentId());
        stmt.bindLong(4, entity.getVisitTime());
        stmt.bindLong(5, entity.getLastVisit());
        stmt.bindLong(6, entity.getVisitCount());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor. offset is nonzero when
        // other tables' columns come first in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BrowserHistoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, from offset plus 0 to offset plus 10, so with offset 3,
        // visitCount is read from cursor column 8. Only the nullable columns are checked with
        // isNull.
        BrowserHistoryEntity entity = new BrowserHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.getLong(offset + 2), // agentId
            cursor.getLong(offset + 3), // visitTime
            cursor.getLong(offset + 4), // lastVisit
            cursor.getInt(offset + 5), // visitCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BrowserHistoryEntity entity, int offset) {
        // Refreshes an existing object in place instead of making a new one, reading the same
        // columns as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setAgentId(cursor.getLong(offset + 2));
        entity.setVisitTime(cursor.getLong(offset + 3));
        entity.setLastVisit(cursor.getLong(offset + 4));
        entity.setVisitCount(cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BrowserHistoryEntity entity, long rowId) {
        // After an insert, the row id chosen by SQLite becomes the entity's id, so a later update
        // or delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BrowserHistoryEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrowserHistoryEntity entity) {
        // True once the entity has been inserted or loaded; a fresh object whose id is null has no
        // key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows stored rows to be updated through this DAO.
        return true;
    }
    
}
