/*
 * Stores SearchHistoryEntity objects in a four-column table through greenDAO's AbstractDao hooks.
 * Writes go through bindValues with one-based parameter indices, reads go through readEntity and
 * readKey at a cursor offset, and updateKeyAfterInsert gives the generated id back to the entity.
 * Adding a field means changing Properties, createTable, both bindValues and both readEntity at
 * the same column position.
 */
package com.galdarel.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.galdarel.android.database.entity.SearchHistoryEntity;

/**
 * DAO for table "SEARCH_HISTORY_ENTITY".
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Long> {

    /**
     * Kept equal to the table name quoted in the SQL of this class.
     */
    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * AgentId and CreateTime are primitive longs and History is the only string; ordinals 0 to
         * 3 fix the column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AgentId = new Property(1, long.class, "agentId", false, "AGENT_ID");
        public final static Property History = new Property(2, String.class, "history", false, "HISTORY");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AGENT_ID and CREATE_TIME are NOT NULL to match their primitive fields, while HISTORY may
        // be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AGENT_ID\" INTEGER NOT NULL ," + // 1: agentId
                "\"HISTORY\" TEXT," + // 2: history
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Cleared first, so a reused statement carries no value from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the inserted row gets a new AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A primitive, so it is always bound; an unset agentId is stored as 0.
        stmt.bindLong(2, entity.getAgentId());
 
        String history = entity.getHistory();
        if (history != null) {
            // A null history is not bound and stays NULL.
            stmt.bindString(3, history);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Makes the same four bindings for the framework SQLiteStatement type; keep both overloads
        // in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAgentId());
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(3, history);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns; offset shifts it when several tables
        // share a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from cursor column 2, agentId from 3, history from 4 and
        // createTime from 5.
        SearchHistoryEntity entity = new SearchHistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // agentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // history
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        // Reloads an existing object from the row, replacing all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAgentId(cursor.getLong(offset + 1));
        entity.setHistory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // Saves the generated row id on the entity, so later updates and deletes reach the right
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistoryEntity entity) {
        // Accepts null: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // True only once an id is set, as after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated through the DAO.
        return true;
    }
    
}
