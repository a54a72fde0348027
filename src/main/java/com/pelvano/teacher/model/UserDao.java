/*
 * Maps User objects to and from the SQLite USER table through greenDAO's AbstractDao, keyed by the
 * callerNumber string. createTable and dropTable manage the schema. bindValues writes the fields
 * into a prepared statement at positions 1 to 7, and readKey and readEntity read them back from
 * cursor columns offset+0 to offset+6. Properties records the same ordinals. These orders and the
 * CREATE TABLE column list must all agree, so adding or moving a column means changing every one
 * of them.
 */
package com.pelvano.teacher.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 管理数据库用户类
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * createTable and dropTable spell the name as a literal 'USER' and do not use this constant,
     * so a rename has to change all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name;
         * CallerNumber is the only property with the flag set to true.
         */
        public final static Property CallerNumber = new Property(0, String.class, "callerNumber", true, "CALLER_NUMBER");
        public final static Property ImgUrl = new Property(1, String.class, "imgUrl", false, "IMG_URL");
        public final static Property NameCn = new Property(2, String.class, "nameCn", false, "NAME_CN");
        public final static Property BelongcallerNumber = new Property(3, String.class, "belongcallerNumber", false, "BELONGCALLER_NUMBER");
        public final static Property MsgNumber = new Property(4, Integer.class, "msgNumber", false, "MSG_NUMBER");
        public final static Property LastMsg = new Property(5, String.class, "lastMsg", false, "LAST_MSG");
        public final static Property LastSaveTime = new Property(6, Long.class, "lastSaveTime", false, "LAST_SAVE_TIME");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'CALLER_NUMBER' TEXT PRIMARY KEY NOT NULL ," + // 0: callerNumber
                "'IMG_URL' TEXT," + // 1: imgUrl
                "'NAME_CN' TEXT," + // 2: nameCn
                "'BELONGCALLER_NUMBER' TEXT," + // 3: belongcallerNumber
                "'MSG_NUMBER' INTEGER," + // 4: msgNumber
                "'LAST_MSG' TEXT," + // 5: lastMsg
                "'LAST_SAVE_TIME' INTEGER);"); // 6: lastSaveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused for each entity, and null fields are skipped below; clearing
        // first makes a skipped field go in as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // CALLER_NUMBER is declared NOT NULL, so saving a User whose callerNumber is null leaves
        // position 1 as NULL, and SQLite rejects the row.
        String callerNumber = entity.getCallerNumber();
        if (callerNumber != null) {
            // SQLite bind positions are 1-based, so column ordinal 0 binds at position 1 and each
            // later column at its ordinal plus one.
            stmt.bindString(1, callerNumber);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }
 
        String nameCn = entity.getNameCn();
        if (nameCn != null) {
            stmt.bindString(3, nameCn);
        }
 
        String belongcallerNumber = entity.getBelongcallerNumber();
        if (belongcallerNumber != null) {
            stmt.bindString(4, belongcallerNumber);
        }
 
        Integer msgNumber = entity.getMsgNumber();
        if (msgNumber != null) {
            // The Integer is unboxed and widened to long, because binding offers only a long form
            // for integers.
            stmt.bindLong(5, msgNumber);
        }
 
        String lastMsg = entity.getLastMsg();
        if (lastMsg != null) {
            stmt.bindString(6, lastMsg);
        }
 
        Long lastSaveTime = entity.getLastSaveTime();
        if (lastSaveTime != null) {
            stmt.bindLong(7, lastSaveTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where the User columns begin in the cursor row; a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset+i; for example, with offset 3, callerNumber
        // comes from cursor column 3 and lastSaveTime from column 9.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // callerNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameCn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // belongcallerNumber
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // msgNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMsg
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastSaveTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given object, including with null wherever the column is
        // NULL, so no old value survives the reload.
        entity.setCallerNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameCn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelongcallerNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLastMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastSaveTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the caller-supplied string, so the SQLite rowId is not needed and the
        // entity's own callerNumber is returned unchanged.
        return entity.getCallerNumber();
    }
    
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCallerNumber();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated through this DAO rather than only
        // inserted.
        return true;
    }
    
}
