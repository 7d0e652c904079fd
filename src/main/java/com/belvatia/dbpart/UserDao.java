/*
 * Maps User objects to rows of the USER SQLite table for greenDAO. createTable defines fourteen
 * columns, bindValues writes an entity into a prepared statement, and the readEntity methods build
 * or refill entities from a cursor row. Unlike ChatMessage, the key is the string reg_id in column
 * 8, declared PRIMARY KEY NOT NULL. A User must therefore have reg_id set before insert, and no id
 * is generated for it. Dates are stored as epoch milliseconds and isGood as 0 or 1, and
 * Properties, createTable, bindValues and both readEntity methods share one column order.
 */
package com.belvatia.dbpart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-13 follow User's 14-argument constructor, the column order in createTable
         * and the cursor offsets in readEntity. Bind indexes are ordinal + 1.
         */
        public final static Property Signature = new Property(0, String.class, "signature", false, "SIGNATURE");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property GcmKey = new Property(3, String.class, "gcmKey", false, "GCM_KEY");
        public final static Property Age = new Property(4, Integer.class, "age", false, "AGE");
        public final static Property Vip = new Property(5, Integer.class, "vip", false, "VIP");
        public final static Property Photo = new Property(6, String.class, "photo", false, "PHOTO");
        public final static Property Score = new Property(7, Integer.class, "score", false, "SCORE");
        public final static Property Reg_id = new Property(8, String.class, "reg_id", true, "REG_ID");
        public final static Property IsGood = new Property(9, Boolean.class, "isGood", false, "IS_GOOD");
        public final static Property City = new Property(10, String.class, "city", false, "CITY");
        public final static Property DeviceId = new Property(11, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property LoginTime = new Property(12, java.util.Date.class, "loginTime", false, "LOGIN_TIME");
        public final static Property ChatTime = new Property(13, java.util.Date.class, "chatTime", false, "CHAT_TIME");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REG_ID sits in the middle of the column list, so every positional read here treats it as
        // column 8. A second plain insert with the same reg_id violates the primary-key
        // constraint, while greenDAO's insertOrReplace overwrites the row instead.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'SIGNATURE' TEXT," + // 0: signature
                "'UID' TEXT," + // 1: uid
                "'SEX' TEXT," + // 2: sex
                "'GCM_KEY' TEXT," + // 3: gcmKey
                "'AGE' INTEGER," + // 4: age
                "'VIP' INTEGER," + // 5: vip
                "'PHOTO' TEXT," + // 6: photo
                "'SCORE' INTEGER," + // 7: score
                "'REG_ID' TEXT PRIMARY KEY NOT NULL ," + // 8: reg_id
                "'IS_GOOD' INTEGER," + // 9: isGood
                "'CITY' TEXT," + // 10: city
                "'DEVICE_ID' TEXT," + // 11: deviceId
                "'LOGIN_TIME' INTEGER," + // 12: loginTime
                "'CHAT_TIME' INTEGER);"); // 13: chatTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Null fields below are left unbound, so clearing first makes them bind as NULL instead of
        // keeping values from the user bound previously.
        stmt.clearBindings();
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(1, signature);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String gcmKey = entity.getGcmKey();
        if (gcmKey != null) {
            stmt.bindString(4, gcmKey);
        }
 
        // User's getters for age, vip and score read null as 0, so those columns store 0.
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(5, age);
        }
 
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(6, vip);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(8, score);
        }
 
        // Bind position 9 is the key column. A null reg_id leaves it NULL, which the NOT NULL
        // constraint rejects, so reg_id must be set before inserting.
        String reg_id = entity.getReg_id();
        if (reg_id != null) {
            stmt.bindString(9, reg_id);
        }
 
        // True binds 1 and false binds 0. readEntity treats any non-zero value as true.
        Boolean isGood = entity.getIsGood();
        if (isGood != null) {
            stmt.bindLong(10, isGood ? 1l: 0l);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
 
        // Both date columns store epoch milliseconds and are read back with new Date(long).
        java.util.Date loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindLong(13, loginTime.getTime());
        }
 
        java.util.Date chatTime = entity.getChatTime();
        if (chatTime != null) {
            stmt.bindLong(14, chatTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 8, the same position as Reg_id's ordinal.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // isNull is checked first so a NULL column stays null in the entity. The key reg_id is the
        // ninth constructor argument, offset 8.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // signature
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gcmKey
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // vip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // photo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reg_id
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isGood
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // city
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceId
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // loginTime
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // chatTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place, for example when greenDAO refreshes a cached entity,
        // including its key from column 8.
        entity.setSignature(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGcmKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVip(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReg_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsGood(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLoginTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setChatTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the string reg_id, so the SQLite rowId from the insert is ignored.
        return entity.getReg_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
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
        // Returning true lets greenDAO update existing USER rows, which it finds by reg_id.
        return true;
    }
    
}
