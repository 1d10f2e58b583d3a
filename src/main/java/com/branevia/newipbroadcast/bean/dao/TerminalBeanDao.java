/*
 * Maps TerminalBean objects to rows of the TERMINAL_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the "_id" column. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity's 32 fields into statement
 * parameters 1 to 32, and readKey and the two readEntity overloads read them back from a cursor,
 * starting at a given column offset. All of these rely on one column order, the one fixed by the
 * Properties ordinals and the CREATE TABLE statement, so adding, removing or moving a column means
 * changing every one of them together. After an insert, updateKeyAfterInsert stores the row id in
 * the entity so that later updates and deletes can find the row.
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
 * DAO for table "TERMINAL_BEAN".
*/
public class TerminalBeanDao extends AbstractDao<TerminalBean, Long> {

    /**
     * greenDAO's DaoConfig reads this field by reflection to build its SQL, so it must match the
     * quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "TERMINAL_BEAN";

    /**
     * Properties of entity TerminalBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the 32-argument TerminalBean constructor; the cursor offsets in readEntity
         * and the bind positions (ordinal plus one) depend on it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property takes, in order, its ordinal, its Java type, the entity field name,
         * whether it is the primary key, and the column name. String properties such as this one
         * map to TEXT columns that may hold NULL.
         */
        public final static Property AlarmChannel = new Property(1, String.class, "AlarmChannel", false, "ALARM_CHANNEL");
        public final static Property Brightness = new Property(2, String.class, "Brightness", false, "BRIGHTNESS");
        public final static Property CallCode = new Property(3, String.class, "CallCode", false, "CALL_CODE");
        public final static Property EQ0 = new Property(4, String.class, "EQ0", false, "EQ0");
        public final static Property EQ1 = new Property(5, String.class, "EQ1", false, "EQ1");
        public final static Property EQ2 = new Property(6, String.class, "EQ2", false, "EQ2");
        public final static Property EQ3 = new Property(7, String.class, "EQ3", false, "EQ3");
        public final static Property EQ4 = new Property(8, String.class, "EQ4", false, "EQ4");
        /**
         * int properties map to INTEGER NOT NULL columns. bindValues binds them on every call, and
         * readEntity reads them without a null check.
         */
        public final static Property EightZone = new Property(9, int.class, "EightZone", false, "EIGHT_ZONE");
        public final static Property EnableFlag = new Property(10, int.class, "EnableFlag", false, "ENABLE_FLAG");
        /**
         * EndpointID is a primitive long bound with bindLong and read with getLong, so values
         * outside the int range are kept intact.
         */
        public final static Property EndpointID = new Property(11, long.class, "EndpointID", false, "ENDPOINT_ID");
        public final static Property EndpointIP = new Property(12, String.class, "EndpointIP", false, "ENDPOINT_IP");
        public final static Property EndpointName = new Property(13, String.class, "EndpointName", false, "ENDPOINT_NAME");
        public final static Property EndpointType = new Property(14, int.class, "EndpointType", false, "ENDPOINT_TYPE");
        public final static Property EndpointVersion = new Property(15, String.class, "EndpointVersion", false, "ENDPOINT_VERSION");
        public final static Property FreezeEndTime = new Property(16, String.class, "FreezeEndTime", false, "FREEZE_END_TIME");
        public final static Property FreezeStartTime = new Property(17, String.class, "FreezeStartTime", false, "FREEZE_START_TIME");
        public final static Property LightModeID = new Property(18, String.class, "LightModeID", false, "LIGHT_MODE_ID");
        public final static Property PowerControl = new Property(19, String.class, "PowerControl", false, "POWER_CONTROL");
        public final static Property ProxyServerID = new Property(20, String.class, "ProxyServerID", false, "PROXY_SERVER_ID");
        public final static Property ProxyServerIP = new Property(21, String.class, "ProxyServerIP", false, "PROXY_SERVER_IP");
        public final static Property ProxyServerName = new Property(22, String.class, "ProxyServerName", false, "PROXY_SERVER_NAME");
        public final static Property ShortOutput = new Property(23, String.class, "ShortOutput", false, "SHORT_OUTPUT");
        public final static Property Status = new Property(24, int.class, "Status", false, "STATUS");
        public final static Property TaskID = new Property(25, String.class, "TaskID", false, "TASK_ID");
        public final static Property TaskName = new Property(26, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskType = new Property(27, int.class, "TaskType", false, "TASK_TYPE");
        public final static Property TimeMode = new Property(28, String.class, "TimeMode", false, "TIME_MODE");
        public final static Property Volume = new Property(29, int.class, "Volume", false, "VOLUME");
        /**
         * The boolean properties are stored as INTEGER 1 or 0. Reading treats any nonzero value as
         * true.
         */
        public final static Property IsSelected = new Property(30, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property IsMusicSelected = new Property(31, boolean.class, "isMusicSelected", false, "IS_MUSIC_SELECTED");
    }


    /**
     * Builds the DAO from its config alone, with no DaoSession attached.
     */
    public TerminalBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Attaches the owning DaoSession, which AbstractDao keeps for session-level operations.
     */
    public TerminalBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from reusing the ids of deleted rows. Each NOT NULL
        // column corresponds to a primitive field, and each plain TEXT column to a String field
        // that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"TERMINAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALARM_CHANNEL\" TEXT," + // 1: AlarmChannel
                "\"BRIGHTNESS\" TEXT," + // 2: Brightness
                "\"CALL_CODE\" TEXT," + // 3: CallCode
                "\"EQ0\" TEXT," + // 4: EQ0
                "\"EQ1\" TEXT," + // 5: EQ1
                "\"EQ2\" TEXT," + // 6: EQ2
                "\"EQ3\" TEXT," + // 7: EQ3
                "\"EQ4\" TEXT," + // 8: EQ4
                "\"EIGHT_ZONE\" INTEGER NOT NULL ," + // 9: EightZone
                "\"ENABLE_FLAG\" INTEGER NOT NULL ," + // 10: EnableFlag
                "\"ENDPOINT_ID\" INTEGER NOT NULL ," + // 11: EndpointID
                "\"ENDPOINT_IP\" TEXT," + // 12: EndpointIP
                "\"ENDPOINT_NAME\" TEXT," + // 13: EndpointName
                "\"ENDPOINT_TYPE\" INTEGER NOT NULL ," + // 14: EndpointType
                "\"ENDPOINT_VERSION\" TEXT," + // 15: EndpointVersion
                "\"FREEZE_END_TIME\" TEXT," + // 16: FreezeEndTime
                "\"FREEZE_START_TIME\" TEXT," + // 17: FreezeStartTime
                "\"LIGHT_MODE_ID\" TEXT," + // 18: LightModeID
                "\"POWER_CONTROL\" TEXT," + // 19: PowerControl
                "\"PROXY_SERVER_ID\" TEXT," + // 20: ProxyServerID
                "\"PROXY_SERVER_IP\" TEXT," + // 21: ProxyServerIP
                "\"PROXY_SERVER_NAME\" TEXT," + // 22: ProxyServerName
                "\"SHORT_OUTPUT\" TEXT," + // 23: ShortOutput
                "\"STATUS\" INTEGER NOT NULL ," + // 24: Status
                "\"TASK_ID\" TEXT," + // 25: TaskID
                "\"TASK_NAME\" TEXT," + // 26: TaskName
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 27: TaskType
                "\"TIME_MODE\" TEXT," + // 28: TimeMode
                "\"VOLUME\" INTEGER NOT NULL ," + // 29: Volume
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 30: isSelected
                "\"IS_MUSIC_SELECTED\" INTEGER NOT NULL );"); // 31: isMusicSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "TERMINAL_BEAN". With false,
        // SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERMINAL_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TerminalBean entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing first, a skipped parameter would keep the previous entity's
        // value. After clearing, it binds as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, hence NULL, so on insert SQLite assigns the next
        // row id to the INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each parameter position is the Property ordinal plus one. For example, AlarmChannel has
        // ordinal 1 and is bound at 2, and EndpointIP has ordinal 12 and is bound at 13.
        String AlarmChannel = entity.getAlarmChannel();
        if (AlarmChannel != null) {
            stmt.bindString(2, AlarmChannel);
        }
 
