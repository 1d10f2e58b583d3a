/*
 * Maps TaskPriorityBean objects, which carry a task name, priority and type, to and from the
 * TASK_PRIORITY_BEAN SQLite table for greenDAO. The Properties ordinals, the column order in
 * createTable, the parameter indices in both bindValues overloads and the cursor offsets in
 * readKey and readEntity follow one order. The key is a nullable Long id in an AUTOINCREMENT _id
 * column. An entity saved with a null id receives its database-assigned id through
 * updateKeyAfterInsert.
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
 * DAO for table "TASK_PRIORITY_BEAN".
*/
public class TaskPriorityBeanDao extends AbstractDao<TaskPriorityBean, Long> {

    public static final String TABLENAME = "TASK_PRIORITY_BEAN";

    /**
     * Properties of entity TaskPriorityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a boxed Long, so an entity can exist without an id until it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskName = new Property(1, String.class, "TaskName", false, "TASK_NAME");
        public final static Property TaskPriority = new Property(2, int.class, "TaskPriority", false, "TASK_PRIORITY");
        public final static Property TaskType = new Property(3, int.class, "TaskType", false, "TASK_TYPE");
    }


    public TaskPriorityBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TaskPriorityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each new row an id larger than any it has used in this
        // table before, so ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_PRIORITY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_NAME\" TEXT," + // 1: TaskName
                "\"TASK_PRIORITY\" INTEGER NOT NULL ," + // 2: TaskPriority
                "\"TASK_TYPE\" INTEGER NOT NULL );"); // 3: TaskType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_PRIORITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskPriorityBean entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the id; a non-null id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(2, TaskName);
        }
        stmt.bindLong(3, entity.getTaskPriority());
        stmt.bindLong(4, entity.getTaskType());
    }

    /**
     * Mirrors the binding above for Android's native statement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskPriorityBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TaskName = entity.getTaskName();
        if (TaskName != null) {
            stmt.bindString(2, TaskName);
        }
        stmt.bindLong(3, entity.getTaskPriority());
        stmt.bindLong(4, entity.getTaskType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is read with a null check because the id is a nullable Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaskPriorityBean readEntity(Cursor cursor, int offset) {
        TaskPriorityBean entity = new TaskPriorityBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TaskName
            cursor.getInt(offset + 2), // TaskPriority
            cursor.getInt(offset + 3) // TaskType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskPriorityBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskPriority(cursor.getInt(offset + 2));
        entity.setTaskType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TaskPriorityBean entity, long rowId) {
        // Writes the new row id into the entity after insert; for example, a bean inserted with a
        // null id that SQLite stores as row 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskPriorityBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskPriorityBean entity) {
        // An entity counts as having a key only once its id is non-null, that is, after insert or
        // when set by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
