/*
 * Maps InfoNotifyEntity objects to and from rows of INFO_NOTIFY_ENTITY for greenDAO's AbstractDao.
 * The column order set in createTable fixes three numbering schemes that must stay in step: the
 * Property ordinals 0–5, the 1-based bind indexes 1–6 in bindValues, and the cursor positions
 * offset+0 to offset+5 in readEntity. On insert, bindValues fills the statement and a null id
 * leaves _id to SQLite. updateKeyAfterInsert then writes the new row id back, so later updates and
 * deletes find the row through getKey.
 */
package com.qualarex.brucezh.nmc.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "INFO_NOTIFY_ENTITY".
*/
public class InfoNotifyEntityDao extends AbstractDao<InfoNotifyEntity, Long> {

    /**
     * createTable and dropTable spell out the same name in their own SQL, so a rename must change
     * all three places.
     */
    public static final String TABLENAME = "INFO_NOTIFY_ENTITY";

    /**
     * Properties of entity InfoNotifyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the row and in readEntity; Id is the
         * primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, matching the NOT NULL column, so it is read without an isNull check.
         */
        public final static Property NotificationId = new Property(1, int.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
    }


    public InfoNotifyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the order bindValues binds (index + 1) and readEntity reads
        // (offset + index).
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_NOTIFY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTIFICATION_ID\" INTEGER NOT NULL ," + // 1: notificationId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"TIME\" TEXT," + // 4: time
                "\"EXTRA\" TEXT);"); // 5: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_NOTIFY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoNotifyEntity entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a value from the
        // previous entity out of a reused statement; unbound parameters go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound (NULL), and the AUTOINCREMENT primary key then gets a
            // fresh row id.
            stmt.bindLong(1, id);
        }
        // Always bound, as a primitive has no null; an unset notificationId is stored as 0.
        stmt.bindLong(2, entity.getNotificationId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoNotifyEntity entity) {
        // Same binding as the DatabaseStatement overload above, for a plain SQLiteStatement; the
        // two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNotificationId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InfoNotifyEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; each nullable column maps SQL NULL to a Java null.
        InfoNotifyEntity entity = new InfoNotifyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // notificationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InfoNotifyEntity entity, int offset) {
        // Fills an existing instance in place from the same column positions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotificationId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InfoNotifyEntity entity, long rowId) {
        // Writes the new row id into the entity, so it now has a key and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InfoNotifyEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InfoNotifyEntity entity) {
        // Unlike getKey, this needs a non-null entity; it is true only once an id is set or
        // assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao's update operations on this table.
        return true;
    }
    
}
