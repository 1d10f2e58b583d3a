/*
 * Maps DirArrayGreenDao objects to the DIR_ARRAY_GREEN_DAO table, which has no primary key, so the
 * key type is Void. Writes go through bindValues, which puts the four fields into statement slots
 * 1 to 4 in the column order that createTable defines. Reads go through readEntity, which takes
 * them back from the cursor at the same positions shifted by an offset. Properties, createTable,
 * bindValues and readEntity must all keep that one column order.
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
 * DAO for table "DIR_ARRAY_GREEN_DAO".
*/
public class DirArrayGreenDaoDao extends AbstractDao<DirArrayGreenDao, Void> {

    public static final String TABLENAME = "DIR_ARRAY_GREEN_DAO";

    /**
     * Properties of entity DirArrayGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DirID = new Property(0, int.class, "DirID", false, "DIR_ID");
        public final static Property DirName = new Property(1, String.class, "DirName", false, "DIR_NAME");
        public final static Property IsSelected = new Property(2, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property IsCheckSelected = new Property(3, boolean.class, "isCheckSelected", false, "IS_CHECK_SELECTED");
    }


    public DirArrayGreenDaoDao(DaoConfig config) {
        super(config);
    }
    
    public DirArrayGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so with ifNotExists true a repeat
        // call leaves an existing table and index alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DIR_ID is NOT NULL but not unique, and the table has no primary key, so several rows may
        // share one DirID. The index only speeds lookups on that column.
        db.execSQL("CREATE TABLE " + constraint + "\"DIR_ARRAY_GREEN_DAO\" (" + //
                "\"DIR_ID\" INTEGER NOT NULL ," + // 0: DirID
                "\"DIR_NAME\" TEXT," + // 1: DirName
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 2: isSelected
                "\"IS_CHECK_SELECTED\" INTEGER NOT NULL );"); // 3: isCheckSelected
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DIR_ARRAY_GREEN_DAO_DIR_ID ON DIR_ARRAY_GREEN_DAO" +
                " (\"DIR_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIR_ARRAY_GREEN_DAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DirArrayGreenDao entity) {
        // Clearing first matters because DirName is bound only when it is non-null. Without it, a
        // reused statement would keep the previous entity's name in slot 2 instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDirID());
 
        String DirName = entity.getDirName();
        if (DirName != null) {
            stmt.bindString(2, DirName);
        }
        // Booleans are stored as 1 or 0. For DirID 5, no name, isSelected true and isCheckSelected
        // false, the slots become 5, NULL, 1, 0.
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsCheckSelected() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DirArrayGreenDao entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDirID());
 
        String DirName = entity.getDirName();
        if (DirName != null) {
            stmt.bindString(2, DirName);
        }
        stmt.bindLong(3, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsCheckSelected() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public DirArrayGreenDao readEntity(Cursor cursor, int offset) {
        // On reading back, any non-zero value counts as true, so the 1 or 0 written by bindValues
        // round-trips. A NULL name column gives a null DirName.
        DirArrayGreenDao entity = new DirArrayGreenDao( //
            cursor.getInt(offset + 0), // DirID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DirName
            cursor.getShort(offset + 2) != 0, // isSelected
            cursor.getShort(offset + 3) != 0 // isCheckSelected
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DirArrayGreenDao entity, int offset) {
        entity.setDirID(cursor.getInt(offset + 0));
        entity.setDirName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSelected(cursor.getShort(offset + 2) != 0);
        entity.setIsCheckSelected(cursor.getShort(offset + 3) != 0);
     }
    
    /**
     * With no key column, readKey, getKey and updateKeyAfterInsert all yield null and hasKey is
     * false. The rowId from an insert is therefore discarded, and nothing on the entity identifies
     * its row.
     */
    @Override
    protected final Void updateKeyAfterInsert(DirArrayGreenDao entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(DirArrayGreenDao entity) {
        return null;
    }

    @Override
    public boolean hasKey(DirArrayGreenDao entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
