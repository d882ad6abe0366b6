/*
 * Maps CategoryFileEntityMapping objects to rows of the CATEGORY_FILE_ENTITY_MAPPING table for
 * greenDAO's AbstractDao. The table has three INTEGER columns in one fixed order shared by
 * Properties, createTable and the bind and read methods: column n is bound at statement index n+1
 * and read at cursor offset+n. All three values are nullable Longs, bound only when set, and the
 * key is the row id that an insert writes back into the mapping.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_FILE_ENTITY_MAPPING".
*/
public class CategoryFileEntityMappingDao extends AbstractDao<CategoryFileEntityMapping, Long> {

    public static final String TABLENAME = "CATEGORY_FILE_ENTITY_MAPPING";

    /**
     * Properties of entity CategoryFileEntityMapping.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, matching offset + n in readEntity; true
         * marks Id as the primary key in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property FileId = new Property(2, Long.class, "fileId", false, "FILE_ID");
    }

    public CategoryFileEntityMappingDao(DaoConfig config) {
        super(config);
    }

    public CategoryFileEntityMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
    */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space is required because the prefix is joined straight onto the quoted
        // table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id stands for SQLite's row id; the category and file columns
        // carry no constraint, so NULL values and repeated pairs are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_FILE_ENTITY_MAPPING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"FILE_ID\" INTEGER);"); // 2: fileId
    }

    /**
     * Drops the underlying database table.
    */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_FILE_ENTITY_MAPPING\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CategoryFileEntityMapping entity) {
        // Clearing first makes a null field skipped below end up NULL instead of keeping the value
        // of the entity bound before on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the column with ordinal 0; a mapping without id leaves it NULL, so SQLite
            // assigns a new row id.
            stmt.bindLong(1, id);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(3, fileId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CategoryFileEntityMapping entity) {
        // Must write the same columns to the same indexes as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }

        Long fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindLong(3, fileId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this table's columns start, so the key is at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryFileEntityMapping readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, since the constructor and setters take boxed
        // Longs.
        CategoryFileEntityMapping entity = new CategoryFileEntityMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // fileId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryFileEntityMapping entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public Long getKey(CategoryFileEntityMapping entity) {
        // A null mapping gives a null key, while hasKey below reads the id directly and so expects
        // a non-null mapping.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryFileEntityMapping entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final Long updateKeyAfterInsert(CategoryFileEntityMapping entity, long rowId) {
        // Writes the row id SQLite assigned back into the mapping, so one inserted without an id
        // can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

}
