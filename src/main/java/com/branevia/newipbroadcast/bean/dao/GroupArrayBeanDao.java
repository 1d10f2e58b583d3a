/*
 * Maps GroupArrayBean objects to the GROUP_ARRAY_BEAN table: an autoincrement id, a group number,
 * an optional name, an online count and a selected flag. bindValues writes entities into insert
 * and update statements, readEntity rebuilds them from a cursor at a given offset, and
 * updateKeyAfterInsert stores the row id that SQLite assigns. Column order, property ordinals,
 * bind positions and cursor offsets follow one sequence that must be changed together.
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
 * DAO for table "GROUP_ARRAY_BEAN".
*/
public class GroupArrayBeanDao extends AbstractDao<GroupArrayBean, Long> {

    public static final String TABLENAME = "GROUP_ARRAY_BEAN";

    /**
     * Properties of entity GroupArrayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id"; ordinals 1 to 4 are the cursor offsets of the
         * other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupID = new Property(1, long.class, "GroupID", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property GroupOnlineNum = new Property(3, int.class, "GroupOnlineNum", false, "GROUP_ONLINE_NUM");
        public final static Property IsSelected = new Property(4, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public GroupArrayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public GroupArrayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_NAME is the only column without NOT NULL, because the name is a String that may be
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ARRAY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: GroupID
                "\"GROUP_NAME\" TEXT," + // 2: GroupName
                "\"GROUP_ONLINE_NUM\" INTEGER NOT NULL ," + // 3: GroupOnlineNum
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 4: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ARRAY_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupArrayBean entity) {
        // Booleans are stored as 1 or 0; queries compare IsSelected with "true", which greenDAO turns
        // into 1 because the property is boolean.
        stmt.clearBindings();
 
        // A null id stays unbound, so AUTOINCREMENT assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupID());
 
        // A null name is left unbound and stored as NULL, not as an empty string.
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(3, GroupName);
        }
        stmt.bindLong(4, entity.getGroupOnlineNum());
        // Bind position 5 matches IsSelected's ordinal 4 plus one.
        stmt.bindLong(5, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupArrayBean entity) {
        // Applies the same bindings to the platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupID());
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(3, GroupName);
        }
        stmt.bindLong(4, entity.getGroupOnlineNum());
        stmt.bindLong(5, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's offset, which is non-zero when columns from a join come
        // first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupArrayBean readEntity(Cursor cursor, int offset) {
        GroupArrayBean entity = new GroupArrayBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // GroupID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupName
            cursor.getInt(offset + 3), // GroupOnlineNum
            cursor.getShort(offset + 4) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupArrayBean entity, int offset) {
        // Refills an existing entity in place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupID(cursor.getLong(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupOnlineNum(cursor.getInt(offset + 3));
        entity.setIsSelected(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupArrayBean entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a later update or delete targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupArrayBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupArrayBean entity) {
        // An entity with a null id is treated as not yet inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls on this table.
        return true;
    }
    
}
