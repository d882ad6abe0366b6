/*
 * Opens and maintains an encrypted SQLCipher database whose schema is version 12. A fresh database
 * gets the full schema from onCreate, while an older one is brought forward by onUpgrade, which
 * runs each version step in order. The helper methods run each statement list in order and rethrow
 * the first failure. SqlCipherHook is attached to every connection and, once the key is set, reads
 * an int from SharedPreferences; that value decides whether one raw statement runs on the
 * connection and whether the value is rewritten. Corruption is reported and logged, not repaired.
 */
package com.lanrilor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;

import app.loader.ConstantSourceE;
import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.SecureRandomSource;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.StringDecoder4;
import app.preferences.secure.SDKContextHolder;
import app.zenvero.AppSettingsSql;
import app.zenvero.ScepEnrollmentStore;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import bootstrap.DatabaseMigrator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * Subclasses SQLCipher's SQLiteOpenHelper, so the database opens lazily on the first
 * getReadableDatabase or getWritableDatabase call; creation and upgrades happen there.
 */
public class SqlCipherDatabaseHelper extends SQLiteOpenHelper {
    public static final String emptyString = "";
    public static final String TAG = "SqlCipherDBHelper";
    public static final String versionKey = "awsdk.db_sqlcipher_version";
    public static final int currentVersion = 4;
    public static final String hashCodeKey = "dbHashcode";
    public static final String backupFileName = "awsdk_backup.txt";
    public static final int legacyVersion = 3;

    /**
     * The passkey is handed to SQLCipher as the database password, and the hook is registered so
     * it runs on each connection the helper opens.
     */
    public SqlCipherDatabaseHelper(final Context context, final SqlCipherHook sqlCipherHook, final byte[] passkey) {
        // The arguments are name, password, no cursor factory, schema version 12, minimum
        // supported version 0, a corruption handler, the hook, and write-ahead logging enabled.
        super(context, emptyString, passkey, null, 12, 0, (database, ex) -> onCorrupted(context, database, ex), sqlCipherHook, true);
        // The hook's context is set after the super call; this works because the super constructor
        // does not open the database, and postKey needs the context when a connection opens later.
        sqlCipherHook.setContext(context);
        DatabaseMigrator.loadCipherLibrary(context);

    }

    /**
     * Called by the helper's error handler when SQLCipher detects corruption; it only reports and
     * logs, so recovery is left to the library's default handling.
     */
    public static void onCorrupted(final Context context, final SQLiteDatabase sqLiteDatabase, final SQLiteException ex) {

        // Reading getVersion on the corrupted database adds the stored schema version to the
        // report, so the failing schema step can be traced.
        ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.SECURE_DB_CORRUPTED, "SecureDB corrupted with exception: " + ex.getMessage() + " version=" + sqLiteDatabase.getVersion());

