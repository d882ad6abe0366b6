/*
 * Maps FileEntity objects to and from rows of the FILE_ENTITY SQLite table through greenDAO. The
 * Properties table names each column with its ordinal, createTable and dropTable manage the
 * schema, the two bindValues methods copy an entity into an insert or update statement, and the
 * two readEntity methods build or refill an entity from a cursor row. All of these paths share one
 * fixed column order from 0 to 56, so a column's statement index is its ordinal plus one and its
 * cursor position is the offset plus its ordinal. Typed fields pass through converter instances
 * held in fields, and dates and booleans travel as numbers. After an insert, updateKeyAfterInsert
 * writes the new row id back into the entity so that getKey and hasKey see it.
 */
package com.lanrilor.contentsdk.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanrilor.contentsdk.entities.entityfields.EventInfo;
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter;
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter;
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter;
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.FileType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import java.util.Date;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

/**
 * The Long type argument is the primary key type, held in the _id column. greenDAO's base class
 * calls the overrides below whenever it inserts, updates, loads or refreshes FileEntity rows, so
 * each override must agree with the others on column order and value encoding.
 */
public class FileEntityDao extends AbstractDao<FileEntity, Long> {

    /**
     * createTable and dropTable spell the table name out in their own SQL strings instead of
     * reading this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "FILE_ENTITY";

    /**
     * Properties of entity FileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is built from its ordinal, its Java type, the entity property name, a
         * primary-key flag and the column name. The ordinal is what the rest of the class relies
         * on: Id has ordinal 0, is bound at statement index 1 and is read from cursor column
         * offset + 0. Only Id passes true for the primary-key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalId = new Property(1, String.class, "localId", false, "LOCAL_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Link = new Property(3, String.class, "link", false, "LINK");
        /**
         * Type is declared as an Integer column even though the entity holds a FileType;
         * typeConverter turns the FileType into that number on write and back on read.
         */
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch, taken
         * from Date.getTime on write and passed to new Date on read.
         */
        public final static Property EndDate = new Property(5, Date.class, "endDate", false, "END_DATE");
        public final static Property StartDate = new Property(6, Date.class, "startDate", false, "START_DATE");
        public final static Property MimeType = new Property(7, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property LastModified = new Property(9, Date.class, "lastModified", false, "LAST_MODIFIED");
        /**
         * Boolean properties such as this one are stored in INTEGER columns as 1 for true and 0
         * for false, and readEntity turns any nonzero value back into true.
         */
        public final static Property IsFavorite = new Property(10, Boolean.class, "isFavorite", false, "IS_FAVORITE");
		public final static Property LastOpened = new Property(11, Date.class, "lastOpened", false, "LAST_OPENED");
        public final static Property VersionId = new Property(12, Long.class, "versionId", false, "VERSION_ID");
        public final static Property Hash = new Property(13, String.class, "hash", false, "HASH");
        public final static Property Size = new Property(14, Long.class, "size", false, "SIZE");
        public final static Property Notes = new Property(15, String.class, "notes", false, "NOTES");
        public final static Property Owner = new Property(16, String.class, "owner", false, "OWNER");
        public final static Property Version = new Property(17, String.class, "version", false, "VERSION");
        public final static Property Author = new Property(18, String.class, "author", false, "AUTHOR");
        public final static Property Subject = new Property(19, String.class, "subject", false, "SUBJECT");
        public final static Property Keywords = new Property(20, String.class, "keywords", false, "KEYWORDS");
        public final static Property FolderId = new Property(21, Long.class, "folderId", false, "FOLDER_ID");
        public final static Property RepositoryId = new Property(22, Long.class, "repositoryId", false, "REPOSITORY_ID");
        public final static Property Permissions = new Property(23, Long.class, "permissions", false, "PERMISSIONS");
        public final static Property CanEmail = new Property(24, Boolean.class, "canEmail", false, "CAN_EMAIL");
        public final static Property CanPrint = new Property(25, Boolean.class, "canPrint", false, "CAN_PRINT");
        public final static Property CanAnnotate = new Property(26, Boolean.class, "canAnnotate", false, "CAN_ANNOTATE");
        public final static Property Exportable = new Property(27, Boolean.class, "exportable", false, "EXPORTABLE");
        public final static Property Editable = new Property(28, Boolean.class, "editable", false, "EDITABLE");
        public final static Property CheckedOutUser = new Property(29, String.class, "checkedOutUser", false, "CHECKED_OUT_USER");
        public final static Property IsDownloaded = new Property(30, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property LogicalFilePath = new Property(31, String.class, "logicalFilePath", false, "LOGICAL_FILE_PATH");
        /**
         * Declared as String because entityTypeConverter stores the EntityType as text in the
         * ENTITY_TYPE column.
         */
        public final static Property EntityType = new Property(32, String.class, "entityType", false, "ENTITY_TYPE");
        /**
         * The entity holds a Categories object; categoriesConverter stores it as a single text
         * value.
         */
        public final static Property Categories = new Property(33, String.class, "categories", false, "CATEGORIES");
        public final static Property Roaming = new Property(34, Boolean.class, "roaming", false, "ROAMING");
        /**
         * The entity holds a TransferMethod; transferMethodConverter stores it as an integer and
         * maps the integer back on read.
         */
        public final static Property TransferMethod = new Property(35, Integer.class, "transferMethod", false, "TRANSFER_METHOD");
        public final static Property HashAlgorithm = new Property(36, String.class, "hashAlgorithm", false, "HASH_ALGORITHM");
        /**
         * The entity holds a TransferPriority; priorityConverter stores it as an integer and maps
         * it back on read.
         */
        public final static Property Priority = new Property(37, Integer.class, "priority", false, "PRIORITY");
        /**
         * The property name and column name are spelled LatestVersiondId and LATEST_VERSIOND_ID,
         * and every other method in the class uses that same spelling, so queries must use it as
         * it stands.
         */
        public final static Property LatestVersiondId = new Property(38, Long.class, "latestVersiondId", false, "LATEST_VERSIOND_ID");
		public final static Property Created = new Property(39, Date.class, "created", false, "CREATED");
		public final static Property CreatedBy = new Property(40, String.class, "createdBy", false, "CREATED_BY");
		public final static Property Importance = new Property(41, String.class, "importance", false, "IMPORTANCE");
		public final static Property OnlineOnly = new Property(42, Boolean.class, "onlineOnly", false, "ONLINE_ONLY");
		public final static Property Force = new Property(43, Boolean.class, "force", false, "FORCE");
		public final static Property ContentExternalID = new Property(44, String.class, "contentExternalID", false, "CONTENT_EXTERNAL_ID");
		public final static Property Required = new Property(45, Boolean.class, "required", false, "REQUIRED");
		public final static Property AcknowledgementRequired = new Property(46, Boolean.class, "acknowledgementRequired", false, "ACKNOWLEDGEMENT_REQUIRED");
		public final static Property Watermark = new Property(47, Boolean.class, "watermark", false, "WATERMARK");
		public final static Property CanShareLink = new Property(48, Boolean.class, "canShareLink", false, "CAN_SHARE_LINK");
		public final static Property IsSharedLink = new Property(49, Boolean.class, "isSharedLink", false, "IS_SHARED_LINK");
		public final static Property TotalComments = new Property(50, Integer.class, "totalComments", false, "TOTAL_COMMENTS");
		public final static Property HasNewComments = new Property(51, Boolean.class, "hasNewComments", false, "HAS_NEW_COMMENTS");
		public final static Property AllowRepoExport = new Property(52, Boolean.class, "allowRepoExport", false, "ALLOW_REPO_EXPORT");
		public final static Property Encrypt = new Property(53, Boolean.class, "encrypt", false, "ENCRYPT");
		public final static Property Tag = new Property(54, String.class, "tag", false, "TAG");
		/**
		 * The entity holds an EventInfo here; acknowledgementInfoConverter stores it as text in
		 * ACKNOWLEDGEMENT_INFO.
		 */
		public final static Property AcknowledgementInfo = new Property(55, String.class, "acknowledgementInfo", false, "ACKNOWLEDGEMENT_INFO");
		/**
		 * Ordinal 56 is the last column, bound at statement index 57 and read from offset + 56. A
		 * new column would take ordinal 57, and it would have to be appended in the same position
		 * to createTable, to both bindValues methods and to both readEntity methods.
		 */
		public final static Property LastDownloaded = new Property(56, Date.class, "lastDownloaded", false, "LAST_DOWNLOADED");
    }

	/**
	 * One converter per typed column, held for the life of this DAO and used by both the bind
	 * methods and the read methods, so each converter handles both directions for its column.
	 */
	private final FileLocalIdConverter localIdConverter = new FileLocalIdConverter();
    private final FileTypeConverter typeConverter = new FileTypeConverter();
    private final EntityTypeConverter entityTypeConverter = new EntityTypeConverter();
    private final CategoryTypeConverter categoriesConverter = new CategoryTypeConverter();
    private final TransferMethodConverter transferMethodConverter = new TransferMethodConverter();
    private final TransferPriorityConverter priorityConverter = new TransferPriorityConverter();
	private final EventInfoConverter acknowledgementInfoConverter = new EventInfoConverter();

    /**
     * Builds the DAO from the table configuration alone, leaving the base class without a session.
     */
    public FileEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with a DaoSession, the form a session uses when it creates its DAOs, so the
     * base class can reach the owning session.
     */
    public FileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "FILE_ENTITY", so
        // calling it on a database that already has the table does nothing; with false, the second
        // call fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order 0 to 56, matching Properties and the read and bind
        // methods. Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, so an insert
        // that leaves _id NULL gets a new id assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" TEXT," + // 1: localId
                "\"NAME\" TEXT," + // 2: name
                "\"LINK\" TEXT," + // 3: link
                "\"TYPE\" INTEGER," + // 4: type
                "\"END_DATE\" INTEGER," + // 5: endDate
                "\"START_DATE\" INTEGER," + // 6: startDate
                "\"MIME_TYPE\" TEXT," + // 7: mimeType
                "\"DESCRIPTION\" TEXT," + // 8: description
                "\"LAST_MODIFIED\" INTEGER," + // 9: lastModified
                "\"IS_FAVORITE\" INTEGER," + // 10: isFavorite
				"\"LAST_OPENED\" INTEGER," + // 11: lastOpened
                "\"VERSION_ID\" INTEGER," + // 12: versionId
                "\"HASH\" TEXT," + // 13: hash
                "\"SIZE\" INTEGER," + // 14: size
                "\"NOTES\" TEXT," + // 15: notes
                "\"OWNER\" TEXT," + // 16: owner
                "\"VERSION\" TEXT," + // 17: version
                "\"AUTHOR\" TEXT," + // 18: author
                "\"SUBJECT\" TEXT," + // 19: subject
                "\"KEYWORDS\" TEXT," + // 20: keywords
                "\"FOLDER_ID\" INTEGER," + // 21: folderId
                "\"REPOSITORY_ID\" INTEGER," + // 22: repositoryId
                "\"PERMISSIONS\" INTEGER," + // 23: permissions
                "\"CAN_EMAIL\" INTEGER," + // 24: canEmail
                "\"CAN_PRINT\" INTEGER," + // 25: canPrint
                "\"CAN_ANNOTATE\" INTEGER," + // 26: canAnnotate
                "\"EXPORTABLE\" INTEGER," + // 27: exportable
                "\"EDITABLE\" INTEGER," + // 28: editable
                "\"CHECKED_OUT_USER\" TEXT," + // 29: checkedOutUser
                "\"IS_DOWNLOADED\" INTEGER," + // 30: isDownloaded
				"\"LOGICAL_FILE_PATH\" TEXT," + // 31: logicalFilePath
                "\"ENTITY_TYPE\" TEXT," + // 32: entityType
                "\"CATEGORIES\" TEXT," + // 33: categories
                "\"ROAMING\" INTEGER," + // 34: roaming
                "\"TRANSFER_METHOD\" INTEGER," + // 35: transferMethod
                "\"HASH_ALGORITHM\" TEXT," + // 36: hashAlgorithm
                "\"PRIORITY\" INTEGER," + // 37: priority
                "\"LATEST_VERSIOND_ID\" INTEGER," + // 38: latestVersiondId
				"\"CREATED\" INTEGER," + // 39: created
				"\"CREATED_BY\" TEXT," + // 40: createdBy
				"\"IMPORTANCE\" TEXT," + // 41: importance
				"\"ONLINE_ONLY\" INTEGER," + // 42: onlineOnly
				"\"FORCE\" INTEGER," + // 43: force
				"\"CONTENT_EXTERNAL_ID\" TEXT," + // 44: contentExternalID
				"\"REQUIRED\" INTEGER," + // 45: required
				"\"ACKNOWLEDGEMENT_REQUIRED\" INTEGER," + // 46: acknowledgementRequired
				"\"WATERMARK\" INTEGER," + // 47: watermark
				"\"CAN_SHARE_LINK\" INTEGER," + // 48: canShareLink
				"\"IS_SHARED_LINK\" INTEGER," + // 49: isSharedLink
				"\"TOTAL_COMMENTS\" INTEGER," + // 50: totalComments
				"\"HAS_NEW_COMMENTS\" INTEGER," + // 51: hasNewComments
				"\"ALLOW_REPO_EXPORT\" INTEGER," + // 52: allowRepoExport
				"\"ENCRYPT\" INTEGER," + // 53: encrypt
				"\"TAG\" TEXT," + // 54: tag
				"\"ACKNOWLEDGEMENT_INFO\" TEXT," + // 55: acknowledgementInfo
				"\"LAST_DOWNLOADED\" INTEGER);"); // 56: lastDownloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "FILE_ENTITY", which succeeds
        // when the table is missing; with false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, column by column, using
     * statement index = ordinal + 1. Nullable fields are bound only when present, and the
     * remaining fields are bound on every call with no null check. The SQLiteStatement overload
     * below performs the same steps, so the two must be changed together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, FileEntity entity) {
        // Statements are reused across entities, so the old bindings are cleared first. Without
        // this, a null field would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the statement holds NULL there and SQLite assigns a fresh
        // row id on insert; a non-null id such as 42 is written as 42 and keeps that row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The FileLocalId is stored as text through localIdConverter; a null localId leaves
        // LOCAL_ID NULL.
        FileLocalId localId = entity.getLocalId();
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
 
        // The FileType is turned into a number by typeConverter and bound as a long into the
        // INTEGER TYPE column.
        FileType type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, typeConverter.convertToDatabaseValue(type));
        }
 
        // Dates are bound as epoch milliseconds; for example, a Date one second after the epoch is
        // stored as 1000 and read back later as new Date(1000).
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate.getTime());
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        Date lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(10, lastModified.getTime());
        }
 
		// isFavorite is bound with no null check, as 1 when true and 0 when false.
		stmt.bindLong(11, entity.getIsFavorite() ? 1L : 0L);
 
        Date lastOpened = entity.getLastOpened();
        if (lastOpened != null) {
            stmt.bindLong(12, lastOpened.getTime());
        }
 
        // versionId is bound on every call without a null check, as are size, folderId,
        // repositoryId, permissions and totalComments further down.
        stmt.bindLong(13, entity.getVersionId());
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(14, hash);
        }
 
        stmt.bindLong(15, entity.getSize());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(16, notes);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(17, owner);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(20, subject);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(21, keywords);
        }
 
        // The three numeric ids and permissions are written unconditionally, so a row written here
        // never has NULL in these columns.
        stmt.bindLong(22, entity.getFolderId());
        stmt.bindLong(23, entity.getRepositoryId());
        stmt.bindLong(24, entity.getPermissions());
		// The five permission flags are each written as 1 or 0 on every call, with no null check.
		stmt.bindLong(25, entity.getCanEmail() ? 1L: 0L);
		stmt.bindLong(26, entity.getCanPrint() ? 1L: 0L);
		stmt.bindLong(27, entity.getCanAnnotate() ? 1L: 0L);
		stmt.bindLong(28, entity.getExportable() ? 1L: 0L);
		stmt.bindLong(29, entity.getEditable() ? 1L: 0L);
 
        String checkedOutUser = entity.getCheckedOutUser();
        if (checkedOutUser != null) {
            stmt.bindString(30, checkedOutUser);
        }
 
		stmt.bindLong(31, entity.getIsDownloaded() ? 1L: 0L);
 
        String logicalFilePath = entity.getLogicalFilePath();
        if (logicalFilePath != null) {
            stmt.bindString(32, logicalFilePath);
        }
 
        // entityTypeConverter turns the EntityType into text for the ENTITY_TYPE column at index
        // 33.
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(33, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        // categoriesConverter turns the Categories object into a single string for index 34.
        Categories categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(34, categoriesConverter.convertToDatabaseValue(categories));
        }
 
		stmt.bindLong(35, entity.getRoaming() ? 1L: 0L);
 
        // The TransferMethod is stored through its converter as an integer at index 36, matching
        // the getInt read on offset + 35.
        TransferMethod transferMethod = entity.getTransferMethod();
        if (transferMethod != null) {
            stmt.bindLong(36, transferMethodConverter.convertToDatabaseValue(transferMethod));
        }
 
        String hashAlgorithm = entity.getHashAlgorithm();
        if (hashAlgorithm != null) {
            stmt.bindString(37, hashAlgorithm);
        }
 
        // The TransferPriority is stored through priorityConverter as an integer at index 38,
        // matching the getInt read on offset + 37.
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(38, priorityConverter.convertToDatabaseValue(priority));
        }
 
        Long latestVersiondId = entity.getLatestVersiondId();
        if (latestVersiondId != null) {
            stmt.bindLong(39, latestVersiondId);
        }
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(40, created.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        String importance = entity.getImportance();
        if (importance != null) {
            stmt.bindString(42, importance);
        }
 
        // onlineOnly is a Boolean with a null check, so three states survive a round trip: true is
        // stored as 1, false as 0, and null leaves the column NULL, which readEntity turns back
        // into null.
        Boolean onlineOnly = entity.getOnlineOnly();
        if (onlineOnly != null) {
            stmt.bindLong(43, onlineOnly ? 1L: 0L);
        }
 
        Boolean force = entity.getForce();
        if (force != null) {
            stmt.bindLong(44, force ? 1L: 0L);
        }
 
        String contentExternalID = entity.getContentExternalID();
        if (contentExternalID != null) {
            stmt.bindString(45, contentExternalID);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(46, required ? 1L: 0L);
        }
 
		// acknowledgementRequired and watermark are written on every call without a null check,
		// unlike the neighbouring Boolean columns.
		stmt.bindLong(47, entity.getAcknowledgementRequired() ? 1L: 0L);
 
        stmt.bindLong(48, entity.getWatermark() ? 1L: 0L);
 
        Boolean canShareLink = entity.getCanShareLink();
        if (canShareLink != null) {
            stmt.bindLong(49, canShareLink ? 1L: 0L);
        }
 
        Boolean isSharedLink = entity.getIsSharedLink();
        if (isSharedLink != null) {
            stmt.bindLong(50, isSharedLink ? 1L: 0L);
        }
 
        // totalComments is written on every call as a long, and readEntity reads it back with
        // getInt.
        stmt.bindLong(51, entity.getTotalComments());
 
        Boolean hasNewComments = entity.getHasNewComments();
        if (hasNewComments != null) {
            stmt.bindLong(52, hasNewComments ? 1L: 0L);
        }
 
        Boolean allowRepoExport = entity.getAllowRepoExport();
        if (allowRepoExport != null) {
            stmt.bindLong(53, allowRepoExport ? 1L: 0L);
        }
 
        Boolean encrypt = entity.getEncrypt();
        if (encrypt != null) {
            stmt.bindLong(54, encrypt ? 1L: 0L);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(55, tag);
        }
 
        // The EventInfo is turned into text by acknowledgementInfoConverter and bound at index 56.
        EventInfo acknowledgementInfo = entity.getAcknowledgementInfo();
        if (acknowledgementInfo != null) {
            stmt.bindString(56, acknowledgementInfoConverter.convertToDatabaseValue(acknowledgementInfo));
        }
 
		// Index 57 is the last parameter and belongs to ordinal 56, LAST_DOWNLOADED, stored as
		// epoch milliseconds.
		Date lastDownloadedDate = entity.getLastDownloaded();
		if (lastDownloadedDate != null) {
			stmt.bindLong(57, lastDownloadedDate.getTime());
		}
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, step for step and index for
     * index, for code that works with the platform SQLiteStatement directly. Any change to a
     * column's index or encoding must be made here as well.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FileEntity entity) {
        // Clears the previous bindings for the same reason as the other overload, so a skipped
        // null field ends up NULL rather than stale.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        FileLocalId localId = entity.getLocalId();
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
 
        FileType type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, typeConverter.convertToDatabaseValue(type));
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate.getTime());
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        Date lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindLong(10, lastModified.getTime());
        }
 
		// As in the other overload, isFavorite is bound as 1 or 0 with no null check.
		stmt.bindLong(11, entity.getIsFavorite() ? 1L: 0L);
 
        Date lastOpened = entity.getLastOpened();
        if (lastOpened != null) {
            stmt.bindLong(12, lastOpened.getTime());
        }

        stmt.bindLong(13, entity.getVersionId());
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(14, hash);
        }
 
        stmt.bindLong(15, entity.getSize());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(16, notes);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(17, owner);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(18, version);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(19, author);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(20, subject);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(21, keywords);
        }
 
        stmt.bindLong(22, entity.getFolderId());
        stmt.bindLong(23, entity.getRepositoryId());
        stmt.bindLong(24, entity.getPermissions());
		stmt.bindLong(25, entity.getCanEmail() ? 1L: 0L);
		stmt.bindLong(26, entity.getCanPrint() ? 1L: 0L);
		stmt.bindLong(27, entity.getCanAnnotate() ? 1L: 0L);
		stmt.bindLong(28, entity.getExportable() ? 1L: 0L);
		stmt.bindLong(29, entity.getEditable() ? 1L: 0L);
 
        String checkedOutUser = entity.getCheckedOutUser();
        if (checkedOutUser != null) {
            stmt.bindString(30, checkedOutUser);
        }
 
		stmt.bindLong(31, entity.getIsDownloaded() ? 1L: 0L);
 
        String logicalFilePath = entity.getLogicalFilePath();
        if (logicalFilePath != null) {
            stmt.bindString(32, logicalFilePath);
        }
 
        EntityType entityType = entity.getEntityType();
        if (entityType != null) {
            stmt.bindString(33, entityTypeConverter.convertToDatabaseValue(entityType));
        }
 
        Categories categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(34, categoriesConverter.convertToDatabaseValue(categories));
        }
 
		// roaming is bound as 1 or 0 on every call, the same as in the other overload.
		stmt.bindLong(35, entity.getRoaming() ? 1L: 0L);
 
        TransferMethod transferMethod = entity.getTransferMethod();
        if (transferMethod != null) {
            stmt.bindLong(36, transferMethodConverter.convertToDatabaseValue(transferMethod));
        }
 
        String hashAlgorithm = entity.getHashAlgorithm();
        if (hashAlgorithm != null) {
            stmt.bindString(37, hashAlgorithm);
        }
 
        TransferPriority priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(38, priorityConverter.convertToDatabaseValue(priority));
        }
 
        Long latestVersiondId = entity.getLatestVersiondId();
        if (latestVersiondId != null) {
            stmt.bindLong(39, latestVersiondId);
        }
 
        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(40, created.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        String importance = entity.getImportance();
        if (importance != null) {
            stmt.bindString(42, importance);
        }
 
        Boolean onlineOnly = entity.getOnlineOnly();
        if (onlineOnly != null) {
            stmt.bindLong(43, onlineOnly ? 1L: 0L);
        }
 
        Boolean force = entity.getForce();
        if (force != null) {
            stmt.bindLong(44, force ? 1L: 0L);
        }
 
        String contentExternalID = entity.getContentExternalID();
        if (contentExternalID != null) {
            stmt.bindString(45, contentExternalID);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(46, required ? 1L: 0L);
        }
 
		stmt.bindLong(47, entity.getAcknowledgementRequired() ? 1L: 0L);
 
        stmt.bindLong(48, entity.getWatermark() ? 1L: 0L);
 
        Boolean canShareLink = entity.getCanShareLink();
        if (canShareLink != null) {
            stmt.bindLong(49, canShareLink ? 1L: 0L);
        }
 
        Boolean isSharedLink = entity.getIsSharedLink();
        if (isSharedLink != null) {
            stmt.bindLong(50, isSharedLink ? 1L: 0L);
        }
 
        stmt.bindLong(51, entity.getTotalComments());
 
        Boolean hasNewComments = entity.getHasNewComments();
        if (hasNewComments != null) {
            stmt.bindLong(52, hasNewComments ? 1L: 0L);
        }
 
        Boolean allowRepoExport = entity.getAllowRepoExport();
        if (allowRepoExport != null) {
            stmt.bindLong(53, allowRepoExport ? 1L: 0L);
        }
 
        Boolean encrypt = entity.getEncrypt();
        if (encrypt != null) {
            stmt.bindLong(54, encrypt ? 1L: 0L);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(55, tag);
        }
 
        EventInfo acknowledgementInfo = entity.getAcknowledgementInfo();
        if (acknowledgementInfo != null) {
            stmt.bindString(56, acknowledgementInfoConverter.convertToDatabaseValue(acknowledgementInfo));
        }
 
		// The final parameter, index 57, holds lastDownloaded in milliseconds; it is left NULL
		// when the date is absent.
		Date lastDownloadedDate = entity.getLastDownloaded();
		if (lastDownloadedDate != null) {
			stmt.bindLong(57, lastDownloadedDate.getTime());
		}
    }

    /**
     * Reads only the primary key, from cursor column offset + 0, and returns null when that column
     * is NULL. With offset 0, a row whose _id is 42 yields 42L.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL id becomes a Java null instead of whatever
        // getLong returns for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new FileEntity from one cursor row whose columns start at offset; with offset 3,
     * for example, the id comes from column 3 and lastDownloaded from column 59. Each column is
     * tested with isNull before it is read, so SQL NULL always becomes a Java null, and typed
     * columns go back through the same converters that bindValues used.
     */
    @Override
    public FileEntity readEntity(Cursor cursor, int offset) {
        // The arguments are passed by position in ordinal order 0 to 56, so their order must match
        // both the column order and the parameter order of the FileEntity constructor; swapping
        // two arguments of the same type would compile and silently mix the fields up.
        FileEntity entity = new FileEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // link
            cursor.isNull(offset + 4) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // type
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // startDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mimeType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // lastModified
			cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isFavorite
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // lastOpened
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // versionId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // hash
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // size
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // notes
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // owner
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // version
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // author
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subject
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // keywords
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // folderId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // repositoryId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // permissions
			cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // canEmail
			cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // canPrint
			cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // canAnnotate
			cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // exportable
			cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // editable
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // checkedOutUser
			cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isDownloaded
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // logicalFilePath
            cursor.isNull(offset + 32) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 32)), // entityType
            cursor.isNull(offset + 33) ? null : categoriesConverter.convertToEntityProperty(cursor.getString(offset + 33)), // categories
			cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // roaming
            cursor.isNull(offset + 35) ? null : transferMethodConverter.convertToEntityProperty(cursor.getInt(offset + 35)), // transferMethod
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // hashAlgorithm
            cursor.isNull(offset + 37) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 37)), // priority
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // latestVersiondId
			cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)), // created
			cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // createdBy
			cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // importance
			cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // onlineOnly
			cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // force
			cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // contentExternalID
			cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // required
			cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0, // acknowledgementRequired
			cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0, // watermark
			cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // canShareLink
			cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0, // isSharedLink
			cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // totalComments
			cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // hasNewComments
			cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // allowRepoExport
			cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // encrypt
			cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // tag
			cursor.isNull(offset + 55) ? null : acknowledgementInfoConverter.convertToEntityProperty(cursor.getString(offset + 55)), // acknowledgementInfo
			cursor.isNull(offset + 56) ? null : new java.util.Date(cursor.getLong(offset + 56)) // lastDownloaded
        );
        // The finished entity has every field set from the row, including the id, so hasKey and
        // getKey report the stored key straight away.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from a cursor row, using the same columns,
     * offsets and converters as the constructor-based readEntity, so an object loaded earlier can
     * be refreshed in place. Each setter runs even when its column is NULL, which sets that field
     * to null rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, FileEntity entity, int offset) {
        // The id is taken from offset + 0, the same column readKey reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // LOCAL_ID text goes back through localIdConverter to rebuild the FileLocalId.
        entity.setLocalId(cursor.isNull(offset + 1) ? null : localIdConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The stored integer is read with getInt and mapped back to a FileType by typeConverter.
        entity.setType(cursor.isNull(offset + 4) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setMimeType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModified(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
		// Booleans are read with getShort and compared with zero: a stored 1 gives true, 0 gives
		// false, and any other nonzero value such as 2 also gives true.
		entity.setIsFavorite(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setLastOpened(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setVersionId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setHash(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNotes(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOwner(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuthor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubject(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKeywords(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // folderId, repositoryId and permissions are read as longs, and each becomes null when its
        // column is NULL.
        entity.setFolderId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setRepositoryId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setPermissions(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
		entity.setCanEmail(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
		entity.setCanPrint(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
		entity.setCanAnnotate(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
		entity.setExportable(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
		entity.setEditable(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setCheckedOutUser(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
		entity.setIsDownloaded(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setLogicalFilePath(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The ENTITY_TYPE text is converted back to an EntityType by entityTypeConverter.
        entity.setEntityType(cursor.isNull(offset + 32) ? null : entityTypeConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        // The CATEGORIES text is rebuilt into a Categories object by categoriesConverter.
        entity.setCategories(cursor.isNull(offset + 33) ? null : categoriesConverter.convertToEntityProperty(cursor.getString(offset + 33)));
		entity.setRoaming(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        // The TRANSFER_METHOD integer is read with getInt and mapped back by
        // transferMethodConverter.
        entity.setTransferMethod(cursor.isNull(offset + 35) ? null : transferMethodConverter.convertToEntityProperty(cursor.getInt(offset + 35)));
        entity.setHashAlgorithm(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPriority(cursor.isNull(offset + 37) ? null : priorityConverter.convertToEntityProperty(cursor.getInt(offset + 37)));
        entity.setLatestVersiondId(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setCreated(cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)));
        entity.setCreatedBy(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setImportance(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setOnlineOnly(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setForce(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setContentExternalID(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setRequired(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
		entity.setAcknowledgementRequired(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
        entity.setWatermark(cursor.isNull(offset + 47) ? null : cursor.getShort(offset + 47) != 0);
        entity.setCanShareLink(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setIsSharedLink(cursor.isNull(offset + 49) ? null : cursor.getShort(offset + 49) != 0);
        // totalComments is read with getInt, so it is held as an int in the entity even though
        // bindValues wrote it with bindLong.
        entity.setTotalComments(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setHasNewComments(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setAllowRepoExport(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setEncrypt(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setTag(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        // ACKNOWLEDGEMENT_INFO text is rebuilt into an EventInfo by acknowledgementInfoConverter.
        entity.setAcknowledgementInfo(cursor.isNull(offset + 55) ? null : acknowledgementInfoConverter.convertToEntityProperty(cursor.getString(offset + 55)));
		// offset + 56 is the last column; stored milliseconds become a new Date, and NULL becomes
		// null.
		entity.setLastDownloaded(cursor.isNull(offset + 56) ? null : new java.util.Date(cursor.getLong(offset + 56)));
     }
    
    /**
     * Receives the row id that SQLite produced for the insert and stores it as the entity's id.
     * Because _id is an INTEGER PRIMARY KEY, the row id and _id are the same value: an entity
     * inserted with a null id that SQLite places at row 7 ends up with id 7, and 7 is returned as
     * its key.
     */
    @Override
    public final Long updateKeyAfterInsert(FileEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for an entity whose id has not been set yet.
     */
    @Override
    public Long getKey(FileEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports true once an id is present, for example after updateKeyAfterInsert or after one of
     * the readEntity methods has loaded a row that has an _id.
     */
    @Override
    public boolean hasKey(FileEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that stored FileEntity rows can be changed with update
     * statements, which are filled by the same bindValues methods.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
