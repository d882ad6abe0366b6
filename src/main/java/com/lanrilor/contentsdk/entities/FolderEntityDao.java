/*
 * Maps FolderEntity objects to rows of the FOLDER_ENTITY SQLite table for greenDAO, and maps rows
 * back to objects. Properties fixes each field's column index, and createTable declares the
 * columns in that same order. bindValues writes the fields to 1-based statement parameters, while
 * both readEntity methods read 0-based cursor columns shifted by an offset. Local ids and entity
 * types pass through the two converter fields as text, dates are stored as millisecond longs, and
 * booleans are stored as 1 or 0. The row id is the key, and updateKeyAfterInsert writes the
 * generated id back into the entity after an insert.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.FolderLocalIdConverter;
import com.lanrilor.contentsdk.enums.EntityType;

import java.util.Date;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "FOLDER_ENTITY".
*/
public class FolderEntityDao extends AbstractDao<FolderEntity, Long> {

    /**
     * The quoted table name in createTable and dropTable repeats this value, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "FOLDER_ENTITY";

    /**
     * Properties of entity FolderEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, and bind and read positions depend
         * on it; only this id property has the primary-key flag set, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalId = new Property(1, String.class, "localId", false, "LOCAL_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Link = new Property(3, String.class, "link", false, "LINK");
        public final static Property ExternalId = new Property(4, String.class, "externalId", false, "EXTERNAL_ID");
        public final static Property Parent = new Property(5, Long.class, "parent", false, "PARENT");
        public final static Property IsPrivate = new Property(6, Boolean.class, "isPrivate", false, "IS_PRIVATE");
        public final static Property FolderType = new Property(7, String.class, "folderType", false, "FOLDER_TYPE");
        public final static Property CreatedByName = new Property(8, String.class, "createdByName", false, "CREATED_BY_NAME");
        public final static Property ModifiedBy = new Property(9, String.class, "modifiedBy", false, "MODIFIED_BY");
        /**
         * Date properties sit in INTEGER columns that hold Date.getTime() milliseconds, not SQL
         * date text.
         */
        public final static Property CreatedOn = new Property(10, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property ModifiedOn = new Property(11, Date.class, "modifiedOn", false, "MODIFIED_ON");
        public final static Property RepoId = new Property(12, Long.class, "repoId", false, "REPO_ID");
        public final static Property IsShared = new Property(13, Boolean.class, "isShared", false, "IS_SHARED");
        public final static Property OwnerUserId = new Property(14, Long.class, "ownerUserId", false, "OWNER_USER_ID");
        public final static Property Permissions = new Property(15, Long.class, "permissions", false, "PERMISSIONS");
        public final static Property SyncedOn = new Property(16, Date.class, "syncedOn", false, "SYNCED_ON");
        public final static Property Etag = new Property(17, String.class, "etag", false, "ETAG");
        public final static Property LogicalPath = new Property(18, String.class, "logicalPath", false, "LOGICAL_PATH");
        /**
         * The entity's EntityType value is stored as a String, and entityTypeConverter converts it
         * in both directions.
         */
        public final static Property EntityType = new Property(19, String.class, "entityType", false, "ENTITY_TYPE");
        public final static Property HasForceDownload = new Property(20, Boolean.class, "hasForceDownload", false, "HAS_FORCE_DOWNLOAD");
        public final static Property OwnerDisplayName = new Property(21, String.class, "ownerDisplayName", false, "OWNER_DISPLAY_NAME");
    }

    /**
     * Both bindValues overloads and both readEntity methods use these converters, so the text
     * written for a local id or entity type is the text that is parsed back.
     */
    private final FolderLocalIdConverter localIdConverter = new FolderLocalIdConverter();
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();

