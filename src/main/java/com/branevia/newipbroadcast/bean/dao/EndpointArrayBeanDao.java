/*
 * Maps EndpointArrayBean objects to rows of the ENDPOINT_ARRAY_BEAN SQLite table for greenDAO's
 * AbstractDao, which calls every method here. createTable and dropTable manage the schema.
 * bindValues writes the seven fields into a prepared statement, and readEntity rebuilds an entity
 * from a cursor row. updateKeyAfterInsert copies the row id that SQLite assigned back into the
 * entity. The column order in createTable, the bind indexes 1 to 7 and the cursor offsets 0 to 6
 * all follow the Property ordinals, so a column added or moved must change in all four places
 * together.
 */
package com.branevia.newipbroadcast.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENDPOINT_ARRAY_BEAN".
*/
public class EndpointArrayBeanDao extends AbstractDao<EndpointArrayBean, Long> {

    public static final String TABLENAME = "ENDPOINT_ARRAY_BEAN";

    /**
     * Properties of entity EndpointArrayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to "_id". It is a boxed Long, so
         * an entity that has not been saved can carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EightZone = new Property(1, int.class, "EightZone", false, "EIGHT_ZONE");
        public final static Property EndpointID = new Property(2, long.class, "EndpointID", false, "ENDPOINT_ID");
        public final static Property GroupID = new Property(3, long.class, "GroupID", false, "GROUP_ID");
        public final static Property PowerControl = new Property(4, int.class, "PowerControl", false, "POWER_CONTROL");
        public final static Property ShortCut = new Property(5, int.class, "ShortCut", false, "SHORT_CUT");
        public final static Property IsSelected = new Property(6, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public EndpointArrayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public EndpointArrayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left alone instead of raising an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, inserting it as NULL makes SQLite
        // pick a row id larger than any used before. Every other column is NOT NULL, matching the
        // primitive fields it holds.
        db.execSQL("CREATE TABLE " + constraint + "\"ENDPOINT_ARRAY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EIGHT_ZONE\" INTEGER NOT NULL ," + // 1: EightZone
                "\"ENDPOINT_ID\" INTEGER NOT NULL ," + // 2: EndpointID
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: GroupID
                "\"POWER_CONTROL\" INTEGER NOT NULL ," + // 4: PowerControl
                "\"SHORT_CUT\" INTEGER NOT NULL ," + // 5: ShortCut
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 6: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENDPOINT_ARRAY_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EndpointArrayBean entity) {
        // Clearing resets every parameter to NULL, so when the id is skipped below, a reused
        // statement cannot keep the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEightZone());
        stmt.bindLong(3, entity.getEndpointID());
        stmt.bindLong(4, entity.getGroupID());
        stmt.bindLong(5, entity.getPowerControl());
        stmt.bindLong(6, entity.getShortCut());
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EndpointArrayBean entity) {
        // Must bind exactly as the DatabaseStatement overload above does, with the same indexes
        // and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEightZone());
        stmt.bindLong(3, entity.getEndpointID());
        stmt.bindLong(4, entity.getGroupID());
        stmt.bindLong(5, entity.getPowerControl());
        stmt.bindLong(6, entity.getShortCut());
        stmt.bindLong(7, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null rather than as whatever
        // getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EndpointArrayBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 0, id is column 0
        // and isSelected is column 6; with offset 3 they become 3 and 9. isSelected is stored as 1
        // or 0, and any non-zero value reads as true.
        EndpointArrayBean entity = new EndpointArrayBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // EightZone
            cursor.getLong(offset + 2), // EndpointID
            cursor.getLong(offset + 3), // GroupID
            cursor.getInt(offset + 4), // PowerControl
            cursor.getInt(offset + 5), // ShortCut
            cursor.getShort(offset + 6) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EndpointArrayBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEightZone(cursor.getInt(offset + 1));
        entity.setEndpointID(cursor.getLong(offset + 2));
        entity.setGroupID(cursor.getLong(offset + 3));
        entity.setPowerControl(cursor.getInt(offset + 4));
        entity.setShortCut(cursor.getInt(offset + 5));
        entity.setIsSelected(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EndpointArrayBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id is the "_id" value itself. For example, if
        // the largest id ever used is 41, an entity inserted with a null id gets 42 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EndpointArrayBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EndpointArrayBean entity) {
        // Returns false until the caller or updateKeyAfterInsert sets an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