        Logger2.error(SqlCipherDatabaseHelper.TAG, "SecureDB corrupted with exception: " + ex.getMessage());

    }

    /**
     * Applies every AppSettingsSql.ALTER_STATEMENTS entry in array order; onUpgrade uses it for
     * the version 5 step.
     */
    public void alterAppSettings(final SQLiteDatabase db) {
        final String[] alter_STATEMENTS = AppSettingsSql.ALTER_STATEMENTS;

        // There is no catch-and-continue, so a failing statement stops the loop and later
        // statements are never tried.
        for (int length = alter_STATEMENTS.length, i = 0; i < length; ++i) {
            final String sql;
            final String s = sql = alter_STATEMENTS[i];
            try {
                db.execSQL(s);
                Logger2.debug(TAG, "alterAppSettings: sql success \"" + sql + "\"");
            } catch (final SQLiteException exception) {
                Logger2.error(TAG, "alterAppSettings: sql failure \"" + sql + "\"", exception);
                // Rethrowing makes the failure reach SQLiteOpenHelper, which runs onUpgrade in a
                // transaction; the earlier statements in the same upgrade are rolled back with it.
                throw exception;
            }
        }
    }

    /**
     * Runs ScepEnrollmentStore.UPGRADE_STATEMENTS in order during the version 11 step, with the
     * same stop-and-rethrow handling as alterAppSettings.
     */
    public final void alterScepInfoStore(final SQLiteDatabase db) {
        final String[] upgrade_STATEMENTS = ScepEnrollmentStore.UPGRADE_STATEMENTS;

        for (int length = upgrade_STATEMENTS.length, i = 0; i < length; ++i) {
            final String sql;
            final String s = sql = upgrade_STATEMENTS[i];
            try {
                db.execSQL(s);
                Logger2.debug(TAG, "alterSCEPInfoStore: sql success \"" + sql + "\"");
            } catch (final SQLiteException exception) {
                Logger2.error(TAG, "alterSCEPInfoStore: sql failure \"" + sql + "\"", exception);
                throw exception;
            }
        }
    }

    /**
     * Adds the settingsCategory index to appSettingsTable; onCreate calls it for new databases and
     * onUpgrade calls it for the version 10 step.
     */
    public final void createCategoryIndex(final SQLiteDatabase db) {
        String s = null;
        try {
            // The statement has no IF NOT EXISTS, so it fails if the index already exists, and
            // that failure is rethrown below.
            s = "CREATE INDEX idx_name_category on appSettingsTable(settingsCategory);";
            db.execSQL("CREATE INDEX idx_name_category on appSettingsTable(settingsCategory);");
            Logger2.debug(TAG, "createAppSettingsIndexes: sql success \"" + "CREATE INDEX idx_name_category on appSettingsTable(settingsCategory);" + "\"");
        } catch (final SQLiteException exception) {
            Logger2.error(TAG, "createAppSettingsIndexes: sql failure \"" + s + "\"", exception);
            throw exception;
        }
    }

    /**
     * Runs AppSettingsSql.INDEX_STATEMENTS in order; it is shared by onCreate and the version 5
     * upgrade step.
     */
    public void createAppSettingsIndexes(final SQLiteDatabase db) {
        final String[] index_STATEMENTS = AppSettingsSql.INDEX_STATEMENTS;

        for (int length = index_STATEMENTS.length, i = 0; i < length; ++i) {
            final String sql;
            final String s = sql = index_STATEMENTS[i];
            try {
                db.execSQL(s);
                Logger2.debug(TAG, "createAppSettingsIndexes: sql success \"" + sql + "\"");
            } catch (final SQLiteException exception) {
                Logger2.error(TAG, "createAppSettingsIndexes: sql failure \"" + sql + "\"", exception);
                throw exception;
            }
        }
    }

    /**
     * Builds the version 12 schema directly, so no onUpgrade step runs for a new database; the
     * indexes are created right after appSettingsTable because they refer to it.
     */
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {

        // settingsKey is UNIQUE, so inserting an existing key fails instead of adding a second
        // row.
        sqLiteDatabase.execSQL("create table sdkSettingsTable(_id INTEGER PRIMARY KEY AUTOINCREMENT , settingsKey TEXT NOT NULL  UNIQUE,settingsValue TEXT NOT NULL );");

        // The UNIQUE(settingsCategory, settingsKey) ON CONFLICT REPLACE rule means a second insert
        // of the same pair overwrites the first, and rows with no category get 'app'.
        sqLiteDatabase.execSQL("CREATE TABLE appSettingsTable(_id INTEGER PRIMARY KEY AUTOINCREMENT , settingsCategory TEXT DEFAULT 'app', settingsKey TEXT NOT NULL, settingsValue TEXT, UNIQUE(settingsCategory, settingsKey) ON CONFLICT REPLACE);");
        this.createAppSettingsIndexes(sqLiteDatabase);
        this.createCategoryIndex(sqLiteDatabase);

        sqLiteDatabase.execSQL("create table credentialTable(_id INTEGER PRIMARY KEY AUTOINCREMENT , settingsKey TEXT NOT NULL  UNIQUE,settingsValue TEXT NOT NULL );");

        sqLiteDatabase.execSQL("create table perAppDataUsageTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT NOT NULL, bundleID TEXT NOT NULL, totalDataUsage NUMERIC NOT NULL, wifiUsage NUMERIC DEFAULT 0, cellularUsage NUMERIC DEFAULT 0,roamingUsage NUMERIC DEFAULT 0,dataSentStatus TEXT NOT NULL);");

        sqLiteDatabase.execSQL("create table perAppDataUsageTempTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT NOT NULL, bundleID TEXT NOT NULL, totalDataUsage NUMERIC NOT NULL, wifiUsage NUMERIC DEFAULT 0, cellularUsage NUMERIC DEFAULT 0,roamingUsage NUMERIC DEFAULT 0);");

        // Uses IF NOT EXISTS, like the version 7 upgrade step that creates the same table.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS AWKeyStoreTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "alias TEXT NOT NULL," + "entry_type INTEGER NOT NULL," + "private_or_secret_key BLOB NULL," + "key_algorithm TEXT NULL," + "leaf_certificate BLOB NULL," + "ca_certificates BLOB NULL" + ");");

        sqLiteDatabase.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_TABLE);
        sqLiteDatabase.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_USAGE_TABLE);
        // New databases take ScepEnrollmentStore.CREATE_TABLE_SQL, while upgraded ones get
        // CREATE_TABLE_SQL_LEGACY at step 9 and then UPGRADE_STATEMENTS at step 11.
        sqLiteDatabase.execSQL(ScepEnrollmentStore.CREATE_TABLE_SQL);
        sqLiteDatabase.execSQL("CREATE TABLE sdk_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, uuid TEXT NOT NULL, unique_key TEXT NOT NULL, version INTEGER NOT NULL, type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)");
        sqLiteDatabase.execSQL("CREATE INDEX profile_configuration_category ON sdk_profiles ( type, component )");

    }

    /**
     * Each block runs only when the range from oldVersion to newVersion crosses its version. For
     * example, going from 9 to 12 runs the steps for 10 (category index), 11 (SCEP alter) and 12
     * (profiles table), in that order.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (oldVersion < 2 && newVersion >= 2) {
            db.execSQL("create table perAppDataUsageTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT NOT NULL, bundleID TEXT NOT NULL, totalDataUsage NUMERIC NOT NULL, wifiUsage NUMERIC DEFAULT 0, cellularUsage NUMERIC DEFAULT 0,roamingUsage NUMERIC DEFAULT 0,dataSentStatus TEXT NOT NULL);");
            db.execSQL("create table perAppDataUsageTempTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT NOT NULL, bundleID TEXT NOT NULL, totalDataUsage NUMERIC NOT NULL, wifiUsage NUMERIC DEFAULT 0, cellularUsage NUMERIC DEFAULT 0,roamingUsage NUMERIC DEFAULT 0);");
        }
        // The newVersion < 6 guard creates clipboardTable only when the target is below 6. An
        // upgrade from 2 to 12 skips it, and step 6 drops the table anyway.
        if (oldVersion < 3 && newVersion >= 3 && newVersion < 6) {
            db.execSQL("create table clipboardTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, clipMimeType TEXT NOT NULL, clipData TEXT NOT NULL, clipPackage TEXT NOT NULL );");
        }
        // Alters the table before adding its indexes, because the index statements may depend on
        // the altered columns.
        if (oldVersion < 5 && newVersion >= 5) {
            this.alterAppSettings(db);
            this.createAppSettingsIndexes(db);
        }
        if (oldVersion < 6 && newVersion >= 6) {
            // IF EXISTS keeps this step from failing when clipboardTable was never created, as in
            // upgrades that skipped step 3.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "clipboardTable"));
        }
        if (oldVersion < 7 && newVersion >= 7) {
            Logger2.info(TAG, "creating keystore table ");
            db.execSQL("CREATE TABLE IF NOT EXISTS AWKeyStoreTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "alias TEXT NOT NULL," + "entry_type INTEGER NOT NULL," + "private_or_secret_key BLOB NULL," + "key_algorithm TEXT NULL," + "leaf_certificate BLOB NULL," + "ca_certificates BLOB NULL" + ");");
        }
        if (oldVersion < 8 && newVersion >= 8) {
            Logger2.info(TAG, "creating Certificate table ");
            db.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_TABLE);
            db.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_USAGE_TABLE);
            // Sets the migrateSDKCertData flag in the SDK's preferences. apply writes it
            // asynchronously, and the flag is not rolled back if a later step fails.
            SDKContextHolder.getSDKContext().getPreferences().edit().putBoolean("migrateSDKCertData", true).apply();
        }
        if (oldVersion < 9 && newVersion >= 9) {
            db.execSQL(ScepEnrollmentStore.CREATE_TABLE_SQL_LEGACY);
        }
        if (oldVersion < 10 && newVersion >= 10) {
            this.createCategoryIndex(db);
        }
        if (oldVersion < 11 && newVersion >= 11) {
            this.alterScepInfoStore(db);
        }
        if (oldVersion < 12 && newVersion >= 12) {
            db.execSQL("CREATE TABLE sdk_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, uuid TEXT NOT NULL, unique_key TEXT NOT NULL, version INTEGER NOT NULL, type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)");
            db.execSQL("CREATE INDEX profile_configuration_category ON sdk_profiles ( type, component )");
        }
    }

    /**
     * Supplies the SQLCipher callbacks that run before and after the key is applied to each
     * connection.
     */
    public static class SqlCipherHook implements SQLiteDatabaseHook {
        /**
         * Stays null until the helper's constructor calls setContext; postKey invokes its method
         * on this object.
         */
        public Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Runs once per connection after the key is applied. It gets a SharedPreferences object
         * through reflection, reads an int, and may run one raw statement on the connection.
         */
        @Override // net.zetetic.database.sqlcipher.SQLiteDatabaseHook
        public void postKey(SQLiteConnection sQLiteConnection) {
            try {
                Context context = this.context;
                // The method argument is decoded at runtime with a short key derived from a source
                // value XORed with a constant.
                String methodArgument = StringDecoder3.decodeKey("", (short) (ConstantSourceE.nextInt4() ^ 0xffffa5a2));

                // Decode the target class name code point by code point.
                short classKey = (short) (SecureRandomSource.nextInt2() ^ 0xfffff6ec);
                // The array holds at most 23 code points, which limits how long the decoded class
                // name can be.
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each code point is shifted by classKey plus its index, so the same input
                    // character decodes differently at each position.
                    classChars[classLength] = codec.encode(classKey + classLength + codec.decode(codePoint));
                    classLength++;
                }
                // Class.forName throws ClassNotFoundException if the decoded name does not
                // resolve; the outer catch rethrows it unchecked.
                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));

                // Decode the name of the first parameter type.
                short typeKey = (short) (RandomSource.nextInt() ^ 0xffff9461);
                short typeOffset = (short) (RandomSource.nextInt() ^ 0xffffc20e);
                int[] typeChars = new int[16];
                StringCursor2 typeCursor = new StringCursor2("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int codePoint = typeCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Like the class name, but each character is also shifted back by typeOffset;
                    // the result names the first parameter type of the reflected method.
                    typeChars[typeLength] = codec.encode(typeKey + typeLength + codec.decode(codePoint) - typeOffset);
                    typeLength++;
                }
                // The method is looked up as taking a decoded type plus an int, and it is called
                // with the decoded argument and 0.
                Class<?>[] parameterTypes = {Class.forName(new String(typeChars, 0, typeLength)), int.class};
                Object[] arguments = {methodArgument, 0};
                // getMethod finds only public methods, including inherited ones; a missing method
                // throws NoSuchMethodException.
                Method method = targetClass.getMethod(StringDecoder4.decode("", (short) (Random2.nextInt() ^ 0xffffaa57)), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    // Invoked on the context, and the result is cast to SharedPreferences below,
                    // so a result of any other type throws ClassCastException.
                    result = method.invoke(context, arguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping passes the exception thrown inside the reflected method to the
                    // caller, not the reflection wrapper.
                    throw e.getCause();
                }
                SharedPreferences preferences = (SharedPreferences) result;

                // Decode the preference key that holds the stored value.
                short keyBase = (short) (ConstantSourceE.nextInt4() ^ 0xffffeb67);
                short keyOffset = (short) (ConstantSourceE.nextInt4() ^ 0xffff8919);
                int[] keyChars = new int[26];
                StringCursor2 keyCursor = new StringCursor2("");
                int keyLength = 0;
                while (keyCursor.hasNext()) {
                    int codePoint = keyCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Decoding here subtracts keyBase plus the index and keyOffset, the reverse
                    // direction of the two loops above.
                    keyChars[keyLength] = codec.encode(codec.decode(codePoint) - (keyBase + keyLength) - keyOffset);
                    keyLength++;
                }
                String preferenceKey = new String(keyChars, 0, keyLength);
                // A missing key reads as -1 and takes the same path as any value other than 4.
                int storedValue = preferences.getInt(preferenceKey, -1);
                // For example, a stored -1 runs the statement and then stores 3; a stored 3 runs
                // the statement again without writing; a stored 4 skips both. The literals equal
                // currentVersion and legacyVersion.
                if (storedValue != 4) {
                    sQLiteConnection.executeRaw(StringDecoder2.decodeWithDoubling("", (short) (RandomSource.nextInt() ^ 0xfffff679)), new Object[0], null);
                    // Skipping the write when 3 is already stored avoids an edit on every
                    // connection open.
                    if (storedValue != 3) {
                        preferences.edit().putInt(preferenceKey, 3).apply();
                    }
                }
            } catch (Throwable th) {
                // Every failure, checked or not, leaves postKey unwrapped, so opening the
                // connection fails with the original exception.
                throw rethrowUnchecked(th);
            }
        }

        /**
         * Runs before the key is applied and does nothing except log.
         */
        @Override // net.zetetic.database.sqlcipher.SQLiteDatabaseHook
        public void preKey(SQLiteConnection sQLiteConnection) {
            Logger2.debug(SqlCipherDatabaseHelper.TAG, "No implementation defined.");
        }

        /**
         * Relies on generic erasure: the cast to T is unchecked, so a checked Throwable is thrown
         * without being declared or wrapped.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
            // This always throws; the RuntimeException return type only lets callers write throw
            // rethrowUnchecked(th) so the compiler sees that the path ends.
            throw (T) th;
        }
    }

}
