/*
 * Converts PosterTemplateEntity objects to and from rows of a five-column table for greenDAO.
 * bindValues fills insert and update statements by position, readEntity and readKey read rows back
 * from a cursor, and updateKeyAfterInsert stores the new row id in the entity. Property ordinals,
 * the CREATE columns, the bind indices (each ordinal plus one) and the cursor offsets must stay in
 * the same order.
 */
package com.galdarel.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.galdarel.android.database.entity.PosterTemplateEntity;

/**
 * DAO for table "POSTER_TEMPLATE_ENTITY".
 */
public class PosterTemplateEntityDao extends AbstractDao<PosterTemplateEntity, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "POSTER_TEMPLATE_ENTITY";

    /**
     * Properties of entity PosterTemplateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give the column order, and statement parameters run one higher, so
         * CreateTime at ordinal 4 binds at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Preview = new Property(2, String.class, "preview", false, "PREVIEW");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
    }


    public PosterTemplateEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PosterTemplateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME is NOT NULL, since it is a primitive long; the three text columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTER_TEMPLATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PREVIEW\" TEXT," + // 2: preview
                "\"CATEGORY\" TEXT," + // 3: category
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTER_TEMPLATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PosterTemplateEntity entity) {
        // Clears values left from the previous row, so a skipped parameter becomes NULL rather
        // than the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Without an id the parameter stays NULL, and SQLite generates the key during insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(3, preview);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
        // Always bound; an entity whose createTime was never set is stored with 0.
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PosterTemplateEntity entity) {
        // Twin of the overload above for the framework statement type; both must bind the same
        // indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(3, preview);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset plus 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PosterTemplateEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are read as 0 id, 1 name, 2 preview, 3 category and 4
        // createTime. CREATE_TIME is read without an isNull check because the schema forbids NULL
        // there.
        PosterTemplateEntity entity = new PosterTemplateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // preview
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.getLong(offset + 4) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PosterTemplateEntity entity, int offset) {
        // Overwrites every field of the given object from the current cursor row, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPreview(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PosterTemplateEntity entity, long rowId) {
        // Copies the row id SQLite assigned, so the object can be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PosterTemplateEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PosterTemplateEntity entity) {
        // False for an entity that has not been inserted yet, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits rows of this table to be updated through the DAO.
        return true;
    }
    
}
