package helper;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;
import com.selnenia.workspace.fileexplore.provider.AWDbFile.ColumnNames;

import app.datastore.BoxerSQLiteOpenHelper;
import app.dbkey.SqlDatabase;
import app.logging11.Logger2;
import my.DatabaseHelperContract;
import my.SqlCipherDatabase;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Open helper of the file manager's SQLCipher database (FileManagerProvider): the files table of
 * AWDbFile.ColumnNames, with an index on its name, type, account and flags columns. The provider
 * shares one instance through {@link #getInstance} and drops it with {@link #resetInstance} when
 * the database must be opened anew.
 */
public class FileManagerOpenHelper extends BoxerSQLiteOpenHelper implements DatabaseHelperContract {

    public static final String LOG_TAG = LogTags.prefixTag("FileMgrOpenHelper");

    /** Version 2 added the event columns (eventId, eventAuthority) to the files table. */
    public static final int DATABASE_VERSION = 2;

    public static final String TABLE_FILES = "files";

    private static final String[] INDEXED_COLUMNS = {
            ColumnNames.COLUMN_FILE_NAME,
            ColumnNames.COLUMN_MIME_TYPE,
            ColumnNames.COLUMN_ACCOUNT_KEY,
            ColumnNames.COLUMN_FLAGS
    };

    private static FileManagerOpenHelper instance;

    public FileManagerOpenHelper(final Context context, final String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * @return the shared helper of the database named dbName, made on the first call
     */
    public static synchronized FileManagerOpenHelper getInstance(final Context context, final String dbName) {
        if (instance == null) {
            instance = new FileManagerOpenHelper(context.getApplicationContext(), dbName);
        }
        return instance;
    }

    /**
     * Closes and forgets the shared helper, so the next {@link #getInstance} opens the database
     * anew.
     */
    public static synchronized void resetInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public SqlDatabase getDatabase() {
        return new SqlCipherDatabase(getWritableDatabase());
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Logger2.info(LOG_TAG, "Creating file manager database");
        db.execSQL("CREATE TABLE " + TABLE_FILES + " ("
                + ColumnNames.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ColumnNames.COLUMN_FILE_NAME + " TEXT,"
                + ColumnNames.COLUMN_MIME_TYPE + " TEXT,"
                + ColumnNames.COLUMN_SIZE + " INTEGER,"
                + ColumnNames.COLUMN_SOURCE_ID + " INTEGER,"
                + ColumnNames.COLUMN_PARENT_ID + " INTEGER,"
                + ColumnNames.COLUMN_SOURCE_TYPE + " INTEGER,"
                + ColumnNames.COLUMN_TYPE + " INTEGER,"
                + ColumnNames.COLUMN_CONTENT_URI + " TEXT,"
                + ColumnNames.COLUMN_MESSAGE_KEY + " INTEGER,"
                + ColumnNames.COLUMN_EVENT_ID + " INTEGER,"
                + ColumnNames.COLUMN_EVENT_AUTHORITY + " TEXT,"
                + ColumnNames.COLUMN_ACCOUNT_KEY + " INTEGER,"
                + ColumnNames.COLUMN_SENDER_NAME + " TEXT,"
                + ColumnNames.COLUMN_ACCOUNT_TYPE + " INTEGER,"
                + ColumnNames.COLUMN_KEY + " TEXT,"
                + ColumnNames.COLUMN_FLAGS + " INTEGER,"
                + ColumnNames.COLUMN_ABSOLUTE_PATH + " TEXT"
                + ");");
        for (String column : INDEXED_COLUMNS) {
            db.execSQL("CREATE INDEX " + TABLE_FILES + '_' + column + " ON " + TABLE_FILES
                    + " (" + column + ");");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger2.info(LOG_TAG, "Upgrading file manager database from %d to %d", oldVersion, newVersion);
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_FILES + " ADD COLUMN " + ColumnNames.COLUMN_EVENT_ID + " INTEGER;");
            db.execSQL("ALTER TABLE " + TABLE_FILES + " ADD COLUMN " + ColumnNames.COLUMN_EVENT_AUTHORITY + " TEXT;");
        }
    }
}
