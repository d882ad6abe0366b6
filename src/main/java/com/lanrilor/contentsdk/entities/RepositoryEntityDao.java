/*
 * Maps RepositoryEntity objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao. Properties gives each of the 35 columns an ordinal, and that same ordinal fixes its
 * column in createTable, its bind position (ordinal + 1) in both bindValues overloads, and its
 * cursor column (offset + ordinal) in both readEntity overloads. On writes, getter values go into
 * statement slots, and custom types go through the converter fields. On reads, the same converters
 * turn cursor columns back into entity values, and updateKeyAfterInsert puts the generated id back
 * on the entity. createTable must have run on the database before any of the statement or cursor
 * methods are used.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepoTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryCredentialsConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryEtagsConverter;
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryLocalIdConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import java.util.Date;

import callbacks.ETag;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "REPOSITORY_ENTITY".
*/
public class RepositoryEntityDao extends AbstractDao<RepositoryEntity, Long> {

    /**
     * The seven converter instances are created once per DAO and reused for every row. Each
     * custom-typed property uses its converter's convertToDatabaseValue in both bindValues
     * overloads and convertToEntityProperty in both readEntity overloads. The two directions must
     * stay paired, or a value written in one form is read back as another.
     */
    private final RepositoryLocalIdConverter localIdConverter = new RepositoryLocalIdConverter();
    private final RepoTypeConverter typeConverter = new RepoTypeConverter();
    private final RepositoryEtagsConverter etagConverter = new RepositoryEtagsConverter();
    private final RepositoryCredentialsConverter credentialsConverter = new RepositoryCredentialsConverter();
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();
    private final TransferPriorityConverter priorityConverter = new TransferPriorityConverter();
    private final TransferMethodConverter transferMethodConverter = new TransferMethodConverter();

    /**
     * Must match the quoted table name that createTable and dropTable write into their SQL; the
     * static SQL strings do not read this constant.
     */
    public static final String TABLENAME = "REPOSITORY_ENTITY";

