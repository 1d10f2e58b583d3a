/*
 * Stores UserInfoBean login records in the USER_INFO_BEAN table through greenDAO's AbstractDao,
 * keyed by a nullable Long in the "_id" column. Binding and reading share one column order: id,
 * LogicServerID, LoginUserID, UserAccount, UserPassword, UserHeadAddress. That order is fixed by
 * the Properties ordinals and the CREATE TABLE statement, so a change to one must be made in all
 * of them. After an insert the assigned row id is written back into the entity.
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
 * DAO for table "USER_INFO_BEAN".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, Long> {

    /**
     * DaoConfig reads this by reflection, so it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Bind positions are these ordinals plus one. For example, UserAccount has ordinal 3 and
         * is bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LogicServerID = new Property(1, int.class, "LogicServerID", false, "LOGIC_SERVER_ID");
        public final static Property LoginUserID = new Property(2, int.class, "LoginUserID", false, "LOGIN_USER_ID");
        public final static Property UserAccount = new Property(3, String.class, "UserAccount", false, "USER_ACCOUNT");
        public final static Property UserPassword = new Property(4, String.class, "UserPassword", false, "USER_PASSWORD");
        public final static Property UserHeadAddress = new Property(5, String.class, "UserHeadAddress", false, "USER_HEAD_ADDRESS");
    }


    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation against an existing table a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two NOT NULL INTEGER columns back the primitive int fields. The three TEXT columns
        // accept NULL for String fields that are unset.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIC_SERVER_ID\" INTEGER NOT NULL ," + // 1: LogicServerID
                "\"LOGIN_USER_ID\" INTEGER NOT NULL ," + // 2: LoginUserID
                "\"USER_ACCOUNT\" TEXT," + // 3: UserAccount
                "\"USER_PASSWORD\" TEXT," + // 4: UserPassword
                "\"USER_HEAD_ADDRESS\" TEXT);"); // 5: UserHeadAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // The statement is reused and null strings are skipped, so clearing first makes a skipped
        // parameter NULL instead of the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int IDs are always bound, so a user built with the no-argument constructor stores 0
        // for both.
        stmt.bindLong(2, entity.getLogicServerID());
        stmt.bindLong(3, entity.getLoginUserID());
 
        String UserAccount = entity.getUserAccount();
        if (UserAccount != null) {
            stmt.bindString(4, UserAccount);
        }
 
        String UserPassword = entity.getUserPassword();
        if (UserPassword != null) {
            stmt.bindString(5, UserPassword);
        }
 
        // With no head image chosen, parameter 6 stays NULL, and readEntity returns null for it.
        String UserHeadAddress = entity.getUserHeadAddress();
        if (UserHeadAddress != null) {
            stmt.bindString(6, UserHeadAddress);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Must bind the same values at the same positions as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLogicServerID());
        stmt.bindLong(3, entity.getLoginUserID());
 
        String UserAccount = entity.getUserAccount();
        if (UserAccount != null) {
            stmt.bindString(4, UserAccount);
        }
 
        String UserPassword = entity.getUserPassword();
        if (UserPassword != null) {
            stmt.bindString(5, UserPassword);
        }
 
        String UserHeadAddress = entity.getUserHeadAddress();
        if (UserHeadAddress != null) {
            stmt.bindString(6, UserHeadAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull keeps a NULL key as null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Column indexes are offset plus ordinal. For example, with offset 2 LoginUserID is read
        // from column 4. The int columns skip the null check because of their NOT NULL constraint.
        UserInfoBean entity = new UserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // LogicServerID
            cursor.getInt(offset + 2), // LoginUserID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserAccount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserPassword
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // UserHeadAddress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogicServerID(cursor.getInt(offset + 1));
        entity.setLoginUserID(cursor.getInt(offset + 2));
        entity.setUserAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserHeadAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Rows are inserted with a null id; the assigned id is kept so update() finds the row by key.
        entity.setId(rowId);
        // The returned key is what greenDAO uses to register the entity under its new id.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Dereferences the entity directly, so it must be non-null. save() inserts when this is
        // false and updates when it is true.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports UserInfoBean as mutable, which fits the setters called during in-place reads and
        // after insert.
        return true;
    }
    
}
