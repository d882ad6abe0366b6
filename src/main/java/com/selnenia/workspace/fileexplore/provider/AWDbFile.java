/*
 * Model of one row in the provider's files table, together with the column names, SQL selections
 * and URI used to reach it. A row can be built from an email attachment record, from a query
 * cursor or from a parcel. It goes back out through toContentValues or writeToParcel. Static
 * helpers query or delete through the content resolver and map the first matching row to an
 * object. Three nested enums turn the integer codes stored in the sourceType, type and accountType
 * columns into constants and back.
 */
package com.selnenia.workspace.fileexplore.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalvidor.emailcommon.provider.EmailContent;

import app.archive.AttachmentUtils;

import app.di4.AppComponent;

import db.keys.StoredKey;

import annotation2.NonNull2;
import annotation2.Nullable2;

public class AWDbFile implements Parcelable {

    public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/awdbfile";
    public static final String MIME_TYPE_ITEM = "vnd.android.cursor.item/awdbfile";
    @NonNull2
    public static final String TABLE_NAME = "files";
    /**
     * Built in the static block by adding the table name as a path segment under the provider's
     * URI.
     */
    @NonNull2
    public static final Uri CONTENT_URI;
    @NonNull2
    public static final String SORT_ORDER_ID_DESC = "_id DESC";
    /**
     * Skips images with flag 2048 and any file with flag 4096 or 8192.
     */
    @NonNull2
    public static final String SELECTION_VISIBLE =
            "(((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
    /**
     * Matches the file name, skipping files with flag 2048.
     */
    @NonNull2
    public static final String SELECTION_FILE_NAME =
            "fileName like ? AND (flags&2048) == 0";
    /**
     * Like SELECTION_FILE_NAME, limited to image MIME types.
     */
    @NonNull2
    public static final String SELECTION_IMAGE_FILE_NAME =
            "fileName like ? AND (flags&2048) == 0 AND mimeType like '%image%'";
    /**
     * Visible files of one account.
     */
    @NonNull2
    public static final String SELECTION_ACCOUNT =
            "accountKey = ? AND " + SELECTION_VISIBLE;
    /**
     * Visible image files of one account.
     */
    @NonNull2
    public static final String SELECTION_ACCOUNT_IMAGES =
            "accountKey = ? AND " + SELECTION_VISIBLE + " AND mimeType like '%image%'";
    /**
     * Every column the cursor constructor reads. Any query whose rows become AWDbFile objects must
     * select at least these, because each column is looked up by name.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnNames.COLUMN_ID,
            ColumnNames.COLUMN_FILE_NAME,
            ColumnNames.COLUMN_MIME_TYPE,
            ColumnNames.COLUMN_SIZE,
            ColumnNames.COLUMN_SOURCE_ID,
            ColumnNames.COLUMN_PARENT_ID,
            ColumnNames.COLUMN_SOURCE_TYPE,
            ColumnNames.COLUMN_TYPE,
            ColumnNames.COLUMN_CONTENT_URI,
            ColumnNames.COLUMN_MESSAGE_KEY,
            ColumnNames.COLUMN_EVENT_ID,
            ColumnNames.COLUMN_EVENT_AUTHORITY,
            ColumnNames.COLUMN_ACCOUNT_KEY,
            ColumnNames.COLUMN_SENDER_NAME,
            ColumnNames.COLUMN_ACCOUNT_TYPE,
            ColumnNames.COLUMN_KEY,
            ColumnNames.COLUMN_FLAGS,
            ColumnNames.COLUMN_ABSOLUTE_PATH
    };
    /**
     * Rebuilds objects through the parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<AWDbFile> CREATOR = new Creator<AWDbFile>() {
        @Override
        public AWDbFile createFromParcel(final Parcel source) {
            return new AWDbFile(source);
        }

        @Override
        public AWDbFile[] newArray(final int size) {
            return new AWDbFile[size];
        }
    };
    /**
     * Row id; toContentValues does not write it.
     */
    public final long id;
    public final String fileName;
    public final String mimeType;
    public final long size;
    /**
     * For attachments this is the attachment record id, the same value as id.
     */
    public final long sourceId;
    /**
     * -1 for rows built from attachment records.
     */
    public final long parentId;
    public final AWDbFileSourceType sourceType;
    public final AWDbFileType type;
    public final String contentUri;
    public final long messageKey;
    /**
     * -1 when the file has no event; hasEvent also requires a non-empty authority.
     */
    public final long eventId;
    public final String eventAuthority;
    public final long accountKey;
    /**
     * Stored key text; toCipherKey turns it into cipher key bytes.
     */
    public final String key;
    public final int flags;
    /**
     * The only non-final field, so it can be set after construction.
     */
    public String senderName;
    public final AWDbFileAccountType accountType;
    public final String absolutePath;

