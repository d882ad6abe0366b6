/*
 * Maps TransferEntity objects to rows of the TRANSFER_ENTITY table and back, by plugging into
 * greenDAO's AbstractDao. On the write path, bindValues fills statement parameters 1 to 25, using
 * the converter fields to turn object and enum values into INTEGER or TEXT. On the read path,
 * readEntity pulls the same 25 columns from a cursor and runs the converters in reverse. The _id
 * column is the key, and updateKeyAfterInsert copies the inserted row id back into the entity.
 * Four orderings must stay in step: the Properties ordinals, the column order in createTable, the
 * bind indexes (ordinal plus one) and the cursor offsets (ordinal).
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepoTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryCredentialsConverter;
import com.lanrilor.contentsdk.entities.typeConverter.StatusReasonConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferOperationTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferSettingsConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferStatusConverter;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferSettings;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.lanrilor.contentsdk.transfers.models.StatusReason;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TRANSFER_ENTITY".
 */
public class TransferEntityDao extends AbstractDao<TransferEntity, Long> {

    /**
     * Must match the table name written literally into the createTable and dropTable SQL below;
     * changing one without the others points queries at a different table.
     */
    public static final String TABLENAME = "TRANSFER_ENTITY";

    /**
     * Properties of entity TransferEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the cursor offset in readEntity and one less than the bind index in
         * bindValues. Id is the only property marked as primary key, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, Long.class, "contentId", false, "CONTENT_ID");
        public final static Property LocalId = new Property(2, String.class, "localId", false, "LOCAL_ID");
        /**
         * Priority, Operation, Status and Reason hold enum or model values on the entity, but are
         * declared Integer here because their converters store them as whole numbers, bound with
         * bindLong and read back with getInt.
         */
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
        public final static Property Operation = new Property(4, Integer.class, "operation", false, "OPERATION");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        /**
         * Every property declared with a primitive class (int, long, boolean) corresponds to a NOT
         * NULL column in createTable. These are the only ones bound and read without a null check.
         */
        public final static Property PercentageCompletion = new Property(6, int.class, "percentageCompletion", false, "PERCENTAGE_COMPLETION");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        /**
         * RepoType, TransferSettings, RepositoryCredentials, EntityType and LocalId are declared
         * as String because their converters turn them into TEXT.
         */
        public final static Property RepoType = new Property(9, String.class, "repoType", false, "REPO_TYPE");
        public final static Property RepositoryId = new Property(10, long.class, "repositoryId", false, "REPOSITORY_ID");
        public final static Property LogicalFilePath = new Property(11, String.class, "logicalFilePath", false, "LOGICAL_FILE_PATH");
        public final static Property FolderID = new Property(12, long.class, "folderID", false, "FOLDER_ID");
        public final static Property Reason = new Property(13, Integer.class, "reason", false, "REASON");
        public final static Property FileSize = new Property(14, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property TransferSettings = new Property(15, String.class, "transferSettings", false, "TRANSFER_SETTINGS");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; see the 1L/0L binding in bindValues and
         * the getShort != 0 test in readEntity.
         */
        public final static Property IsCancelled = new Property(16, boolean.class, "isCancelled", false, "IS_CANCELLED");
        public final static Property RepositoryCredentials = new Property(17, String.class, "repositoryCredentials", false, "REPOSITORY_CREDENTIALS");
        public final static Property IsPauseResumeAllowed = new Property(18, boolean.class, "isPauseResumeAllowed", false, "IS_PAUSE_RESUME_ALLOWED");
        public final static Property TotalBytesTransferred = new Property(19, long.class, "totalBytesTransferred", false, "TOTAL_BYTES_TRANSFERRED");
        public final static Property EntityType = new Property(20, String.class, "entityType", false, "ENTITY_TYPE");
        public final static Property FileHash = new Property(21, String.class, "fileHash", false, "FILE_HASH");
        public final static Property HashAlgorithm = new Property(22, String.class, "hashAlgorithm", false, "HASH_ALGORITHM");
        public final static Property CbaEnabled = new Property(23, boolean.class, "cbaEnabled", false, "CBA_ENABLED");
        public final static Property SaveAsUpload = new Property(24, boolean.class, "saveAsUpload", false, "SAVE_AS_UPLOAD");
    }

