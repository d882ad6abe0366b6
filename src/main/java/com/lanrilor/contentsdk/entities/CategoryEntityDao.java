/*
 * Maps CategoryEntity objects to rows of the CATEGORY_ENTITY table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates and loads categories. Three places share one
 * column order and must change together: the ordinals in Properties, the column list in
 * createTable, and the bind and read methods, where column n is bound at statement index n+1 and
 * read at cursor offset+n. The local id and the entity type are stored as TEXT through the two
 * converters, and the sub category flag as INTEGER 0 or 1. The key is the row id, which an insert
 * writes back into the entity.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.CategoryLocalIdConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.enums.EntityType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATEGORY_ENTITY".
*/
public class CategoryEntityDao extends AbstractDao<CategoryEntity, Long> {

    public static final String TABLENAME = "CATEGORY_ENTITY";

    /**
     * Properties of entity CategoryEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, the same number readEntity adds to the
         * offset; true marks Id as the primary key, kept in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the column holds the text that CategoryLocalIdConverter makes
         * of a CategoryLocalId, not the object the entity keeps.
         */
        public final static Property LocalId = new Property(1, String.class, "localId", false, "LOCAL_ID");
        public final static Property ParentCategoryId = new Property(2, Long.class, "parentCategoryId", false, "PARENT_CATEGORY_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property HasSubCategories = new Property(4, Boolean.class, "hasSubCategories", false, "HAS_SUB_CATEGORIES");
        public final static Property Etag = new Property(5, String.class, "etag", false, "ETAG");
        public final static Property LogicalPath = new Property(6, String.class, "logicalPath", false, "LOGICAL_PATH");
        /**
         * Also a String column; EntityTypeConverter turns the EntityType into this text and back.
         */
        public final static Property EntityType = new Property(7, String.class, "entityType", false, "ENTITY_TYPE");
    }

    /**
     * One converter of each kind serves both directions, so the text written by bindValues is the
     * text readEntity parses back.
     */
    private final CategoryLocalIdConverter localIdConverter = new CategoryLocalIdConverter();
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();

    public CategoryEntityDao(DaoConfig config) {
        super(config);
    }

    public CategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
    */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space is needed because the prefix is joined straight onto the quoted table
        // name; with IF NOT EXISTS a table that is already there is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; as SQLite's INTEGER PRIMARY KEY it stands for the row id, so
        // a row inserted without an id gets a new one, while every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" TEXT," + // 1: localId
                "\"PARENT_CATEGORY_ID\" INTEGER," + // 2: parentCategoryId
                "\"NAME\" TEXT," + // 3: name
                "\"HAS_SUB_CATEGORIES\" INTEGER," + // 4: hasSubCategories
                "\"ETAG\" TEXT," + // 5: etag
                "\"LOGICAL_PATH\" TEXT," + // 6: logicalPath
                "\"ENTITY_TYPE\" TEXT);"); // 7: entityType
    }

    /**
     * Drops the underlying database table.
    */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        // The statement is reused for many entities; clearing first makes a field skipped below
        // because it is null end up NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so the column with ordinal 0 is bound at 1; an entity
            // without id leaves it NULL and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }

        CategoryLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localIdConverter.convertToDatabaseValue(localId));
        }

        // The parent id is a primitive and is always bound: a top category writes 0, never NULL.
        stmt.bindLong(3, entity.getParentCategoryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        // Stored as 1 for true and 0 for false, the values readEntity compares against 0.
        stmt.bindLong(5, entity.getHasSubCategories() ? 1L : 0L);

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(6, etag);
        }

        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(7, logicalPath);
        }

        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            // A null entity type is not bound, so the column stays NULL and reads back as null.
            stmt.bindString(8, entityTypeConverter.convertToDatabaseValue(entityType));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        // Must write the same columns to the same indexes as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        CategoryLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localIdConverter.convertToDatabaseValue(localId));
        }

        stmt.bindLong(3, entity.getParentCategoryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        stmt.bindLong(5, entity.getHasSubCategories() ? 1L : 0L);

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(6, etag);
        }

        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(7, logicalPath);
        }

        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(8, entityTypeConverter.convertToDatabaseValue(entityType));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column at which this table's columns begin, so the key is read
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        // NULL columns are passed as null; the full constructor turns a null parent into 0 and a
        // null flag into false, and a NULL local id stays null rather than getting the random UUID
        // the no-argument constructor assigns.
        CategoryEntity entity = new CategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)), // localId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentCategoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasSubCategories
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // etag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logicalPath
            cursor.isNull(offset + 7) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)) // entityType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // Refreshes an existing entity in place; for the parent and the flag it substitutes 0L and
        // false itself, since these setters take primitives and unboxing a null would throw
        // NullPointerException.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setParentCategoryId(cursor.isNull(offset + 2) ? 0L : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasSubCategories(!cursor.isNull(offset + 4) && cursor.getShort(offset + 4) != 0);
        entity.setEtag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogicalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEntityType(cursor.isNull(offset + 7) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
    }

    @Override
    public Long getKey(CategoryEntity entity) {
        // A null entity yields a null key here, whereas hasKey below reads the id directly and so
        // expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CategoryEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // True lets greenDAO write back into the entity, as updateKeyAfterInsert does with the new
        // id.
        return true;
    }

    @Override
    public final Long updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key, so a
        // category inserted without an id leaves the insert with one.
        entity.setId(rowId);
        return rowId;
    }

}
