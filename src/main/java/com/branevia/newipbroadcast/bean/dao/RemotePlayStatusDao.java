/*
 * Stores RemotePlayStatus entities in the REMOTE_PLAY_STATUS table through greenDAO's AbstractDao,
 * keyed by the entity's RemoteID. The caller supplies the key rather than SQLite: bindValues
 * always binds RemoteID as "_id", and readKey and readEntity read it back from the first column.
 * updateKeyAfterInsert copies SQLite's row id, which equals that same value, into the entity.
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
 * DAO for table "REMOTE_PLAY_STATUS".
*/
public class RemotePlayStatusDao extends AbstractDao<RemotePlayStatus, Long> {

    public static final String TABLENAME = "REMOTE_PLAY_STATUS";

    /**
     * Properties of entity RemotePlayStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a primitive long mapped to "_id", so it has no null state.
         */
        public final static Property RemoteID = new Property(0, long.class, "RemoteID", true, "_id");
        public final static Property PlayStatus = new Property(1, int.class, "PlayStatus", false, "PLAY_STATUS");
        public final static Property TaskID = new Property(2, String.class, "TaskID", false, "TASK_ID");
        public final static Property Volume = new Property(3, int.class, "Volume", false, "VOLUME");
    }


    public RemotePlayStatusDao(DaoConfig config) {
        super(config);
    }
    
    public RemotePlayStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT and always receives the caller's
        // RemoteID, so it doubles as the row id. A plain insert of a RemoteID already stored fails
        // on the key constraint. TASK_ID is the only nullable column.
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_PLAY_STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: RemoteID
                "\"PLAY_STATUS\" INTEGER NOT NULL ," + // 1: PlayStatus
                "\"TASK_ID\" TEXT," + // 2: TaskID
                "\"VOLUME\" INTEGER NOT NULL );"); // 3: Volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_PLAY_STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemotePlayStatus entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getRemoteID());
        stmt.bindLong(2, entity.getPlayStatus());
 
        String TaskID = entity.getTaskID();
        // A null TaskID leaves parameter 3 NULL; clearBindings above ensures no earlier value
        // remains.
        if (TaskID != null) {
            stmt.bindString(3, TaskID);
        }
        stmt.bindLong(4, entity.getVolume());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemotePlayStatus entity) {
        stmt.clearBindings();
 
        // Same bindings as the DatabaseStatement overload; both must keep indexes 1 to 4 in column
        // order.
        stmt.bindLong(1, entity.getRemoteID());
        stmt.bindLong(2, entity.getPlayStatus());
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(3, TaskID);
        }
        stmt.bindLong(4, entity.getVolume());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made, since "_id" is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemotePlayStatus readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are RemoteID 0, PlayStatus 1, TaskID 2 and Volume 3. A
        // non-zero offset shifts all four by the same amount.
        RemotePlayStatus entity = new RemotePlayStatus( //
            cursor.getLong(offset + 0), // RemoteID
            cursor.getInt(offset + 1), // PlayStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TaskID
            cursor.getInt(offset + 3) // Volume
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemotePlayStatus entity, int offset) {
        entity.setRemoteID(cursor.getLong(offset + 0));
        entity.setPlayStatus(cursor.getInt(offset + 1));
        entity.setTaskID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVolume(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RemotePlayStatus entity, long rowId) {
        // The row id equals the bound key here, so inserting RemoteID 7 returns rowId 7 and leaves
        // the field at 7.
        entity.setRemoteID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemotePlayStatus entity) {
        if(entity != null) {
            return entity.getRemoteID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RemotePlayStatus entity) {
        // Every call throws UnsupportedOperationException, since a primitive long key has no unset
        // state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
