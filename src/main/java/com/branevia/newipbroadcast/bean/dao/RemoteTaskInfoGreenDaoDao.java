/*
 * Maps remote task records to and from rows of the REMOTE_TASK_INFO_GREEN_DAO SQLite table for the
 * greenDAO AbstractDao machinery. The Properties ordinals, the column order in createTable, the
 * statement parameter indices in both bindValues overloads and the cursor offsets in readKey and
 * both readEntity methods all follow one column order, so adding or moving a field means changing
 * each of them together. The key is the primitive RemoteID stored in the _id column, and
 * updateKeyAfterInsert writes the row id back to the entity after an insert.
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
 * DAO for table "REMOTE_TASK_INFO_GREEN_DAO".
*/
public class RemoteTaskInfoGreenDaoDao extends AbstractDao<RemoteTaskInfoGreenDao, Long> {

    /**
     * createTable and dropTable repeat this table name as a literal, so renaming the table means
     * changing it in all three places.
     */
    public static final String TABLENAME = "REMOTE_TASK_INFO_GREEN_DAO";

    /**
     * Properties of entity RemoteTaskInfoGreenDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds, in order, its ordinal, Java type, property name, primary-key flag
         * and column name. The ordinal is this column's position in createTable and its cursor
         * offset from the entity start, and it is one less than its statement parameter index.
         */
        public final static Property EndPointGroupIDs = new Property(0, String.class, "EndPointGroupIDs", false, "END_POINT_GROUP_IDS");
        public final static Property EndPointIDs = new Property(1, String.class, "EndPointIDs", false, "END_POINT_IDS");
        public final static Property MusicGroupIDs = new Property(2, String.class, "MusicGroupIDs", false, "MUSIC_GROUP_IDS");
        public final static Property MusicIDs = new Property(3, String.class, "MusicIDs", false, "MUSIC_IDS");
        public final static Property Priority = new Property(4, int.class, "Priority", false, "PRIORITY");
        /**
         * This is the only property flagged as the primary key; it maps to _id and is a primitive
         * long, so an entity always has a key value.
         */
        public final static Property RemoteID = new Property(5, long.class, "RemoteID", true, "_id");
        public final static Property TaskName = new Property(6, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskType = new Property(7, int.class, "TaskType", false, "TASK_TYPE");
        public final static Property Volume = new Property(8, int.class, "Volume", false, "VOLUME");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property IsDeleteStatus = new Property(9, boolean.class, "isDeleteStatus", false, "IS_DELETE_STATUS");
        public final static Property IsSelect = new Property(10, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property Play_model = new Property(11, String.class, "play_model", false, "PLAY_MODEL");
        public final static Property Tts_voice = new Property(12, String.class, "tts_voice", false, "TTS_VOICE");
        public final static Property Tts_times = new Property(13, String.class, "tts_times", false, "TTS_TIMES");
        public final static Property Tts_speed = new Property(14, String.class, "tts_speed", false, "TTS_SPEED");
        public final static Property Tts_context = new Property(15, String.class, "tts_context", false, "TTS_CONTEXT");
        public final static Property TaskID = new Property(16, String.class, "TaskID", false, "TASK_ID");
        public final static Property PlayStatus = new Property(17, int.class, "playStatus", false, "PLAY_STATUS");
        public final static Property PlaySongPosition = new Property(18, int.class, "playSongPosition", false, "PLAY_SONG_POSITION");
        public final static Property SongName = new Property(19, String.class, "songName", false, "SONG_NAME");
        public final static Property SongNum = new Property(20, int.class, "songNum", false, "SONG_NUM");
    }


    public RemoteTaskInfoGreenDaoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also passes the session to AbstractDao; the other gives only the table config.
     */
    public RemoteTaskInfoGreenDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get INTEGER NOT NULL and strings get nullable TEXT columns; "_id"
        // declared INTEGER PRIMARY KEY is SQLite's alias for the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"REMOTE_TASK_INFO_GREEN_DAO\" (" + //
                "\"END_POINT_GROUP_IDS\" TEXT," + // 0: EndPointGroupIDs
                "\"END_POINT_IDS\" TEXT," + // 1: EndPointIDs
                "\"MUSIC_GROUP_IDS\" TEXT," + // 2: MusicGroupIDs
                "\"MUSIC_IDS\" TEXT," + // 3: MusicIDs
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: Priority
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 5: RemoteID
                "\"TASK_NAME\" TEXT," + // 6: TaskName
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 7: TaskType
                "\"VOLUME\" INTEGER NOT NULL ," + // 8: Volume
                "\"IS_DELETE_STATUS\" INTEGER NOT NULL ," + // 9: isDeleteStatus
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 10: isSelect
                "\"PLAY_MODEL\" TEXT," + // 11: play_model
                "\"TTS_VOICE\" TEXT," + // 12: tts_voice
                "\"TTS_TIMES\" TEXT," + // 13: tts_times
                "\"TTS_SPEED\" TEXT," + // 14: tts_speed
                "\"TTS_CONTEXT\" TEXT," + // 15: tts_context
                "\"TASK_ID\" TEXT," + // 16: TaskID
                "\"PLAY_STATUS\" INTEGER NOT NULL ," + // 17: playStatus
                "\"PLAY_SONG_POSITION\" INTEGER NOT NULL ," + // 18: playSongPosition
                "\"SONG_NAME\" TEXT," + // 19: songName
                "\"SONG_NUM\" INTEGER NOT NULL );"); // 20: songNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMOTE_TASK_INFO_GREEN_DAO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity through greenDAO's statement
     * wrapper; each field goes to parameter ordinal + 1, for example TaskName (ordinal 6) to
     * parameter 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemoteTaskInfoGreenDao entity) {
        // Statements are reused across entities, so earlier values are cleared first; otherwise a
        // null string field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Null strings are skipped, so their parameters stay cleared and the column is written as
        // NULL.
        String EndPointGroupIDs = entity.getEndPointGroupIDs();
        if (EndPointGroupIDs != null) {
            stmt.bindString(1, EndPointGroupIDs);
        }
 
        String EndPointIDs = entity.getEndPointIDs();
        if (EndPointIDs != null) {
            stmt.bindString(2, EndPointIDs);
        }
 
        String MusicGroupIDs = entity.getMusicGroupIDs();
        if (MusicGroupIDs != null) {
            stmt.bindString(3, MusicGroupIDs);
        }
 
        String MusicIDs = entity.getMusicIDs();
        if (MusicIDs != null) {
            stmt.bindString(4, MusicIDs);
        }
        stmt.bindLong(5, entity.getPriority());
        // The key is always bound, so an insert stores the entity's own RemoteID rather than
        // letting SQLite choose one.
        stmt.bindLong(6, entity.getRemoteID());
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(7, TaskName);
        }
        stmt.bindLong(8, entity.getTaskType());
        stmt.bindLong(9, entity.getVolume());
        // Booleans become 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIsDeleteStatus() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsSelect() ? 1L: 0L);
 
        String play_model = entity.getPlay_model();
        if (play_model != null) {
            stmt.bindString(12, play_model);
        }
 
        String tts_voice = entity.getTts_voice();
        if (tts_voice != null) {
            stmt.bindString(13, tts_voice);
        }
 
        String tts_times = entity.getTts_times();
        if (tts_times != null) {
            stmt.bindString(14, tts_times);
        }
 
        String tts_speed = entity.getTts_speed();
        if (tts_speed != null) {
            stmt.bindString(15, tts_speed);
        }
 
        String tts_context = entity.getTts_context();
        if (tts_context != null) {
            stmt.bindString(16, tts_context);
        }
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(17, TaskID);
        }
        stmt.bindLong(18, entity.getPlayStatus());
        stmt.bindLong(19, entity.getPlaySongPosition());
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(20, songName);
        }
        stmt.bindLong(21, entity.getSongNum());
    }

    /**
     * Same binding on Android's native SQLiteStatement; both overloads must stay identical or rows
     * will differ depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemoteTaskInfoGreenDao entity) {
        stmt.clearBindings();
 
        String EndPointGroupIDs = entity.getEndPointGroupIDs();
        if (EndPointGroupIDs != null) {
            stmt.bindString(1, EndPointGroupIDs);
        }
 
        String EndPointIDs = entity.getEndPointIDs();
        if (EndPointIDs != null) {
            stmt.bindString(2, EndPointIDs);
        }
 
        String MusicGroupIDs = entity.getMusicGroupIDs();
        if (MusicGroupIDs != null) {
            stmt.bindString(3, MusicGroupIDs);
        }
 
        String MusicIDs = entity.getMusicIDs();
        if (MusicIDs != null) {
            stmt.bindString(4, MusicIDs);
        }
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getRemoteID());
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(7, TaskName);
        }
        stmt.bindLong(8, entity.getTaskType());
        stmt.bindLong(9, entity.getVolume());
        stmt.bindLong(10, entity.getIsDeleteStatus() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsSelect() ? 1L: 0L);
 
        String play_model = entity.getPlay_model();
        if (play_model != null) {
            stmt.bindString(12, play_model);
        }
 
        String tts_voice = entity.getTts_voice();
        if (tts_voice != null) {
            stmt.bindString(13, tts_voice);
        }
 
        String tts_times = entity.getTts_times();
        if (tts_times != null) {
            stmt.bindString(14, tts_times);
        }
 
        String tts_speed = entity.getTts_speed();
        if (tts_speed != null) {
            stmt.bindString(15, tts_speed);
        }
 
        String tts_context = entity.getTts_context();
        if (tts_context != null) {
            stmt.bindString(16, tts_context);
        }
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(17, TaskID);
        }
        stmt.bindLong(18, entity.getPlayStatus());
        stmt.bindLong(19, entity.getPlaySongPosition());
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(20, songName);
        }
        stmt.bindLong(21, entity.getSongNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor and _id is the sixth column,
        // so with offset 0 the key comes from column 5, and with three columns of another table
        // before it, from column 8.
        return cursor.getLong(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public RemoteTaskInfoGreenDao readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order; nullable TEXT columns are checked with isNull so
        // NULL becomes null, while NOT NULL integer columns are read directly.
        RemoteTaskInfoGreenDao entity = new RemoteTaskInfoGreenDao( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // EndPointGroupIDs
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // EndPointIDs
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MusicGroupIDs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MusicIDs
            cursor.getInt(offset + 4), // Priority
            cursor.getLong(offset + 5), // RemoteID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // TaskName
            cursor.getInt(offset + 7), // TaskType
            cursor.getInt(offset + 8), // Volume
            cursor.getShort(offset + 9) != 0, // isDeleteStatus
            cursor.getShort(offset + 10) != 0, // isSelect
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // play_model
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tts_voice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tts_times
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tts_speed
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tts_context
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // TaskID
            cursor.getInt(offset + 17), // playStatus
            cursor.getInt(offset + 18), // playSongPosition
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // songName
            cursor.getInt(offset + 20) // songNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemoteTaskInfoGreenDao entity, int offset) {
        // Fills an existing entity in place from the cursor with the same column mapping instead
        // of constructing a new one.
        entity.setEndPointGroupIDs(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndPointIDs(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMusicGroupIDs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMusicIDs(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setRemoteID(cursor.getLong(offset + 5));
        entity.setTaskName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTaskType(cursor.getInt(offset + 7));
        entity.setVolume(cursor.getInt(offset + 8));
        entity.setIsDeleteStatus(cursor.getShort(offset + 9) != 0);
        entity.setIsSelect(cursor.getShort(offset + 10) != 0);
        entity.setPlay_model(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTts_voice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTts_times(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTts_speed(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTts_context(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTaskID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPlayStatus(cursor.getInt(offset + 17));
        entity.setPlaySongPosition(cursor.getInt(offset + 18));
        entity.setSongName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSongNum(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RemoteTaskInfoGreenDao entity, long rowId) {
        // Copies the inserted row id into RemoteID; because _id aliases the row id and RemoteID
        // was bound explicitly, the row id returned here equals the bound value.
        entity.setRemoteID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RemoteTaskInfoGreenDao entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRemoteID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RemoteTaskInfoGreenDao entity) {
        // The key is primitive and so always present; this DAO throws here instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates by key for this entity.
        return true;
    }
    
}
