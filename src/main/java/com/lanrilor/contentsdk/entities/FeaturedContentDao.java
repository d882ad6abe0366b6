/*
 * Maps FeaturedContent to the FEATURED_CONTENT table, keyed by a Long in the _id column. On
 * insert, a null id leaves _id unbound, SQLite assigns the row id, and updateKeyAfterInsert writes
 * that id back into the entity. Reads rebuild entities by cursor offsets that follow the column
 * order of Properties.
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
 * DAO for table "FEATURED_CONTENT".
 */
public class FeaturedContentDao extends AbstractDao<FeaturedContent, Long> {

    public static final String TABLENAME = "FEATURED_CONTENT";

    /**
     * Properties of entity FeaturedContent.
     */
    public static class Properties {
        /**
         * The ordinal gives the cursor offset and is one less than the bind index; true marks this
         * as the primary-key property.
         */
        public final static Property FeaturedContentId = new Property(0, Long.class, "featuredContentId", true, "_id");
        public final static Property ShortcutType = new Property(1, int.class, "shortcutType", false, "SHORTCUT_TYPE");
        public final static Property Order = new Property(2, int.class, "order", false, "ORDER");
    }


    public FeaturedContentDao(DaoConfig config) {
        super(config);
    }

    public FeaturedContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column is the table's rowid. ORDER is quoted because it
        // is also an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: featuredContentId
                "\"SHORTCUT_TYPE\" INTEGER NOT NULL ," + // 1: shortcutType
                "\"ORDER\" INTEGER NOT NULL );"); // 2: order
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, FeaturedContent entity) {
        stmt.clearBindings();

        Long id = entity.getFeaturedContentId();
        // A null id is left unbound, so SQLite picks the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are always bound, which the NOT NULL columns require.
        stmt.bindLong(2, entity.getShortcutType());
        stmt.bindLong(3, entity.getOrder());
    }

    /**
     * Same binding as the DatabaseStatement overload; keep both identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FeaturedContent entity) {
        stmt.clearBindings();

        Long id = entity.getFeaturedContentId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShortcutType());
        stmt.bindLong(3, entity.getOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, which means the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeaturedContent readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read with getInt and no isNull check; only the id may be null.
        FeaturedContent entity = new FeaturedContent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // featuredContentId
                cursor.getInt(offset + 1), // shortcutType
                cursor.getInt(offset + 2) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeaturedContent entity, int offset) {
        entity.setFeaturedContentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShortcutType(cursor.getInt(offset + 1));
        entity.setOrder(cursor.getInt(offset + 2));
    }

    @Override
    public Long getKey(FeaturedContent entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument.
        if (entity != null) {
            return entity.getFeaturedContentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeaturedContent entity) {
        return entity.getFeaturedContentId() != null;
    }

    /**
     * Example: inserting an entity with a null id that SQLite stores as rowid 5 sets its id to 5
     * and returns 5 as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(FeaturedContent entity, long rowId) {
        entity.setFeaturedContentId(rowId);
        return rowId;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