    /**
     * Properties of entity RepositoryEntity.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name.
         * Id is the only one flagged as primary key, and it maps to the "_id" column. Ordinals
         * must stay 0..34 with no gaps and in the same order as the CREATE TABLE columns, because
         * bind and cursor positions are computed from them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RepoId = new Property(1, Long.class, "repoId", false, "REPO_ID");
        public final static Property ContentRepositoryId = new Property(2, Long.class, "contentRepositoryId", false, "CONTENT_REPOSITORY_ID");
        public final static Property LocalId = new Property(3, String.class, "localId", false, "LOCAL_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
        public final static Property CreatedByName = new Property(6, String.class, "createdByName", false, "CREATED_BY_NAME");
        public final static Property ModifiedByName = new Property(7, String.class, "modifiedByName", false, "MODIFIED_BY_NAME");
        /**
         * Declared as Date, but stored in an INTEGER column as epoch milliseconds via
         * Date.getTime().
         */
        public final static Property ModifiedOn = new Property(8, Date.class, "modifiedOn", false, "MODIFIED_ON");
        public final static Property CanEmail = new Property(9, Boolean.class, "canEmail", false, "CAN_EMAIL");
        public final static Property CanPrint = new Property(10, Boolean.class, "canPrint", false, "CAN_PRINT");
        /**
         * Typed String here because the RepoType value is stored as the text that typeConverter
         * produces.
         */
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property AllowWrite = new Property(12, Boolean.class, "allowWrite", false, "ALLOW_WRITE");
        public final static Property RootFolderId = new Property(13, Long.class, "rootFolderId", false, "ROOT_FOLDER_ID");
        public final static Property LoggedIn = new Property(14, Boolean.class, "loggedIn", false, "LOGGED_IN");
        public final static Property Etag = new Property(15, String.class, "etag", false, "ETAG");
        public final static Property Credentials = new Property(16, String.class, "credentials", false, "CREDENTIALS");
        public final static Property LogicalPath = new Property(17, String.class, "logicalPath", false, "LOGICAL_PATH");
        public final static Property IsPersonal = new Property(18, Boolean.class, "isPersonal", false, "IS_PERSONAL");
        public final static Property EntityType = new Property(19, String.class, "entityType", false, "ENTITY_TYPE");
        /**
         * Declared Integer because TransferPriority is stored as a number; priorityConverter
         * converts in each direction, and TransferMethod below works the same way.
         */
        public final static Property Priority = new Property(20, Integer.class, "priority", false, "PRIORITY");
        public final static Property TransferMethod = new Property(21, Integer.class, "transferMethod", false, "TRANSFER_METHOD");
        public final static Property Roaming = new Property(22, Boolean.class, "roaming", false, "ROAMING");
        public final static Property IdentityProviderLink = new Property(23, String.class, "identityProviderLink", false, "IDENTITY_PROVIDER_LINK");
        public final static Property OnlineOnly = new Property(24, Boolean.class, "onlineOnly", false, "ONLINE_ONLY");
        public final static Property Storage = new Property(25, String.class, "storage", false, "STORAGE");
        public final static Property SupportsCheckinCheckOut = new Property(26, Boolean.class, "supportsCheckinCheckOut", false, "SUPPORTS_CHECKIN_CHECK_OUT");
        public final static Property Permissions = new Property(27, String.class, "permissions", false, "PERMISSIONS");
        public final static Property RepositoryTemplateID = new Property(28, String.class, "repositoryTemplateID", false, "REPOSITORY_TEMPLATE_ID");
        public final static Property IsUserRepository = new Property(29, Boolean.class, "isUserRepository", false, "IS_USER_REPOSITORY");
        public final static Property HasAutoDownload = new Property(30, Boolean.class, "hasAutoDownload", false, "HAS_AUTO_DOWNLOAD");
        public final static Property IconResourceId = new Property(31, Integer.class, "iconResourceId", false, "ICON_RESOURCE_ID");
        public final static Property LastSyncDateTime = new Property(32, Date.class, "lastSyncDateTime", false, "LAST_SYNC_DATE_TIME");
        public final static Property IconResourceName = new Property(33, String.class, "iconResourceName", false, "ICON_RESOURCE_NAME");
        public final static Property CbaEnabled = new Property(34, Boolean.class, "cbaEnabled", false, "CBA_ENABLED");
    }


    /**
     * Builds a DAO from configuration alone, with no DaoSession attached.
     */
    public RepositoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO tied to a DaoSession, passing both to the AbstractDao base class.
     */
    public RepositoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on both the table and the index statements,
        // so calling createTable on a database that already has them does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL, so every column except the integer primary key can hold NULL; a
        // value left unbound in bindValues is stored as NULL. The unique index created after this
        // statement rejects a second row with the same (REPO_ID, CONTENT_REPOSITORY_ID) pair, and
        // SQLite treats NULLs as distinct in unique indexes, so rows with either value NULL never
        // collide.
        db.execSQL("CREATE TABLE " + constraint + "\"REPOSITORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REPO_ID\" INTEGER," + // 1: repoId
                "\"CONTENT_REPOSITORY_ID\" INTEGER," + // 2: contentRepositoryId
                "\"LOCAL_ID\" TEXT," + // 3: localId
                "\"NAME\" TEXT," + // 4: name
                "\"LINK\" TEXT," + // 5: link
                "\"CREATED_BY_NAME\" TEXT," + // 6: createdByName
                "\"MODIFIED_BY_NAME\" TEXT," + // 7: modifiedByName
                "\"MODIFIED_ON\" INTEGER," + // 8: modifiedOn
                "\"CAN_EMAIL\" INTEGER," + // 9: canEmail
                "\"CAN_PRINT\" INTEGER," + // 10: canPrint
                "\"TYPE\" TEXT," + // 11: type
                "\"ALLOW_WRITE\" INTEGER," + // 12: allowWrite
                "\"ROOT_FOLDER_ID\" INTEGER," + // 13: rootFolderId
                "\"LOGGED_IN\" INTEGER," + // 14: loggedIn
                "\"ETAG\" TEXT," + // 15: etag
                "\"CREDENTIALS\" TEXT," + // 16: credentials
                "\"LOGICAL_PATH\" TEXT," + // 17: logicalPath
                "\"IS_PERSONAL\" INTEGER," + // 18: isPersonal
                "\"ENTITY_TYPE\" TEXT," + // 19: entityType
                "\"PRIORITY\" INTEGER," + // 20: priority
                "\"TRANSFER_METHOD\" INTEGER," + // 21: transferMethod
                "\"ROAMING\" INTEGER," + // 22: roaming
                "\"IDENTITY_PROVIDER_LINK\" TEXT," + // 23: identityProviderLink
                "\"ONLINE_ONLY\" INTEGER," + // 24: onlineOnly
                "\"STORAGE\" TEXT," + // 25: storage
                "\"SUPPORTS_CHECKIN_CHECK_OUT\" INTEGER," + // 26: supportsCheckinCheckOut
                "\"PERMISSIONS\" TEXT," + // 27: permissions
                "\"REPOSITORY_TEMPLATE_ID\" TEXT," + // 28: repositoryTemplateID
                "\"IS_USER_REPOSITORY\" INTEGER," + // 29: isUserRepository
                "\"HAS_AUTO_DOWNLOAD\" INTEGER," + // 30: hasAutoDownload
                "\"ICON_RESOURCE_ID\" INTEGER," + // 31: iconResourceId
                "\"LAST_SYNC_DATE_TIME\" INTEGER," + // 32: lastSyncDateTime
                "\"ICON_RESOURCE_NAME\" TEXT," + // 33: iconResourceName
                "\"CBA_ENABLED\" INTEGER);"); // 34: cbaEnabled
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_REPOSITORY_ENTITY_REPO_ID_CONTENT_REPOSITORY_ID " +
                "ON \"REPOSITORY_ENTITY\"" +
                " (\"REPO_ID\" ASC,\"CONTENT_REPOSITORY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named here; SQLite removes the table's indexes along with it, so the
        // unique index needs no separate DROP.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPOSITORY_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for insert or update. SQL parameter positions are
     * 1-based, so the property with ordinal k binds at k + 1; for example cbaEnabled, ordinal 34,
     * binds at position 35. The overload taking SQLiteStatement below must bind exactly the same
     * positions and values.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RepositoryEntity entity) {
        // The statement is reused across entities and bindings persist until cleared. Without this
        // call, a slot this entity skips because its value is null would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 as NULL, so the AUTOINCREMENT primary key assigns a new row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long repoId = entity.getRepoId();
        if (repoId != null) {
            stmt.bindLong(2, repoId);
        }
 
        Long contentRepositoryId = entity.getContentRepositoryId();
        if (contentRepositoryId != null) {
            stmt.bindLong(3, contentRepositoryId);
        }
 
        // Stored as the string that localIdConverter returns; a null localId is skipped and the
        // column becomes NULL.
        RepositoryLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(4, localIdConverter.convertToDatabaseValue(localId));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(7, createdByName);
        }
 
        String modifiedByName = entity.getModifiedByName();
        if (modifiedByName != null) {
            stmt.bindString(8, modifiedByName);
        }
 
        Date modifiedOn = entity.getModifiedOn();
        // Dates are stored as milliseconds since the epoch; for example, new Date(1000) is bound
        // as 1000 and read back as new Date(1000).
        if (modifiedOn != null) {
            stmt.bindLong(9, modifiedOn.getTime());
        }
 
        // The getter returns a primitive boolean here, so this slot is always bound, true as 1 and
        // false as 0, and never left NULL.
        boolean canEmail = entity.getCanEmail();
        stmt.bindLong(10, canEmail ? 1L: 0L);
 
        boolean canPrint = entity.getCanPrint();
        stmt.bindLong(11, canPrint ? 1L: 0L);
 
        RepoType type = entity.getType();
        if (type != null) {
            stmt.bindString(12, typeConverter.convertToDatabaseValue(type));
        }
 
        boolean allowWrite = entity.getAllowWrite();
        stmt.bindLong(13, allowWrite ? 1L: 0L);
 
        // Bound unconditionally because the getter returns a primitive long, so this column is
        // never NULL after a write from this method.
        long rootFolderId = entity.getRootFolderId();
        stmt.bindLong(14, rootFolderId);
 
        boolean loggedIn = entity.getLoggedIn();
        stmt.bindLong(15, loggedIn ? 1L: 0L);
 
        ETag etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etagConverter.convertToDatabaseValue(etag));
        }
 
        RepositoryCredentials credentials = entity.getCredentials();
        if (credentials != null) {
            stmt.bindString(17, credentialsConverter.convertToDatabaseValue(credentials));
        }
 
        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(18, logicalPath);
        }
 
        // Unlike the primitive flags, this getter returns a Boolean wrapper. When it is null,
        // position 19 stays unbound and the column is written as NULL rather than 0.
        Boolean isPersonal = entity.getIsPersonal();
        if (isPersonal != null) {
            stmt.bindLong(19, isPersonal ? 1L: 0L);
        }
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(20, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        // Priority and transfer method are bound with bindLong, so their converters return a
        // number. The readEntity overloads read these columns back with getInt.
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(21, priorityConverter.convertToDatabaseValue(priority));
        }
 
        TransferMethod transferMethod = entity.getTransferMethod();
        if (transferMethod != null) {
            stmt.bindLong(22, transferMethodConverter.convertToDatabaseValue(transferMethod));
        }
 
        // Primitive flag, so it is always written as 1 or 0.
        boolean roaming = entity.getRoaming();
        stmt.bindLong(23, roaming ? 1L: 0L);
 
        String identityProviderLink = entity.getIdentityProviderLink();
        if (identityProviderLink != null) {
            stmt.bindString(24, identityProviderLink);
        }
 
        Boolean onlineOnly = entity.getOnlineOnly();
        if (onlineOnly != null) {
            stmt.bindLong(25, onlineOnly ? 1L: 0L);
        }
 
        String storage = entity.getStorage();
        if (storage != null) {
            stmt.bindString(26, storage);
        }
 
        boolean supportsCheckinCheckOut = entity.getSupportsCheckinCheckOut();
        stmt.bindLong(27, supportsCheckinCheckOut ? 1L: 0L);
 
        String permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(28, permissions);
        }
 
        String repositoryTemplateID = entity.getRepositoryTemplateID();
        if (repositoryTemplateID != null) {
            stmt.bindString(29, repositoryTemplateID);
        }
 
        boolean isUserRepository = entity.getIsUserRepository();
        stmt.bindLong(30, isUserRepository ? 1L: 0L);
 
        boolean hasAutoDownload = entity.getHasAutoDownload();
        stmt.bindLong(31, hasAutoDownload ? 1L: 0L);
 
        // The Integer is unboxed and widened to long for bindLong; a null value leaves position 32
        // as NULL.
        Integer iconResourceId = entity.getIconResourceId();
        if (iconResourceId != null) {
            stmt.bindLong(32, iconResourceId);
        }
 
        Date lastSyncDateTime = entity.getLastSyncDateTime();
        if (lastSyncDateTime != null) {
            stmt.bindLong(33, lastSyncDateTime.getTime());
        }
 
        String iconResourceName = entity.getIconResourceName();
        if (iconResourceName != null) {
            stmt.bindString(34, iconResourceName);
        }
 
        // Last slot; position 35 corresponds to Properties ordinal 34 and column CBA_ENABLED.
        Boolean cbaEnabled = entity.getCbaEnabled();
        if (cbaEnabled != null) {
            stmt.bindLong(35, cbaEnabled ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, written against Android's SQLiteStatement
     * directly. Any change to positions, conversions or null handling must be made in both
     * methods, or rows written through one path will differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, RepositoryEntity entity) {
        // Clears the previous entity's bindings for the same reason as in the other overload, so
        // skipped null values are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long repoId = entity.getRepoId();
        if (repoId != null) {
            stmt.bindLong(2, repoId);
        }
 
        Long contentRepositoryId = entity.getContentRepositoryId();
        if (contentRepositoryId != null) {
            stmt.bindLong(3, contentRepositoryId);
        }
 
        RepositoryLocalId localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(4, localIdConverter.convertToDatabaseValue(localId));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(7, createdByName);
        }
 
        String modifiedByName = entity.getModifiedByName();
        if (modifiedByName != null) {
            stmt.bindString(8, modifiedByName);
        }
 
        Date modifiedOn = entity.getModifiedOn();
        if (modifiedOn != null) {
            stmt.bindLong(9, modifiedOn.getTime());
        }
 
        boolean canEmail = entity.getCanEmail();
        stmt.bindLong(10, canEmail ? 1L: 0L);
 
        boolean canPrint = entity.getCanPrint();
        stmt.bindLong(11, canPrint ? 1L: 0L);
 
        RepoType type = entity.getType();
        if (type != null) {
            stmt.bindString(12, typeConverter.convertToDatabaseValue(type));
        }
 
        boolean allowWrite = entity.getAllowWrite();
        stmt.bindLong(13, allowWrite ? 1L: 0L);
 
        long rootFolderId = entity.getRootFolderId();
        stmt.bindLong(14, rootFolderId);
 
        boolean loggedIn = entity.getLoggedIn();
        stmt.bindLong(15, loggedIn ? 1L: 0L);
 
        ETag etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(16, etagConverter.convertToDatabaseValue(etag));
        }
 
        RepositoryCredentials credentials = entity.getCredentials();
        if (credentials != null) {
            stmt.bindString(17, credentialsConverter.convertToDatabaseValue(credentials));
        }
 
        String logicalPath = entity.getLogicalPath();
        if (logicalPath != null) {
            stmt.bindString(18, logicalPath);
        }
 
        Boolean isPersonal = entity.getIsPersonal();
        if (isPersonal != null) {
            stmt.bindLong(19, isPersonal ? 1L: 0L);
        }
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(20, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(21, priorityConverter.convertToDatabaseValue(priority));
        }
 
        TransferMethod transferMethod = entity.getTransferMethod();
        if (transferMethod != null) {
            stmt.bindLong(22, transferMethodConverter.convertToDatabaseValue(transferMethod));
        }
 
        boolean roaming = entity.getRoaming();
        stmt.bindLong(23, roaming ? 1L: 0L);
 
        String identityProviderLink = entity.getIdentityProviderLink();
        if (identityProviderLink != null) {
            stmt.bindString(24, identityProviderLink);
        }
 
        Boolean onlineOnly = entity.getOnlineOnly();
        if (onlineOnly != null) {
            stmt.bindLong(25, onlineOnly ? 1L: 0L);
        }
 
        String storage = entity.getStorage();
        if (storage != null) {
            stmt.bindString(26, storage);
        }
 
        boolean supportsCheckinCheckOut = entity.getSupportsCheckinCheckOut();
        stmt.bindLong(27, supportsCheckinCheckOut ? 1L: 0L);
 
        String permissions = entity.getPermissions();
        if (permissions != null) {
            stmt.bindString(28, permissions);
        }
 
        String repositoryTemplateID = entity.getRepositoryTemplateID();
        if (repositoryTemplateID != null) {
            stmt.bindString(29, repositoryTemplateID);
        }
 
        boolean isUserRepository = entity.getIsUserRepository();
        stmt.bindLong(30, isUserRepository ? 1L: 0L);
 
        boolean hasAutoDownload = entity.getHasAutoDownload();
        stmt.bindLong(31, hasAutoDownload ? 1L: 0L);
 
        Integer iconResourceId = entity.getIconResourceId();
        if (iconResourceId != null) {
            stmt.bindLong(32, iconResourceId);
        }
 
        Date lastSyncDateTime = entity.getLastSyncDateTime();
        if (lastSyncDateTime != null) {
            stmt.bindLong(33, lastSyncDateTime.getTime());
        }
 
        String iconResourceName = entity.getIconResourceName();
        if (iconResourceName != null) {
            stmt.bindString(34, iconResourceName);
        }
 
        Boolean cbaEnabled = entity.getCbaEnabled();
        if (cbaEnabled != null) {
            stmt.bindLong(35, cbaEnabled ? 1L: 0L);
        }
    }

    /**
     * Null-safe: a null entity yields a null key instead of throwing. A non-null entity that has
     * not been inserted yet also yields null.
     */
    @Override
    public Long getKey(RepositoryEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so a null entity throws
     * NullPointerException. It returns false exactly when the id is still unassigned.
     */
    @Override
    public boolean hasKey(RepositoryEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Always true, which signals to the base class that instances are mutable and may be refreshed
     * in place, as the setter-based readEntity overload below does.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The key is column offset + 0, the same column readEntity uses for id. A NULL key becomes
     * null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * offset is the cursor column where this entity's 35 columns begin, so the caller can read
     * rows whose columns do not start at 0. Each column k is read at offset + k, and every NULL
     * column becomes a null argument.
     */
    @Override
    public RepositoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in Properties ordinal order, which must match the parameter order
        // of the RepositoryEntity constructor. Flag columns are read with getShort and compared
        // with 0, so 1 (or any other non-zero value) gives true and 0 gives false; dates are
        // rebuilt from their stored milliseconds.
        RepositoryEntity entity = new RepositoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // repoId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contentRepositoryId
            cursor.isNull(offset + 3) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 3)), // localId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // link
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdByName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // modifiedByName
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // modifiedOn
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // canEmail
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // canPrint
            cursor.isNull(offset + 11) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 11)), // type
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // allowWrite
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // rootFolderId
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // loggedIn
            cursor.isNull(offset + 15) ? null : etagConverter.convertToEntityProperty(cursor.getString(offset + 15)), // etag
            cursor.isNull(offset + 16) ? null : credentialsConverter.convertToEntityProperty(cursor.getString(offset + 16)), // credentials
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // logicalPath
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isPersonal
            cursor.isNull(offset + 19) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 19)), // entityType
            cursor.isNull(offset + 20) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 20)), // priority
            cursor.isNull(offset + 21) ? null : transferMethodConverter.convertToEntityProperty(cursor.getInt(offset + 21)), // transferMethod
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // roaming
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // identityProviderLink
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // onlineOnly
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // storage
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // supportsCheckinCheckOut
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // permissions
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // repositoryTemplateID
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isUserRepository
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // hasAutoDownload
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // iconResourceId
            cursor.isNull(offset + 32) ? null : new Date(cursor.getLong(offset + 32)), // lastSyncDateTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // iconResourceName
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0 // cbaEnabled
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor instead of creating a new one. It uses the same
     * offset convention and column conversions as the constructing overload, so the two methods
     * must be changed together.
     */
    @Override
    public void readEntity(Cursor cursor, RepositoryEntity entity, int offset) {
        // A NULL id column sets the id to null, which makes hasKey report false for this entity
        // afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRepoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentRepositoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLocalId(cursor.isNull(offset + 3) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedByName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModifiedByName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModifiedOn(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        // Flag columns decode as getShort != 0, so a stored 1 sets true, 0 sets false, and NULL
        // passes null to the setter.
        entity.setCanEmail(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCanPrint(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        // Text columns with custom types are decoded with the same converter instances that
        // produced them in bindValues.
        entity.setType(cursor.isNull(offset + 11) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setAllowWrite(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRootFolderId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLoggedIn(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setEtag(cursor.isNull(offset + 15) ? null : etagConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setCredentials(cursor.isNull(offset + 16) ? null : credentialsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setLogicalPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsPersonal(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setEntityType(cursor.isNull(offset + 19) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        // Read with getInt because bindValues stored these converter outputs as numbers via
        // bindLong.
        entity.setPriority(cursor.isNull(offset + 20) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 20)));
        entity.setTransferMethod(cursor.isNull(offset + 21) ? null : transferMethodConverter.convertToEntityProperty(cursor.getInt(offset + 21)));
        entity.setRoaming(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIdentityProviderLink(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOnlineOnly(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setStorage(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSupportsCheckinCheckOut(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setPermissions(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRepositoryTemplateID(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsUserRepository(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setHasAutoDownload(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIconResourceId(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        // Converts stored epoch milliseconds back to a Date; for example, 1000 becomes new
        // Date(1000).
        entity.setLastSyncDateTime(cursor.isNull(offset + 32) ? null : new Date(cursor.getLong(offset + 32)));
        entity.setIconResourceName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCbaEnabled(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
     }
    
    /**
     * Receives the row id SQLite assigned on insert, stores it as the entity's id, and returns it.
     * After the insert, getKey and hasKey see the new key, and later bindValues calls bind it at
     * position 1.
     */
    @Override
    public final Long updateKeyAfterInsert(RepositoryEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