        String Brightness = entity.getBrightness();
        if (Brightness != null) {
            stmt.bindString(3, Brightness);
        }
 
        String CallCode = entity.getCallCode();
        if (CallCode != null) {
            stmt.bindString(4, CallCode);
        }
 
        String EQ0 = entity.getEQ0();
        if (EQ0 != null) {
            stmt.bindString(5, EQ0);
        }
 
        String EQ1 = entity.getEQ1();
        if (EQ1 != null) {
            stmt.bindString(6, EQ1);
        }
 
        String EQ2 = entity.getEQ2();
        if (EQ2 != null) {
            stmt.bindString(7, EQ2);
        }
 
        String EQ3 = entity.getEQ3();
        if (EQ3 != null) {
            stmt.bindString(8, EQ3);
        }
 
        String EQ4 = entity.getEQ4();
        if (EQ4 != null) {
            stmt.bindString(9, EQ4);
        }
        // Primitive int fields are widened to long for bindLong and always bound, which satisfies
        // the NOT NULL columns. A default 0 is stored as 0, not as NULL.
        stmt.bindLong(10, entity.getEightZone());
        stmt.bindLong(11, entity.getEnableFlag());
        stmt.bindLong(12, entity.getEndpointID());
 
        String EndpointIP = entity.getEndpointIP();
        if (EndpointIP != null) {
            stmt.bindString(13, EndpointIP);
        }
 
