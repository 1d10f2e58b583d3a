/*
 * Maps EndPointAdditionalPropBean objects to the END_POINT_ADDITIONAL_PROP_BEAN table: a nullable
 * autoincrement id plus three required numbers. Writes go through bindValues and reads through
 * readKey and readEntity at a cursor offset. After an insert, updateKeyAfterInsert copies the new
 * row id into the entity. Property ordinals, CREATE TABLE column order, bind positions and cursor
 * offsets all follow one sequence, so adding or reordering a column means changing all four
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
 * DAO for table "END_POINT_ADDITIONAL_PROP_BEAN".
*/
public class EndPointAdditionalPropBeanDao extends AbstractDao<EndPointAdditionalPropBean, Long> {

    public static final String TABLENAME = "END_POINT_ADDITIONAL_PROP_BEAN";

    /**
     * Properties of entity EndPointAdditionalPropBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, stored in the "_id" column; the other ordinals give
         * each column's cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TerminalID = new Property(1, long.class, "terminalID", false, "TERMINAL_ID");
        public final static Property EnableFlag = new Property(2, int.class, "enableFlag", false, "ENABLE_FLAG");
        public final static Property PartitionResultCode = new Property(3, int.class, "partitionResultCode", false, "PARTITION_RESULT_CODE");
    }


    public EndPointAdditionalPropBeanDao(DaoConfig config) {
        super(config);
    }
    
    public EndPointAdditionalPropBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns, while the Long id may be left out so that
        // SQLite assigns it.
        db.execSQL("CREATE TABLE " + constraint + "\"END_POINT_ADDITIONAL_PROP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TERMINAL_ID\" INTEGER NOT NULL ," + // 1: terminalID
                "\"ENABLE_FLAG\" INTEGER NOT NULL ," + // 2: enableFlag
                "\"PARTITION_RESULT_CODE\" INTEGER NOT NULL );"); // 3: partitionResultCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"END_POINT_ADDITIONAL_PROP_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EndPointAdditionalPropBean entity) {
        // Bindings are cleared so a reused statement does not keep the previous entity's id when
        // this entity has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which inserts NULL and lets AUTOINCREMENT pick the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind positions are the ordinals plus one: terminalID has ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getTerminalID());
        stmt.bindLong(3, entity.getEnableFlag());
        stmt.bindLong(4, entity.getPartitionResultCode());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EndPointAdditionalPropBean entity) {
        // Applies the same bindings to the platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTerminalID());
        stmt.bindLong(3, entity.getEnableFlag());
        stmt.bindLong(4, entity.getPartitionResultCode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start; it is non-zero when the row comes from a
        // join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EndPointAdditionalPropBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity, and a NULL id reads back as null.
        EndPointAdditionalPropBean entity = new EndPointAdditionalPropBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // terminalID
            cursor.getInt(offset + 2), // enableFlag
            cursor.getInt(offset + 3) // partitionResultCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EndPointAdditionalPropBean entity, int offset) {
        // Fills an existing entity in place instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTerminalID(cursor.getLong(offset + 1));
        entity.setEnableFlag(cursor.getInt(offset + 2));
        entity.setPartitionResultCode(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EndPointAdditionalPropBean entity, long rowId) {
        // Copies SQLite's row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EndPointAdditionalPropBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EndPointAdditionalPropBean entity) {
        // Unlike getKey, this needs a non-null entity; an entity whose id is still null counts as
        // not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
