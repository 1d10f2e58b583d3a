/*
 * Stores MusicArrayGreenDao entities in the MUSIC_ARRAY_GREEN_DAO table through greenDAO's
 * AbstractDao, with Void as the key type. createTable builds the table and an index on AUDIO_ID.
 * bindValues writes the five fields into a statement, and readEntity rebuilds entities from cursor
 * rows. getKey, readKey and updateKeyAfterInsert all return null and hasKey returns false, so an
 * entity never records which row it came from.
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
 * DAO for table "MUSIC_ARRAY_GREEN_DAO".
*/
public class MusicArrayGreenDaoDao extends AbstractDao<MusicArrayGreenDao, Void> {

    public static final String TABLENAME = "MUSIC_ARRAY_GREEN_DAO";

    /**
     * Properties of entity MusicArrayGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property here is flagged as primary key, matching a table that declares none.
         */
        public final static Property AudioId = new Property(0, int.class, "AudioId", false, "AUDIO_ID");
        public final static Property AudioName = new Property(1, String.class, "AudioName", false, "AUDIO_NAME");
        public final static Property DirID = new Property(2, int.class, "DirID", false, "DIR_ID");
        public final static Property Duration = new Property(3, int.class, "Duration", false, "DURATION");
        public final static Property IsSelected = new Property(4, boolean.class, "isSelected", false, "IS_SELECTED");
    }


    public MusicArrayGreenDaoDao(DaoConfig config) {
        super(config);
    }
    
    public MusicArrayGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no declared primary key, rows differ only by SQLite's hidden rowid, which this
        // class never reads. AUDIO_NAME is the only nullable column. The index created next is not
        // UNIQUE, so two rows may share an AUDIO_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ARRAY_GREEN_DAO\" (" + //
                "\"AUDIO_ID\" INTEGER NOT NULL ," + // 0: AudioId
                "\"AUDIO_NAME\" TEXT," + // 1: AudioName
                "\"DIR_ID\" INTEGER NOT NULL ," + // 2: DirID
                "\"DURATION\" INTEGER NOT NULL ," + // 3: Duration
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 4: isSelected
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MUSIC_ARRAY_GREEN_DAO_AUDIO_ID ON MUSIC_ARRAY_GREEN_DAO (\"AUDIO_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ARRAY_GREEN_DAO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicArrayGreenDao entity) {
        // Clearing first matters because parameter 2 is skipped for a null name. Otherwise a
        // reused statement would still hold the previous entity's name.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAudioId());
 
        String AudioName = entity.getAudioName();
        // A null name leaves parameter 2 NULL, which the TEXT column accepts; readEntity maps it
        // back to null.
        if (AudioName != null) {
            stmt.bindString(2, AudioName);
        }
        stmt.bindLong(3, entity.getDirID());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicArrayGreenDao entity) {
        // Must match the DatabaseStatement overload above, including the skipped parameter 2 for a
        // null name.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAudioId());
 
        String AudioName = entity.getAudioName();
        if (AudioName != null) {
            stmt.bindString(2, AudioName);
        }
        stmt.bindLong(3, entity.getDirID());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MusicArrayGreenDao readEntity(Cursor cursor, int offset) {
        // AudioId sits at offset+0 because no id column precedes it. With offset 0, isSelected is
        // column 4, and any non-zero value reads as true.
        MusicArrayGreenDao entity = new MusicArrayGreenDao( //
            cursor.getInt(offset + 0), // AudioId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AudioName
            cursor.getInt(offset + 2), // DirID
            cursor.getInt(offset + 3), // Duration
            cursor.getShort(offset + 4) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicArrayGreenDao entity, int offset) {
        entity.setAudioId(cursor.getInt(offset + 0));
        entity.setAudioName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDirID(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setIsSelected(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MusicArrayGreenDao entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MusicArrayGreenDao entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicArrayGreenDao entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