        String EndpointName = entity.getEndpointName();
        if (EndpointName != null) {
            stmt.bindString(14, EndpointName);
        }
        // Ordinal 14 goes to parameter 15. The text fields on either side use 13 and 16, so the
        // positions stay consecutive across both kinds of field.
        stmt.bindLong(15, entity.getEndpointType());
 
        String EndpointVersion = entity.getEndpointVersion();
        if (EndpointVersion != null) {
            stmt.bindString(16, EndpointVersion);
        }
 
        String FreezeEndTime = entity.getFreezeEndTime();
        if (FreezeEndTime != null) {
            stmt.bindString(17, FreezeEndTime);
        }
 
        String FreezeStartTime = entity.getFreezeStartTime();
        if (FreezeStartTime != null) {
            stmt.bindString(18, FreezeStartTime);
        }
 
        String LightModeID = entity.getLightModeID();
        if (LightModeID != null) {
            stmt.bindString(19, LightModeID);
        }
 
        String PowerControl = entity.getPowerControl();
        if (PowerControl != null) {
            stmt.bindString(20, PowerControl);
        }
 
        String ProxyServerID = entity.getProxyServerID();
        if (ProxyServerID != null) {
            stmt.bindString(21, ProxyServerID);
        }
 
        String ProxyServerIP = entity.getProxyServerIP();
        if (ProxyServerIP != null) {
            stmt.bindString(22, ProxyServerIP);
        }
 
        String ProxyServerName = entity.getProxyServerName();
        if (ProxyServerName != null) {
            stmt.bindString(23, ProxyServerName);
        }
 