    /**
     * One converter instance per DAO, shared by both bindValues overloads and both readEntity
     * overloads. Each pairs convertToDatabaseValue for writing with convertToEntityProperty for
     * reading, so a value must survive that round trip unchanged.
     */
    private final FileLocalIdConverter localIdConverter = new FileLocalIdConverter();
    private final TransferPriorityConverter priorityConverter = new TransferPriorityConverter();
    private final TransferOperationTypeConverter operationConverter = new TransferOperationTypeConverter();
    private final TransferStatusConverter statusConverter = new TransferStatusConverter();
    private final RepoTypeConverter repoTypeConverter = new RepoTypeConverter();
    private final StatusReasonConverter reasonConverter = new StatusReasonConverter();
    private final TransferSettingsConverter transferSettingsConverter = new TransferSettingsConverter();
    private final RepositoryCredentialsConverter repositoryCredentialsConverter = new RepositoryCredentialsConverter();
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();

    /**
     * Passes the table configuration to AbstractDao without a session.
     */
    public TransferEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao so this DAO is
     * tied to that session.
     */
    public TransferEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing. With false, SQLite raises an error when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals exactly, because readEntity reads
        // by position. "_id" is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so inserting a row with a NULL id gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSFER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" INTEGER," + // 1: contentId
                "\"LOCAL_ID\" TEXT," + // 2: localId
                "\"PRIORITY\" INTEGER," + // 3: priority
                "\"OPERATION\" INTEGER," + // 4: operation
                "\"STATUS\" INTEGER," + // 5: status
                "\"PERCENTAGE_COMPLETION\" INTEGER NOT NULL ," + // 6: percentageCompletion
                "\"LINK\" TEXT," + // 7: link
                "\"NAME\" TEXT," + // 8: name
                "\"REPO_TYPE\" TEXT," + // 9: repoType
                "\"REPOSITORY_ID\" INTEGER NOT NULL ," + // 10: repositoryId
                "\"LOGICAL_FILE_PATH\" TEXT," + // 11: logicalFilePath
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 12: folderID
                "\"REASON\" INTEGER," + // 13: reason
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 14: fileSize
                "\"TRANSFER_SETTINGS\" TEXT," + // 15: transferSettings
                "\"IS_CANCELLED\" INTEGER NOT NULL ," + // 16: isCancelled
                "\"REPOSITORY_CREDENTIALS\" TEXT," + // 17: repositoryCredentials
                "\"IS_PAUSE_RESUME_ALLOWED\" INTEGER NOT NULL ," + // 18: isPauseResumeAllowed
                "\"TOTAL_BYTES_TRANSFERRED\" INTEGER NOT NULL ," + // 19: totalBytesTransferred
                "\"ENTITY_TYPE\" TEXT," + // 20: entityType
                "\"FILE_HASH\" TEXT," + // 21: fileHash
                "\"HASH_ALGORITHM\" TEXT," + // 22: hashAlgorithm
                "\"CBA_ENABLED\" INTEGER NOT NULL ," + // 23: cbaEnabled
                "\"SAVE_AS_UPLOAD\" INTEGER NOT NULL );"); // 24: saveAsUpload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Adding IF EXISTS makes dropping a missing table a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSFER_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from the entity. Parameter indexes are 1-based, one
     * above the property ordinal; for example, Status has ordinal 5 and is bound at index 6.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TransferEntity entity) {
        // Statements are reused between entities. Clearing first resets every parameter to NULL,
        // so skipping a null field below leaves NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id is left unbound, so an insert writes NULL into _id and SQLite assigns the row
        // id. updateKeyAfterInsert then stores that id back on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(2, contentId);
        }
 
        // Object-valued fields pass through their converter only when non-null, so converters
        // never receive null here; a null field stays a NULL column.
        FileLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(3, localIdConverter.convertToDatabaseValue(localId));
        }
 
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priorityConverter.convertToDatabaseValue(priority));
        }
 
        TransferOperationType operation = entity.getOperation();
        if (operation != null) {
            stmt.bindLong(5, operationConverter.convertToDatabaseValue(operation));
        }
 
        TransferStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, statusConverter.convertToDatabaseValue(status));
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL and the
        // getters cannot return null.
        stmt.bindLong(7, entity.getPercentageCompletion());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        RepoType repoType = entity.getRepoType();
        if (repoType != null) {
            stmt.bindString(10, repoTypeConverter.convertToDatabaseValue(repoType));
        }
        // repositoryId, folderID and fileSize go straight in as longs with no conversion.
        stmt.bindLong(11, entity.getRepositoryId());
 
        String logicalFilePath = entity.getLogicalFilePath();
        if (logicalFilePath != null) {
            stmt.bindString(12, logicalFilePath);
        }
        stmt.bindLong(13, entity.getFolderID());
 
        StatusReason reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(14, reasonConverter.convertToDatabaseValue(reason));
        }
        stmt.bindLong(15, entity.getFileSize());
 
        TransferSettings transferSettings = entity.getTransferSettings();
        if (transferSettings != null) {
            stmt.bindString(16, transferSettingsConverter.convertToDatabaseValue(transferSettings));
        }
        // A boolean is written as 1L for true and 0L for false. readEntity treats any nonzero
        // value as true.
        stmt.bindLong(17, entity.getIsCancelled() ? 1L: 0L);
 
        RepositoryCredentials repositoryCredentials = entity.getRepositoryCredentials();
        if (repositoryCredentials != null) {
            stmt.bindString(18, repositoryCredentialsConverter.convertToDatabaseValue(repositoryCredentials));
        }
        stmt.bindLong(19, entity.getIsPauseResumeAllowed() ? 1L: 0L);
        // totalBytesTransferred is a plain long bound as is. Unlike percentageCompletion, nothing
        // here ties it to fileSize or limits its range.
        stmt.bindLong(20, entity.getTotalBytesTransferred());
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(21, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(22, fileHash);
        }
 
        String hashAlgorithm = entity.getHashAlgorithm();
        if (hashAlgorithm != null) {
            stmt.bindString(23, hashAlgorithm);
        }
        stmt.bindLong(24, entity.getCbaEnabled() ? 1L: 0L);
        // Index 25 is the last parameter, matching the 25th column SAVE_AS_UPLOAD (ordinal 24).
        stmt.bindLong(25, entity.getSaveAsUpload() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, field for field and index for index, but for
     * Android's SQLiteStatement. Any change to one overload has to be copied into the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TransferEntity entity) {
        stmt.clearBindings();

        // As in the other overload, a null id leaves parameter 1 as NULL so SQLite picks the row
        // id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(2, contentId);
        }
 
        FileLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(3, localIdConverter.convertToDatabaseValue(localId));
        }
 
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priorityConverter.convertToDatabaseValue(priority));
        }
 
        TransferOperationType operation = entity.getOperation();
        if (operation != null) {
            stmt.bindLong(5, operationConverter.convertToDatabaseValue(operation));
        }
 
        TransferStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, statusConverter.convertToDatabaseValue(status));
        }
        stmt.bindLong(7, entity.getPercentageCompletion());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        RepoType repoType = entity.getRepoType();
        if (repoType != null) {
            stmt.bindString(10, repoTypeConverter.convertToDatabaseValue(repoType));
        }
        stmt.bindLong(11, entity.getRepositoryId());
 
        String logicalFilePath = entity.getLogicalFilePath();
        if (logicalFilePath != null) {
            stmt.bindString(12, logicalFilePath);
        }
        stmt.bindLong(13, entity.getFolderID());
 
        StatusReason reason = entity.getReason();
        if (reason != null) {
            stmt.bindLong(14, reasonConverter.convertToDatabaseValue(reason));
        }
        stmt.bindLong(15, entity.getFileSize());
 
        TransferSettings transferSettings = entity.getTransferSettings();
        if (transferSettings != null) {
            stmt.bindString(16, transferSettingsConverter.convertToDatabaseValue(transferSettings));
        }
        // isCancelled becomes 1L or 0L, the same encoding as in the other overload.
        stmt.bindLong(17, entity.getIsCancelled() ? 1L: 0L);
 
        RepositoryCredentials repositoryCredentials = entity.getRepositoryCredentials();
        if (repositoryCredentials != null) {
            stmt.bindString(18, repositoryCredentialsConverter.convertToDatabaseValue(repositoryCredentials));
        }
        stmt.bindLong(19, entity.getIsPauseResumeAllowed() ? 1L: 0L);
        stmt.bindLong(20, entity.getTotalBytesTransferred());
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(21, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        String fileHash = entity.getFileHash();
        if (fileHash != null) {
            stmt.bindString(22, fileHash);
        }
 
        String hashAlgorithm = entity.getHashAlgorithm();
        if (hashAlgorithm != null) {
            stmt.bindString(23, hashAlgorithm);
        }
        stmt.bindLong(24, entity.getCbaEnabled() ? 1L: 0L);
        // Ends at index 25, the last column, as in the DatabaseStatement version.
        stmt.bindLong(25, entity.getSaveAsUpload() ? 1L: 0L);
    }

    /**
     * Returns the entity's id as its key, or null when given a null entity or an entity that has
     * not been stored yet.
     */
    @Override
    public Long getKey(TransferEntity entity) {
        if(entity != null) {
            return entity.getId();
        } 
        else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TransferEntity entity) {
        // Treats an entity as keyed exactly when its id is non-null. Unlike getKey, this reads
        // entity directly, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    /**
     * Reports that the entity can be changed in place, which fits the in-place readEntity and
     * updateKeyAfterInsert below, since both set fields on an existing object.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the cursor's current row. The entity's columns start at offset, so
     * column i is read at offset + i; with offset 3, status (ordinal 5) comes from cursor column
     * 8. Nullable columns are checked with isNull first, so a NULL stays null instead of being
     * read as a number or passed to a converter. NOT NULL columns are read directly, and booleans
     * count as true when the stored value is nonzero.
     */
    @Override
    public TransferEntity readEntity(Cursor cursor, int offset) {
        TransferEntity entity = new TransferEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contentId
            cursor.isNull(offset + 2) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 2)), // localId
            cursor.isNull(offset + 3) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // priority
            cursor.isNull(offset + 4) ? null : operationConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // operation
            cursor.isNull(offset + 5) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // status
            cursor.getInt(offset + 6), // percentageCompletion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : repoTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)), // repoType
            cursor.getLong(offset + 10), // repositoryId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logicalFilePath
            cursor.getLong(offset + 12), // folderID
            cursor.isNull(offset + 13) ? null : reasonConverter.convertToEntityProperty(cursor.getInt(offset + 13)), // reason
            cursor.getLong(offset + 14), // fileSize
            cursor.isNull(offset + 15) ? null : transferSettingsConverter.convertToEntityProperty(cursor.getString(offset + 15)), // transferSettings
            cursor.getShort(offset + 16) != 0, // isCancelled
            cursor.isNull(offset + 17) ? null : repositoryCredentialsConverter.convertToEntityProperty(cursor.getString(offset + 17)), // repositoryCredentials
            cursor.getShort(offset + 18) != 0, // isPauseResumeAllowed
            cursor.getLong(offset + 19), // totalBytesTransferred
            cursor.isNull(offset + 20) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 20)), // entityType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fileHash
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // hashAlgorithm
            cursor.getShort(offset + 23) != 0, // cbaEnabled
            cursor.getShort(offset + 24) != 0 // saveAsUpload
        );
        // Constructor arguments follow the ordinal order exactly; swapping two of the same type
        // would compile but put values in the wrong fields.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at the given offset, including
     * setting object fields to null where the column is NULL. No earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, TransferEntity entity, int offset) {
        // The id is taken from the row, so the entity now holds whatever key the row has.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocalId(cursor.isNull(offset + 2) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPriority(cursor.isNull(offset + 3) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setOperation(cursor.isNull(offset + 4) ? null : operationConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setStatus(cursor.isNull(offset + 5) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setPercentageCompletion(cursor.getInt(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepoType(cursor.isNull(offset + 9) ? null : repoTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setRepositoryId(cursor.getLong(offset + 10));
        entity.setLogicalFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFolderID(cursor.getLong(offset + 12));
        entity.setReason(cursor.isNull(offset + 13) ? null : reasonConverter.convertToEntityProperty(cursor.getInt(offset + 13)));
        entity.setFileSize(cursor.getLong(offset + 14));
        entity.setTransferSettings(cursor.isNull(offset + 15) ? null : transferSettingsConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        // Boolean columns are read with getShort and compared to zero, so 1 becomes true and 0
        // becomes false.
        entity.setIsCancelled(cursor.getShort(offset + 16) != 0);
        entity.setRepositoryCredentials(cursor.isNull(offset + 17) ? null : repositoryCredentialsConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setIsPauseResumeAllowed(cursor.getShort(offset + 18) != 0);
        entity.setTotalBytesTransferred(cursor.getLong(offset + 19));
        entity.setEntityType(cursor.isNull(offset + 20) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setFileHash(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHashAlgorithm(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCbaEnabled(cursor.getShort(offset + 23) != 0);
        // saveAsUpload at offset + 24 is the last column; a query with fewer columns after offset
        // would fail here.
        entity.setSaveAsUpload(cursor.getShort(offset + 24) != 0);
     }
    
    /**
     * Called with the row id SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY,
     * that row id is the _id value, so storing it makes later getKey and update calls target the
     * new row.
     */
    @Override
    public final Long updateKeyAfterInsert(TransferEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null when it is NULL, without
        // building the rest of the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