    static {
        CONTENT_URI = Uri.parse(FileManagerProvider.CONTENT_URI + "/" + TABLE_NAME);
    }

    /**
     * Builds a row for an attachment using the account id given by the caller rather than one
     * taken from the record, with messageKey set to -1. With the secure contents engine on,
     * contentUri is the record's cached file and absolutePath is that URI's filePath query
     * parameter. Otherwise contentUri is the record's contentUri and absolutePath is the storage
     * file for this account and attachment id. Example: a cached URI whose query holds
     * filePath=/data/x gives the absolutePath /data/x.
     */
    public AWDbFile(@NonNull2 final EmailContent.Attachment attachmentRecord, @Nullable2 final String senderName,
            final long accountId, final boolean isSecureAccount, final boolean secureContentsEngineEnabled) {
        this.id = attachmentRecord.id;
        this.fileName = attachmentRecord.fileName;
        this.mimeType = attachmentRecord.mimeType;
        this.size = attachmentRecord.size;
        this.sourceId = id;
        this.parentId = -1;
        this.sourceType = AWDbFileSourceType.ATTACHMENT;
        this.type = AWDbFileType.FILE;
        this.contentUri = secureContentsEngineEnabled ? attachmentRecord.cachedFile : attachmentRecord.contentUri;
        this.messageKey = -1;
        // The attachment keeps its event's row id as text; without one the file has no event
        // (-1, as in the constructor below).
        this.eventId = TextUtils.isEmpty(attachmentRecord.eventId) ? -1 : Long.parseLong(attachmentRecord.eventId);
        this.eventAuthority = attachmentRecord.eventAuthority;
        this.accountKey = accountId;
        this.senderName = senderName;
        this.accountType = isSecureAccount ? AWDbFileAccountType.MANAGED : AWDbFileAccountType.UNMANAGED;
        this.key = attachmentRecord.cipherKey;
        this.flags = attachmentRecord.flags;
        if (secureContentsEngineEnabled) {
            this.absolutePath = Uri.parse(contentUri).getQueryParameter("filePath");
        } else {
            this.absolutePath = AttachmentUtils.getStorageFile(accountId, sourceId).getAbsolutePath();
        }
    }

    /**
     * Like the constructor above, but the account and message keys come from the record and the
     * URIs from its getter methods. The file has no event, and with the engine off the path comes
     * from AttachmentUtils.getAttachmentFile.
     */
    public AWDbFile(final EmailContent.Attachment attachmentRecord, final String senderName,
             final boolean isSecureAccount, final boolean secureContentsEngineEnabled) {
        this.id = attachmentRecord.id;
        this.fileName = attachmentRecord.fileName;
        this.mimeType = attachmentRecord.mimeType;
        this.size = attachmentRecord.size;
        this.sourceId = id;
        this.parentId = -1;
        this.sourceType = AWDbFileSourceType.ATTACHMENT;
        this.type = AWDbFileType.FILE;
        this.contentUri = secureContentsEngineEnabled ? attachmentRecord.getCachedFileUri() : attachmentRecord.getContentUri();
        this.eventId = -1;
        this.eventAuthority = null;
        this.messageKey = attachmentRecord.messageKey;
        this.accountKey = attachmentRecord.accountKey;
        this.senderName = senderName;
        this.accountType = isSecureAccount ? AWDbFileAccountType.MANAGED : AWDbFileAccountType.UNMANAGED;
        this.key = attachmentRecord.cipherKey;
        this.flags = attachmentRecord.flags;
        if (secureContentsEngineEnabled) {
            this.absolutePath = Uri.parse(contentUri).getQueryParameter("filePath");
        } else {
            this.absolutePath = AttachmentUtils.getAttachmentFile(accountKey, attachmentRecord.id).getAbsolutePath();
        }
    }