    public FolderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor passes the DaoSession to AbstractDao along with the config.
     */
    public FolderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
    */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS ", so calling it
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties indices and the bind and read positions.
        // "_id" is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when
        // the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" TEXT," + // 1: localId
                "\"NAME\" TEXT," + // 2: name
                "\"LINK\" TEXT," + // 3: link
                "\"EXTERNAL_ID\" TEXT," + // 4: externalId
                "\"PARENT\" INTEGER," + // 5: parent
                "\"IS_PRIVATE\" INTEGER," + // 6: isPrivate
                "\"FOLDER_TYPE\" TEXT," + // 7: folderType
                "\"CREATED_BY_NAME\" TEXT," + // 8: createdByName
                "\"MODIFIED_BY\" TEXT," + // 9: modifiedBy
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"MODIFIED_ON\" INTEGER," + // 11: modifiedOn
                "\"REPO_ID\" INTEGER," + // 12: repoId
                "\"IS_SHARED\" INTEGER," + // 13: isShared
                "\"OWNER_USER_ID\" INTEGER," + // 14: ownerUserId
                "\"PERMISSIONS\" INTEGER," + // 15: permissions
                "\"SYNCED_ON\" INTEGER," + // 16: syncedOn
                "\"ETAG\" TEXT," + // 17: etag
                "\"LOGICAL_PATH\" TEXT," + // 18: logicalPath
                "\"ENTITY_TYPE\" TEXT," + // 19: entityType
                "\"HAS_FORCE_DOWNLOAD\" INTEGER," + // 20: hasForceDownload
                "\"OWNER_DISPLAY_NAME\" TEXT);"); // 21: ownerDisplayName
    }

    /**
     * Drops the underlying database table.
    */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, FolderEntity entity) {
        // Clearing first resets every parameter to NULL. Each field skipped below for being null
        // is therefore stored as NULL, not as a value left over from the previous entity bound to
        // a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the row id that
        // updateKeyAfterInsert later copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        FolderLocalId localId = entity.getLocalId();
        if (localId != null) {
            // Parameter numbers are the Properties index plus one; here localId (index 1) goes to
            // parameter 2 as the converter's string form.
            stmt.bindString(2, localIdConverter.convertToDatabaseValue(localId));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String externalId = entity.getExternalId();
        if (externalId != null) {
            stmt.bindString(5, externalId);
        }
 
        stmt.bindLong(6, entity.getParent());
 
        // Booleans are stored as 1L or 0L; readEntity turns any nonzero value back into true.
        Long isPrivate = entity.getIsPrivate() ? 1L : 0L;
        stmt.bindLong(7, isPrivate);
 
        String folderType = entity.getFolderType();
        if (folderType != null) {
            stmt.bindString(8, folderType);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(9, createdByName);
        }
 
        String modifiedBy = entity.getModifiedBy();
        if (modifiedBy != null) {
            stmt.bindString(10, modifiedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // The stored value is milliseconds since the epoch, which readEntity turns back into a
            // Date with new Date(long).
            stmt.bindLong(11, createdOn.getTime());
        }
 
        Date modifiedOn = entity.getModifiedOn();
        if (modifiedOn != null) {
            stmt.bindLong(12, modifiedOn.getTime());
        }
 
        stmt.bindLong(13, entity.getRepoId());
 
        Long isShared = entity.getIsShared() ? 1L : 0L;
        stmt.bindLong(14, isShared);
 
        stmt.bindLong(15, entity.getOwnerUserId());
 
        stmt.bindLong(16, entity.getPermissions());
 
        Date syncedOn = entity.getSyncedOn();
        if (syncedOn != null) {
            stmt.bindLong(17, syncedOn.getTime());
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(18, etag);
        }
 
        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(19, logicalPath);
        }
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            // The converter's string for the EntityType goes into ENTITY_TYPE; a null type leaves
            // the column NULL.
            stmt.bindString(20, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        Boolean hasForceDownload = entity.getHasForceDownload();
        if (hasForceDownload != null) {
            // Unlike the isPrivate and isShared lines above, this boolean is checked for null, and
            // a null value leaves HAS_FORCE_DOWNLOAD NULL, which readEntity reads back as null.
            stmt.bindLong(21, hasForceDownload ? 1L: 0L);
        }
 
        String ownerDisplayName = entity.getOwnerDisplayName();
        if (ownerDisplayName != null) {
            stmt.bindString(22, ownerDisplayName);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FolderEntity entity) {
        // This overload binds the same values to Android's SQLiteStatement, so any column change
        // must be made in both bindValues methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        FolderLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localIdConverter.convertToDatabaseValue(localId));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(4, link);
        }
 
        String externalId = entity.getExternalId();
        if (externalId != null) {
            stmt.bindString(5, externalId);
        }
 
        stmt.bindLong(6, entity.getParent());
 
        Long isPrivate = entity.getIsPrivate() ? 1L : 0L;
        stmt.bindLong(7, isPrivate);
 
        String folderType = entity.getFolderType();
        if (folderType != null) {
            stmt.bindString(8, folderType);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(9, createdByName);
        }
 
        String modifiedBy = entity.getModifiedBy();
        if (modifiedBy != null) {
            stmt.bindString(10, modifiedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        Date modifiedOn = entity.getModifiedOn();
        if (modifiedOn != null) {
            stmt.bindLong(12, modifiedOn.getTime());
        }
 
        stmt.bindLong(13, entity.getRepoId());
 
        Long isShared = entity.getIsShared() ? 1L : 0L;
        stmt.bindLong(14, isShared);
 
        stmt.bindLong(15, entity.getOwnerUserId());
 
        stmt.bindLong(16, entity.getPermissions());
 
        Date syncedOn = entity.getSyncedOn();
        if (syncedOn != null) {
            stmt.bindLong(17, syncedOn.getTime());
        }
 
        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(18, etag);
        }
 
        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(19, logicalPath);
        }
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(20, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        Boolean hasForceDownload = entity.getHasForceDownload();
        if (hasForceDownload != null) {
            stmt.bindLong(21, hasForceDownload ? 1L: 0L);
        }
 
        String ownerDisplayName = entity.getOwnerDisplayName();
        if (ownerDisplayName != null) {
            stmt.bindString(22, ownerDisplayName);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL "_id" yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public FolderEntity readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a cursor row, and column
        // offset + i matches Properties index i. Every NULL column becomes a null constructor
        // argument.
        FolderEntity entity = new FolderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // externalId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // parent
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isPrivate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // folderType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdByName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // modifiedBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createdOn
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // modifiedOn
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // repoId
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isShared
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // ownerUserId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // permissions
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // syncedOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // etag
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // logicalPath
            cursor.isNull(offset + 19) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 19)), // entityType
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // hasForceDownload
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // ownerDisplayName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FolderEntity entity, int offset) {
        // This method refreshes an existing instance in place, using the same column mapping and
        // null handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExternalId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParent(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsPrivate(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFolderType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedByName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModifiedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setModifiedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setRepoId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIsShared(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOwnerUserId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setPermissions(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSyncedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setEtag(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLogicalPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEntityType(cursor.isNull(offset + 19) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setHasForceDownload(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setOwnerDisplayName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FolderEntity entity) {
        // A null entity yields a null key here instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FolderEntity entity) {
        // The result becomes true once an id has been set, for example by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place.
        return true;
    }
    
    /** @inheritdoc */
    @SuppressWarnings("unchecked")
    @Override
    public final Long updateKeyAfterInsert(FolderEntity entity, long rowId) {
        // The rowId SQLite generated is stored in the entity, so later updates and deletes through
        // this DAO find the row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

}
