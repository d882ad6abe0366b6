/*
 * Defines the SQLite names and statements the SDK storage uses: two database file names with their
 * own schema versions, table and column names, selection strings with "?" placeholders, and the
 * CREATE, index and upgrade statements built from those names. Every statement is assembled by
 * string concatenation when the class loads, so the SQL matches the column constants as they stood
 * at that moment.
 */
package com.lanrilor.storage;

/**
 *
 * SQLite data structure for the SDK tables.
 */

public class BaseContent
{
    /**
     * Two separate database files, each paired with its own version number below, so raising one
     * version does not change the other.
     */
    public static final String DATABASE_NAME = "awsdk.db";
    public static final String DATABASE_NAME_V2 = "awsdk2.db";
    public static final int DATABASE_VERSION = 5;
    public static final int DATABASE_VERSION_2 = 2;

    public static final String SDK_SETTINGS_TABLE = "sdkSettingsTable";
    public static final String APP_SETTINGS_TABLE = "appSettingsTable";
    public static final String CREDENTIAL_TABLE = "credentialTable";
    public static final String CLIPBOARD_TABLE = "clipboardTable";
    public static final String CLEAR_SHARED_PREFERENCE = "clearSharedPreference";

    public static final String ID_COLUMN = "_id";
    public static final String SETTINGS_CATEGORY_COLUMN = "settingsCategory";
    /**
     * The ? is bound from the selection arguments, so a category value is never spliced into the
     * SQL; CATEGORY_AND_KEY_SELECTION below needs two arguments, category first and then key.
     */
    public static final String SETTINGS_CATEGORY_SELECTION = SETTINGS_CATEGORY_COLUMN + " = ?";
    public static final String CLIP_DATA_COLUMN = "clipData";
    public static final String CLIP_MIME_TYPE_COLUMN = "clipMimeType";
    public static final String CLIP_PACKAGE_COLUMN = "clipPackage";

    /**
     * Column default for settingsCategory in the app settings table: a row inserted without a
     * category, including every row copied by APP_SETTINGS_UPGRADE_SQL, gets 'app'.
     */
    public static final String DEFAULT_CATEGORY = "app";

    /**
     * Key value pair schema
     */
    public static String SETTINGS_KEY_COLUMN = "settingsKey";
    public static String SETTINGS_VALUE_COLUMN = "settingsValue";
    /**
     * Built once at class load from the current value of SETTINGS_KEY_COLUMN, which is not final;
     * reassigning that field later leaves this string and the CREATE statements unchanged.
     */
    public static final String KEY_SELECTION = SETTINGS_KEY_COLUMN + "=?";
    public static final String CATEGORY_AND_KEY_SELECTION = SETTINGS_CATEGORY_SELECTION + " AND " + SETTINGS_KEY_COLUMN + " = ?";
    /**
     * The caller supplies any % or _ wildcards in the bound argument; with none, LIKE matches the
     * whole key, and SQLite compares ASCII letters case-insensitively.
     */
    public static final String KEY_LIKE_SELECTION = SETTINGS_KEY_COLUMN + " LIKE ?";

    /**
     * CREATE TABLE clipboardTable(
     * ID_COLUMN INTEGER PRIMARY KEY AUTOINCREMENT,
     * CLIP_MIME_TYPE_COLUMN TEXT NOT NULL,
     * CLIP_DATA_COLUMN TEXT NOT NULL,
     * CLIP_PACKAGE_COLUMN TEXT NOT NULL);
     */

    public static final String CREATE_CLIPBOARD_TABLE = "create table " + CLIPBOARD_TABLE + "("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CLIP_MIME_TYPE_COLUMN + " TEXT NOT NULL, "
            + CLIP_DATA_COLUMN + " TEXT NOT NULL, "
            + CLIP_PACKAGE_COLUMN + " TEXT NOT NULL );";


    /**
     * CREATE TABLE sdkSettingsTable(
     * ID_COLUMN INTEGER PRIMARY KEY AUTOINCREMENT ,
     * SETTINGS_KEY_COLUMN TEXT NOT NULL  UNIQUE,
     * SETTINGS_VALUE_COLUMN TEXT NOT NULL );
     */

    public static final String CREATE_SDK_SETTINGS_TABLE = "create table " + SDK_SETTINGS_TABLE + "("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SETTINGS_KEY_COLUMN + " TEXT NOT NULL  UNIQUE,"
            + SETTINGS_VALUE_COLUMN + " TEXT NOT NULL );";


    /**
     * CREATE TABLE [appSettingsTable] (
     * [_id] INTEGER PRIMARY KEY AUTOINCREMENT
     * , [settingsCategory] TEXT DEFAULT 'app'
     * , [settingsKey] TEXT NOT NULL
     * , [settingsValue] TEXT
     * , UNIQUE([settingsCategory], [settingsKey]) ON CONFLICT REPLACE);
     */

    public static final String CREATE_APP_SETTINGS_TABLE = "CREATE TABLE " + APP_SETTINGS_TABLE + "("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SETTINGS_CATEGORY_COLUMN + " TEXT DEFAULT '" + DEFAULT_CATEGORY + "', "
            + SETTINGS_KEY_COLUMN + " TEXT NOT NULL, "
            + SETTINGS_VALUE_COLUMN + " TEXT, "
            + "UNIQUE(" + SETTINGS_CATEGORY_COLUMN + ", " + SETTINGS_KEY_COLUMN + ") ON CONFLICT REPLACE);";

    /**
     * Indexes settingsKey alone, for lookups that ignore the category; it has no IF NOT EXISTS, so
     * running it when idx_name_key already exists fails.
     */
    public static final String[] APP_SETTINGS_INDEX_SQL = new String[]
            {
                    "CREATE INDEX idx_name_key on "
                            + APP_SETTINGS_TABLE
                            + "(" + SETTINGS_KEY_COLUMN + ");"
            };

    /**
     * Runs in order: the old table is renamed out of the way so the new one can be created under
     * its name, then rows are copied and the temp table is dropped. Only _id, key and value are
     * copied, so every copied row takes the default category 'app'. Because the new table replaces
     * on a duplicate (category, key), only one row per key survives. SQLite moves indexes with a
     * renamed table and drops them with it, so idx_name_key must be created again afterwards if
     * wanted.
     */
    public static final String[] APP_SETTINGS_UPGRADE_SQL = new String[]
           {
                    "ALTER TABLE " + APP_SETTINGS_TABLE + " RENAME TO tmp_" + APP_SETTINGS_TABLE + ";",
                    BaseContent.CREATE_APP_SETTINGS_TABLE,
                    "INSERT INTO " + APP_SETTINGS_TABLE + " (" + ID_COLUMN + ", " + SETTINGS_KEY_COLUMN + ", " + SETTINGS_VALUE_COLUMN + ") "
                    + "SELECT " + ID_COLUMN + ", " + SETTINGS_KEY_COLUMN + ", " + SETTINGS_VALUE_COLUMN + " FROM tmp_" + APP_SETTINGS_TABLE + ";",
                    "DROP TABLE tmp_" + APP_SETTINGS_TABLE + ";"
            };



    /**
     * Same shape as the SDK settings table: the key is UNIQUE, both columns are NOT NULL and there
     * is no conflict clause. Inserting an existing key or a null value therefore fails, rather
     * than replacing the row as the app settings table does.
     */
    public static final String CREATE_CREDENTIAL_TABLE = "create table " + CREDENTIAL_TABLE + "("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + SETTINGS_KEY_COLUMN + " TEXT NOT NULL  UNIQUE,"
            + SETTINGS_VALUE_COLUMN + " TEXT NOT NULL );";

}