        String ShortOutput = entity.getShortOutput();
        if (ShortOutput != null) {
            stmt.bindString(24, ShortOutput);
        }
        // Status is ordinal 24 and goes to parameter 25, between ShortOutput at 24 and TaskID at
        // 26.
        stmt.bindLong(25, entity.getStatus());
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(26, TaskID);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(27, TaskName);
        }
        stmt.bindLong(28, entity.getTaskType());
 
        String TimeMode = entity.getTimeMode();
        if (TimeMode != null) {
            stmt.bindString(29, TimeMode);
        }
        stmt.bindLong(30, entity.getVolume());
        // true is stored as 1L and false as 0L. readEntity turns any nonzero value back into true.
        stmt.bindLong(31, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(32, entity.getIsMusicSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TerminalBean entity) {
        // This overload binds the same values at the same positions as the DatabaseStatement one,
        // for code paths that hold the raw Android SQLiteStatement. The two must be changed in
        // step, or rows written through one path would be read back misaligned.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String AlarmChannel = entity.getAlarmChannel();
        if (AlarmChannel != null) {
            stmt.bindString(2, AlarmChannel);
        }
 
        String Brightness = entity.getBrightness();
        if (Brightness != null) {
            stmt.bindString(3, Brightness);
        }
 
        String CallCode = entity.getCallCode();
        if (CallCode != null) {
            stmt.bindString(4, CallCode);
        }
 
        String EQ0 = entity.getEQ0();
        if (EQ0 != null) {
            stmt.bindString(5, EQ0);
        }
 
        String EQ1 = entity.getEQ1();
        if (EQ1 != null) {
            stmt.bindString(6, EQ1);
        }
 
        String EQ2 = entity.getEQ2();
        if (EQ2 != null) {
            stmt.bindString(7, EQ2);
        }
 
        String EQ3 = entity.getEQ3();
        if (EQ3 != null) {
            stmt.bindString(8, EQ3);
        }
 
        String EQ4 = entity.getEQ4();
        if (EQ4 != null) {
            stmt.bindString(9, EQ4);
        }
        stmt.bindLong(10, entity.getEightZone());
        stmt.bindLong(11, entity.getEnableFlag());
        // Same positions as the other overload: EndpointID, ordinal 11, at parameter 12.
        stmt.bindLong(12, entity.getEndpointID());
 
        String EndpointIP = entity.getEndpointIP();
        if (EndpointIP != null) {
            stmt.bindString(13, EndpointIP);
        }
 
        String EndpointName = entity.getEndpointName();
        if (EndpointName != null) {
            stmt.bindString(14, EndpointName);
        }
        stmt.bindLong(15, entity.getEndpointType());
 
        String EndpointVersion = entity.getEndpointVersion();
        if (EndpointVersion != null) {
            stmt.bindString(16, EndpointVersion);
        }
 
        String FreezeEndTime = entity.getFreezeEndTime();
        if (FreezeEndTime != null) {
            stmt.bindString(17, FreezeEndTime);
        }
 
        String FreezeStartTime = entity.getFreezeStartTime();
        if (FreezeStartTime != null) {
            stmt.bindString(18, FreezeStartTime);
        }
 
        String LightModeID = entity.getLightModeID();
        if (LightModeID != null) {
            stmt.bindString(19, LightModeID);
        }
 
        String PowerControl = entity.getPowerControl();
        if (PowerControl != null) {
            stmt.bindString(20, PowerControl);
        }
 
        String ProxyServerID = entity.getProxyServerID();
        if (ProxyServerID != null) {
            stmt.bindString(21, ProxyServerID);
        }
 
        String ProxyServerIP = entity.getProxyServerIP();
        if (ProxyServerIP != null) {
            stmt.bindString(22, ProxyServerIP);
        }
 
        String ProxyServerName = entity.getProxyServerName();
        if (ProxyServerName != null) {
            stmt.bindString(23, ProxyServerName);
        }
 
        String ShortOutput = entity.getShortOutput();
        if (ShortOutput != null) {
            stmt.bindString(24, ShortOutput);
        }
        stmt.bindLong(25, entity.getStatus());
 
        String TaskID = entity.getTaskID();
        if (TaskID != null) {
            stmt.bindString(26, TaskID);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(27, TaskName);
        }
        stmt.bindLong(28, entity.getTaskType());
 
        String TimeMode = entity.getTimeMode();
        if (TimeMode != null) {
            stmt.bindString(29, TimeMode);
        }
        stmt.bindLong(30, entity.getVolume());
        stmt.bindLong(31, entity.getIsSelected() ? 1L: 0L);
        // The last parameter is 32, matching the final column IS_MUSIC_SELECTED at ordinal 31.
        stmt.bindLong(32, entity.getIsMusicSelected() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. Without the isNull check a NULL _id would come back as 0 from
        // getLong instead of null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TerminalBean readEntity(Cursor cursor, int offset) {
        // Every column index is offset plus the Property ordinal, which lets this entity's columns
        // start anywhere in the cursor row. For example, with offset 0 EndpointIP is read from
        // column 12, and with offset 3 from column 15. Nullable columns are checked with isNull.
        // Primitive columns are read directly, because their NOT NULL constraint guarantees a
        // value.
        TerminalBean entity = new TerminalBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AlarmChannel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Brightness
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CallCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // EQ0
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // EQ1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // EQ2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // EQ3
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // EQ4
            cursor.getInt(offset + 9), // EightZone
            cursor.getInt(offset + 10), // EnableFlag
            cursor.getLong(offset + 11), // EndpointID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // EndpointIP
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // EndpointName
            cursor.getInt(offset + 14), // EndpointType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // EndpointVersion
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // FreezeEndTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FreezeStartTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // LightModeID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // PowerControl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ProxyServerID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ProxyServerIP
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // ProxyServerName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ShortOutput
            cursor.getInt(offset + 24), // Status
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // TaskID
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // TaskName
            cursor.getInt(offset + 27), // TaskType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // TimeMode
            cursor.getInt(offset + 29), // Volume
            cursor.getShort(offset + 30) != 0, // isSelected
            cursor.getShort(offset + 31) != 0 // isMusicSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TerminalBean entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // handling as the constructing overload, instead of allocating a new TerminalBean.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarmChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrightness(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEQ0(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEQ1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEQ2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEQ3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEQ4(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEightZone(cursor.getInt(offset + 9));
        entity.setEnableFlag(cursor.getInt(offset + 10));
        entity.setEndpointID(cursor.getLong(offset + 11));
        entity.setEndpointIP(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndpointName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEndpointType(cursor.getInt(offset + 14));
        entity.setEndpointVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFreezeEndTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFreezeStartTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLightModeID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPowerControl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProxyServerID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProxyServerIP(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProxyServerName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setShortOutput(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setStatus(cursor.getInt(offset + 24));
        entity.setTaskID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTaskName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTaskType(cursor.getInt(offset + 27));
        entity.setTimeMode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVolume(cursor.getInt(offset + 29));
        entity.setIsSelected(cursor.getShort(offset + 30) != 0);
        entity.setIsMusicSelected(cursor.getShort(offset + 31) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TerminalBean entity, long rowId) {
        // TerminalGreenDaoUtil sets id to EndpointID before inserting; with a null id SQLite assigns
        // one, which is copied back here.
        entity.setId(rowId);
        // The returned key is what greenDAO uses to register the entity under its new id.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TerminalBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TerminalBean entity) {
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null.
        // greenDAO's save() uses this result to choose between update (key present) and insert
        // (key null).
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports TerminalBean as mutable, which fits the setters called by the in-place
        // readEntity and by updateKeyAfterInsert.
        return true;
    }
    
}