    /**
     * Reads each column by name, so column order in the cursor does not matter, but every column
     * must be present. Integer codes map to enum constants through fromValue, which yields null
     * for a code that no constant has.
     */
    public AWDbFile(final Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_ID));
        this.fileName = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_FILE_NAME));
        this.mimeType = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_MIME_TYPE));
        this.size = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_SIZE));
        this.sourceId = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_SOURCE_ID));
        this.parentId = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_PARENT_ID));
        this.sourceType = AWDbFileSourceType.fromValue(cursor.getInt(cursor.getColumnIndex(ColumnNames.COLUMN_SOURCE_TYPE)));
        this.type = AWDbFileType.fromValue(cursor.getInt(cursor.getColumnIndex(ColumnNames.COLUMN_TYPE)));
        this.contentUri = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_CONTENT_URI));
        this.messageKey = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_MESSAGE_KEY));
        this.eventId = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_EVENT_ID));
        this.eventAuthority = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_EVENT_AUTHORITY));
        this.accountKey = cursor.getLong(cursor.getColumnIndex(ColumnNames.COLUMN_ACCOUNT_KEY));
        this.senderName = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_SENDER_NAME));
        this.accountType = AWDbFileAccountType.fromValue(cursor.getInt(cursor.getColumnIndex(ColumnNames.COLUMN_ACCOUNT_TYPE)));
        this.key = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_KEY));
        this.flags = cursor.getInt(cursor.getColumnIndex(ColumnNames.COLUMN_FLAGS));
        this.absolutePath = cursor.getString(cursor.getColumnIndex(ColumnNames.COLUMN_ABSOLUTE_PATH));
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field needs the same
     * change in both places.
     */
    public AWDbFile(final Parcel in) {
        this.id = in.readLong();
        this.fileName = in.readString();
        this.mimeType = in.readString();
        this.size = in.readLong();
        this.sourceId = in.readLong();
        this.parentId = in.readLong();
        this.sourceType = AWDbFileSourceType.fromValue(in.readInt());
        this.type = AWDbFileType.fromValue(in.readInt());
        this.contentUri = in.readString();
        this.messageKey = in.readLong();
        this.eventId = in.readLong();
        this.eventAuthority = in.readString();
        this.accountKey = in.readLong();
        this.senderName = in.readString();
        this.accountType = AWDbFileAccountType.fromValue(in.readInt());
        this.key = in.readString();
        this.flags = in.readInt();
        this.absolutePath = in.readString();
    }

    /**
     * Factory for the four-argument constructor; the account and message keys come from the
     * attachment record.
     */
    @NonNull2
    public static AWDbFile fromAttachment(@NonNull2 final EmailContent.Attachment attachmentRecord, final String senderName,
                                          final boolean isSecureAccount, final boolean secureContentsEngineEnabled) {
        return new AWDbFile(attachmentRecord, senderName, isSecureAccount, secureContentsEngineEnabled);
    }

    /**
     * Factory for the five-argument constructor. senderAddress is stored as senderName, and the
     * arguments are passed in a different order than this method takes them.
     */
    @NonNull2
    public static AWDbFile fromAttachmentRecord(@NonNull2 final EmailContent.Attachment attachmentRecord, final long accountKey,
            final boolean isSecureAccount, final boolean secureContentsEngineEnabled, @Nullable2 String senderAddress) {
        return new AWDbFile(attachmentRecord, senderAddress, accountKey, isSecureAccount, secureContentsEngineEnabled);
    }

    /**
     * Deletes every row of the account, whatever its flags or type.
     */
    public static void deleteByAccount(@NonNull2 final Context context, final long accountID) {
        context.getContentResolver().delete(CONTENT_URI, "accountKey=?", new String[] { String.valueOf(accountID) });
    }

    /**
     * The cipher key of a file from its stored key (the wrapped key kept in the files table),
     * unwrapped with the database key.
     */
    @NonNull2
    public static byte[] toCipherKey(@NonNull2 final String storedKey) {
        return new StoredKey(storedKey).get();
    }

    /**
     * Looks up a row by absolutePath using the application context from AppComponent, so the
     * caller needs no context. It returns the first row the provider yields, or null when there is
     * no row or no cursor; the cursor is closed in finally.
     */
    @Nullable2
    public static AWDbFile findByPath(@NonNull2 final String absolutePath) {
        ContentResolver resolver = AppComponent.get().context().getContentResolver();
        AWDbFile result = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, PROJECTION, "absolutePath=?",
                    new String[] { absolutePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = new AWDbFile(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Works like findByPath but matches sourceId and uses the given context. No sort order is
     * passed, so when several rows match, the provider decides which one comes first.
     */
    @Nullable2
    public static AWDbFile findBySourceId(@NonNull2 final Context context, final long sourceId) {
        ContentResolver resolver = context.getContentResolver();
        AWDbFile result = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, PROJECTION, "sourceId=?",
                    new String[] { String.valueOf(sourceId) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = new AWDbFile(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Queries the single-row URI formed by appending the id, with no selection. It returns null
     * when no row or no cursor comes back.
     */
    @Nullable2
    public static AWDbFile findById(@NonNull2 final Context context, final long fileId) {
        Uri fileUri = ContentUris.withAppendedId(CONTENT_URI, fileId);
        AWDbFile result = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(fileUri, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = new AWDbFile(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both conditions are needed: an event id above 0 and a non-empty authority. Rows from the
     * four-argument attachment constructor have -1 and null, so they return false.
     */
    public boolean hasEvent() {
        return eventId > 0 && !TextUtils.isEmpty(eventAuthority);
    }

    /**
     * Writes every field except id, so the values carry no _id column. Enum fields are stored as
     * their integer codes, which the cursor constructor maps back through fromValue.
     */
    @NonNull2
    public ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(ColumnNames.COLUMN_FILE_NAME, fileName);
        contentValues.put(ColumnNames.COLUMN_MIME_TYPE, mimeType);
        contentValues.put(ColumnNames.COLUMN_SIZE, size);
        contentValues.put(ColumnNames.COLUMN_SOURCE_ID, sourceId);
        contentValues.put(ColumnNames.COLUMN_PARENT_ID, parentId);
        contentValues.put(ColumnNames.COLUMN_SOURCE_TYPE, sourceType.getValue());
        contentValues.put(ColumnNames.COLUMN_TYPE, type.getValue());
        contentValues.put(ColumnNames.COLUMN_CONTENT_URI, contentUri);
        contentValues.put(ColumnNames.COLUMN_MESSAGE_KEY, messageKey);
        contentValues.put(ColumnNames.COLUMN_EVENT_ID, eventId);
        contentValues.put(ColumnNames.COLUMN_EVENT_AUTHORITY, eventAuthority);
        contentValues.put(ColumnNames.COLUMN_ACCOUNT_KEY, accountKey);
        contentValues.put(ColumnNames.COLUMN_SENDER_NAME, senderName);
        contentValues.put(ColumnNames.COLUMN_ACCOUNT_TYPE, accountType.getValue());
        contentValues.put(ColumnNames.COLUMN_KEY, key);
        contentValues.put(ColumnNames.COLUMN_FLAGS, flags);
        contentValues.put(ColumnNames.COLUMN_ABSOLUTE_PATH, absolutePath);

        return contentValues;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.fileName);
        dest.writeString(this.mimeType);
        dest.writeLong(this.size);
        dest.writeLong(this.sourceId);
        dest.writeLong(this.parentId);
        dest.writeInt(this.sourceType.getValue());
        dest.writeInt(this.type.getValue());
        dest.writeString(this.contentUri);
        dest.writeLong(this.messageKey);
        dest.writeLong(this.eventId);
        dest.writeString(this.eventAuthority);
        dest.writeLong(this.accountKey);
        dest.writeString(this.senderName);
        dest.writeInt(this.accountType.getValue());
        dest.writeString(this.key);
        dest.writeInt(this.flags);
        dest.writeString(this.absolutePath);
    }

    /**
     * These names appear both in PROJECTION and in the raw SQL of the selection strings, so
     * renaming one here needs the matching change there.
     */
    public interface ColumnNames {
        String COLUMN_ID = "_id";
        String COLUMN_FILE_NAME = "fileName";
        String COLUMN_MIME_TYPE = "mimeType";
        String COLUMN_SIZE = "size";
        String COLUMN_SOURCE_ID = "sourceId";
        String COLUMN_PARENT_ID = "parentId";
        String COLUMN_SOURCE_TYPE = "sourceType";
        String COLUMN_TYPE = "type";
        String COLUMN_CONTENT_URI = "contentUri";
        String COLUMN_MESSAGE_KEY = "messageKey";
        String COLUMN_EVENT_ID = "eventId";
        String COLUMN_EVENT_AUTHORITY = "eventAuthority";
        String COLUMN_ACCOUNT_KEY = "accountKey";
        String COLUMN_SENDER_NAME = "senderName";
        String COLUMN_ACCOUNT_TYPE = "accountType";
        String COLUMN_KEY = "key";
        String COLUMN_FLAGS = "flags";
        String COLUMN_ABSOLUTE_PATH = "absolutePath";
    }

    /**
     * Codes kept in the sourceType column and in parcels; stored rows keep their old numbers, so
     * changing a code remaps them.
     */
    public enum AWDbFileSourceType {
        ATTACHMENT(1),
        LOCAL(2),
        BOX(3);

        /**
         * Filled in the static block from values(); fromValue returns null for a code with no
         * constant.
         */
        public static SparseArray<AWDbFileSourceType> BY_VALUE = new SparseArray();

        static {
            for (AWDbFileSourceType sourceType : values()) {
                BY_VALUE.put(sourceType.value, sourceType);
            }
        }

        public final int value;

        AWDbFileSourceType(final int value) {
            this.value = value;
        }

        /**
         * Returns a new array on each call, so callers may change it freely.
         */
        public static AWDbFileSourceType[] allValues() {
            return new AWDbFileSourceType[] {ATTACHMENT, LOCAL, BOX};
        }

        public static AWDbFileSourceType fromValue(final int value) {
            return BY_VALUE.get(value);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for the type column, looked up the same way as the source type codes.
     */
    public enum AWDbFileType {
        FILE(1),
        FOLDER(2);

        public static SparseArray<AWDbFileType> BY_VALUE = new SparseArray();

        static {
            for (AWDbFileType type : values()) {
                BY_VALUE.put(type.value, type);
            }
        }

        public final int value;

        AWDbFileType(final int value) {
            this.value = value;
        }

        public static AWDbFileType[] allValues() {
            return new AWDbFileType[] {FILE, FOLDER};
        }

        public static AWDbFileType fromValue(final int value) {
            return BY_VALUE.get(value);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for the accountType column; the attachment constructors choose MANAGED for secure
     * accounts and UNMANAGED otherwise.
     */
    public enum AWDbFileAccountType {
        MANAGED(1),
        UNMANAGED(2);

        public static SparseArray<AWDbFileAccountType> BY_VALUE = new SparseArray();

        static {
            for (AWDbFileAccountType accountType : values()) {
                BY_VALUE.put(accountType.value, accountType);
            }
        }

        public final int value;

        AWDbFileAccountType(final int value) {
            this.value = value;
        }

        public static AWDbFileAccountType[] allValues() {
            return new AWDbFileAccountType[] {MANAGED, UNMANAGED};
        }

        public static AWDbFileAccountType fromValue(final int value) {
            return BY_VALUE.get(value);
        }

        public int getValue() {
            return value;
        }
    }
}
