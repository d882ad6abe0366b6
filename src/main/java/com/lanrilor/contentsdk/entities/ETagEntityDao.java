/*
 * Maps ETagEntity to the ETAG_ENTITY table, which has three nullable columns and no primary key.
 * The key type is Void, so readKey, getKey and updateKeyAfterInsert each return null and hasKey
 * returns false. Rows are written by binding the fields in column order and read back by cursor
 * offsets in that same order.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ETAG_ENTITY".
*/
public class ETagEntityDao extends AbstractDao<ETagEntity, Void> {

    public static final String TABLENAME = "ETAG_ENTITY";

    /**
     * Properties of entity ETagEntity.
     */
    public static class Properties {
        public final static Property HashCode = new Property(0, Long.class, "hashCode", false, "HASH_CODE");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property Etag = new Property(2, String.class, "etag", false, "ETAG");
    }


    public ETagEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ETagEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so several rows may hold the same HASH_CODE
        // or URI.
        db.execSQL("CREATE TABLE " + constraint + "\"ETAG_ENTITY\" (" +
                "\"HASH_CODE\" INTEGER," + // 0: hashCode
                "\"URI\" TEXT," + // 1: uri
                "\"ETAG\" TEXT);"); // 2: etag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ETAG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ETagEntity entity) {
        // Clearing first leaves any parameter skipped below as NULL, so a null uri or etag does
        // not keep a value bound for an earlier entity.
        stmt.clearBindings();
 
        // Parameter indexes are the Properties ordinals plus one: 1 HASH_CODE, 2 URI, 3 ETAG.
        stmt.bindLong(1, entity.getHashCode());
 
        String uri = entity.getUri();
        // A null uri is left unbound, so the column is stored as SQL NULL.
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(3, etag);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload for the platform statement type; the two must
     * stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ETagEntity entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getHashCode());
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(3, etag);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ETagEntity readEntity(Cursor cursor, int offset) {
        // Offsets follow column order, 0 hashCode, 1 uri, 2 etag; a NULL column becomes a null
        // field.
        ETagEntity entity = new ETagEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hashCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // etag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ETagEntity entity, int offset) {
        entity.setHashCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEtag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The insert row id is not written back to the entity, since the entity has no key field.
     */
    @Override
    public final Void updateKeyAfterInsert(ETagEntity entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(ETagEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ETagEntity entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
