/*
 * Maps Chat_Info objects to the CHAT__INFO SQLite table through greenDAO, using reg_id as a text
 * primary key. The Properties indexes set both the column order in createTable and the cursor
 * positions used when reading. bindValues writes an entity into a prepared statement, and the
 * readEntity variants build or refill an entity from a cursor row starting at a given offset.
 * DaoSession constructs it with a per-session config.
 */
package com.belvatia.dbpart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT__INFO".
*/
public class Chat_InfoDao extends AbstractDao<Chat_Info, String> {

    public static final String TABLENAME = "CHAT__INFO";

    /**
     * Properties of entity Chat_Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Cursor reads use offset plus this ordinal, and
         * bindValues uses this ordinal plus one.
         */
        public final static Property Kik = new Property(0, String.class, "kik", false, "KIK");
        public final static Property Bbm = new Property(1, String.class, "bbm", false, "BBM");
        public final static Property Whatsapp = new Property(2, String.class, "whatsapp", false, "WHATSAPP");
        public final static Property Snapchat = new Property(3, String.class, "snapchat", false, "SNAPCHAT");
        /**
         * true marks reg_id as the primary key, matching TEXT PRIMARY KEY NOT NULL in createTable.
         */
        public final static Property Reg_id = new Property(4, String.class, "reg_id", true, "REG_ID");
    };


    public Chat_InfoDao(DaoConfig config) {
        super(config);
    }
    
    public Chat_InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as is. DBManager's onUpgrade relies on
        // this when it creates all tables again.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT__INFO' (" + //
                "'KIK' TEXT," + // 0: kik
                "'BBM' TEXT," + // 1: bbm
                "'WHATSAPP' TEXT," + // 2: whatsapp
                "'SNAPCHAT' TEXT," + // 3: snapchat
                "'REG_ID' TEXT PRIMARY KEY NOT NULL );"); // 4: reg_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT__INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chat_Info entity) {
        // Null fields are skipped below and not bound, so clearing first makes them go in as NULL
        // instead of keeping a value from the last entity bound.
        stmt.clearBindings();
 
        String kik = entity.getKik();
        if (kik != null) {
            // SQLite bind indexes start at 1, so kik (ordinal 0) goes to slot 1 and reg_id
            // (ordinal 4) goes to slot 5.
            stmt.bindString(1, kik);
        }
 
        String bbm = entity.getBbm();
        if (bbm != null) {
            stmt.bindString(2, bbm);
        }
 
        String whatsapp = entity.getWhatsapp();
        if (whatsapp != null) {
            stmt.bindString(3, whatsapp);
        }
 
        String snapchat = entity.getSnapchat();
        if (snapchat != null) {
            stmt.bindString(4, snapchat);
        }
 
        String reg_id = entity.getReg_id();
        if (reg_id != null) {
            stmt.bindString(5, reg_id);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fifth column of this entity's block. For example, with offset 0 it reads
        // cursor column 4.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public Chat_Info readEntity(Cursor cursor, int offset) {
        // This reads columns in Properties order, and a NULL column becomes a null field.
        Chat_Info entity = new Chat_Info( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // kik
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bbm
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // whatsapp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // snapchat
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reg_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chat_Info entity, int offset) {
        // This refills an existing instance in place with the same column mapping as the
        // constructor path.
        entity.setKik(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBbm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWhatsapp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSnapchat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReg_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Chat_Info entity, long rowId) {
        // The key is the text reg_id, not the SQLite rowid, so rowId is ignored and the entity's
        // own reg_id is returned.
        return entity.getReg_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Chat_Info entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getReg_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update and insertOrReplace change existing rows, which DBManager's
        // updateUser and updateChatMessage use.
        return true;
    }
    
}
