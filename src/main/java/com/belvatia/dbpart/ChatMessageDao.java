/*
 * Maps ChatMessage objects to rows of the CHAT_MESSAGE SQLite table for greenDAO. createTable
 * defines eleven columns, bindValues writes an entity into a prepared insert or update statement,
 * and the two readEntity methods build or refill an entity from a cursor row. All of these share
 * one column order, so adding or moving a field means changing Properties, createTable, bindValues
 * and both readEntity methods together. The Long _id is the key, and after an insert the generated
 * row id is written back into the entity. Dates are stored as epoch milliseconds and booleans as 0
 * or 1.
 */
package com.belvatia.dbpart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-10 follow ChatMessage's 11-argument constructor, the column order in
         * createTable and the cursor offsets in readEntity. Bind indexes are ordinal + 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property AddTime = new Property(2, java.util.Date.class, "addTime", false, "ADD_TIME");
        public final static Property ReadState = new Property(3, Integer.class, "readState", false, "READ_STATE");
        public final static Property SendType = new Property(4, Integer.class, "sendType", false, "SEND_TYPE");
        public final static Property SendState = new Property(5, Integer.class, "sendState", false, "SEND_STATE");
        public final static Property FilePath = new Property(6, String.class, "filePath", false, "FILE_PATH");
        public final static Property IsCanLook = new Property(7, Boolean.class, "isCanLook", false, "IS_CAN_LOOK");
        public final static Property Reg_id_my = new Property(8, String.class, "reg_id_my", false, "REG_ID_MY");
        public final static Property Reg_id_he = new Property(9, String.class, "reg_id_he", false, "REG_ID_HE");
        public final static Property Mark = new Property(10, String.class, "mark", false, "MARK");
    };


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an id cached in the
        // identity scope never names a newer message.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, IF NOT EXISTS is added, so running this on a database that
        // already has the table does nothing instead of failing with an SQL error.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'CONTENT' TEXT," + // 1: content
                "'ADD_TIME' INTEGER," + // 2: addTime
                "'READ_STATE' INTEGER," + // 3: readState
                "'SEND_TYPE' INTEGER," + // 4: sendType
                "'SEND_STATE' INTEGER," + // 5: sendState
                "'FILE_PATH' TEXT," + // 6: filePath
                "'IS_CAN_LOOK' INTEGER," + // 7: isCanLook
                "'REG_ID_MY' TEXT," + // 8: reg_id_my
                "'REG_ID_HE' TEXT," + // 9: reg_id_he
                "'MARK' TEXT);"); // 10: mark
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // The statement is reused, and a null field is simply left unbound. Clearing first makes
        // such a field bind as NULL instead of keeping the value from the previous entity.
        stmt.clearBindings();
 
        // A null _id binds as NULL, so SQLite picks the next id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        // Stored as the Date's epoch milliseconds, and readEntity rebuilds it with new Date(long).
        // For example, a Date of 1000 ms is stored as 1000 and read back as the same instant.
        java.util.Date addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(3, addTime.getTime());
        }
 
        Integer readState = entity.getReadState();
        if (readState != null) {
            stmt.bindLong(4, readState);
        }
 
        Integer sendType = entity.getSendType();
        if (sendType != null) {
            stmt.bindLong(5, sendType);
        }
 
        // getSendState reads null as 1, so an unset state is stored as 1.
        Integer sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindLong(6, sendState);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(7, filePath);
        }
 
        // True binds 1 and false binds 0. readEntity reads any non-zero value back as true.
        Boolean isCanLook = entity.getIsCanLook();
        if (isCanLook != null) {
            stmt.bindLong(8, isCanLook ? 1l: 0l);
        }
 
        String reg_id_my = entity.getReg_id_my();
        if (reg_id_my != null) {
            stmt.bindString(9, reg_id_my);
        }
 
        String reg_id_he = entity.getReg_id_he();
        if (reg_id_he != null) {
            stmt.bindString(10, reg_id_he);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is where those columns start in
        // the cursor, which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter, so a NULL column reaches the entity as null rather
        // than whatever the numeric getter returns for it.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // addTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // readState
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sendType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sendState
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // filePath
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isCanLook
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reg_id_my
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reg_id_he
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // mark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refills an existing instance in place, for example when greenDAO refreshes a cached
        // entity. It uses the same null handling and column positions as the constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setReadState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSendType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSendState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFilePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCanLook(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setReg_id_my(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReg_id_he(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // The new row's id is written back, so later update and delete calls find the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update on ChatMessage rows.
        return true;
    }
    
}
