/*
 * A greenDAO data-access object that maps Message objects to the MESSAGE table, which has six
 * columns and no primary key. Properties gives each column an ordinal and a name for queries, and
 * createTable and dropTable manage the table. bindValues writes an entity into a prepared
 * statement, and the two readEntity methods turn a cursor row back into one. Because the key type
 * is Void, every key hook returns null.
 */
package com.pelvano.teacher.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Void> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 match the column order in createTable and the cursor offsets in
         * readEntity, and the false flag marks none of them as a primary key.
         */
        public final static Property ImgUrl = new Property(0, String.class, "imgUrl", false, "IMG_URL");
        public final static Property CallerNumber = new Property(1, String.class, "callerNumber", false, "CALLER_NUMBER");
        public final static Property BelongcallerNumber = new Property(2, String.class, "belongcallerNumber", false, "BELONGCALLER_NUMBER");
        public final static Property MsgDetail = new Property(3, String.class, "msgDetail", false, "MSG_DETAIL");
        /**
         * Declared as Boolean but kept in an INTEGER column holding 1 or 0.
         */
        public final static Property IsCome = new Property(4, Boolean.class, "isCome", false, "IS_COME");
        public final static Property SaveTime = new Property(5, Long.class, "saveTime", false, "SAVE_TIME");
    };


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'MESSAGE' (...),
        // which does nothing if the table exists. With false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'IMG_URL' TEXT," + // 0: imgUrl
                "'CALLER_NUMBER' TEXT," + // 1: callerNumber
                "'BELONGCALLER_NUMBER' TEXT," + // 2: belongcallerNumber
                "'MSG_DETAIL' TEXT," + // 3: msgDetail
                "'IS_COME' INTEGER," + // 4: isCome
                "'SAVE_TIME' INTEGER);"); // 5: saveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Bindings are cleared first, so a null field is written as NULL instead of keeping a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            // Bind indices start at 1, so property ordinal n goes to index n + 1.
            stmt.bindString(1, imgUrl);
        }
 
        String callerNumber = entity.getCallerNumber();
        if (callerNumber != null) {
            stmt.bindString(2, callerNumber);
        }
 
        String belongcallerNumber = entity.getBelongcallerNumber();
        if (belongcallerNumber != null) {
            stmt.bindString(3, belongcallerNumber);
        }
 
        String msgDetail = entity.getMsgDetail();
        if (msgDetail != null) {
            stmt.bindString(4, msgDetail);
        }
 
        Boolean isCome = entity.getIsCome();
        if (isCome != null) {
            // true becomes 1 and false becomes 0, which readEntity turns back into a Boolean with
            // != 0.
            stmt.bindLong(5, isCome ? 1L: 0L);
        }
 
        Long saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(6, saveTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no primary key, so there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n, and a NULL column becomes a null field. For example, with offset 0 and
        // IS_COME holding 1, getShort(4) != 0 gives true.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imgUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // callerNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // belongcallerNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgDetail
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isCome
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // saveTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Uses the same mapping but overwrites an existing object, and sets to null every field
        // whose column is NULL.
        entity.setImgUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCallerNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBelongcallerNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsCome(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSaveTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Message entity, long rowId) {
        // There is no key column, so nothing from the SQLite row id is copied back into the
        // entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Message entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
}
