/*
 * Names the table that holds key store entries and its columns, and builds the statement that
 * creates it. CREATE_TABLE_SQL is assembled from the column constants, so renaming a column
 * constant changes the schema text as well.
 */
package keystore;

import android.provider.BaseColumns;

import androidx.annotation.RestrictTo;

/**
 * The Class KeyStoreConstants stores the constants for the key store entries table
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class KeyStoreConstants
{
	// AWKeyStore Entries Table Stuff
	public static final String TABLE_NAME = "AWKeyStoreTable";

	/**
	 * IF NOT EXISTS lets this run against a database that already has the table without failing.
	 * Alias and entry type must always be set, while the key, algorithm and certificate columns
	 * may be null. The class-name prefix on the column constants lets this field use constants
	 * declared below it.
	 */
	public static final String CREATE_TABLE_SQL =
		"CREATE TABLE IF NOT EXISTS "

		+ TABLE_NAME + "("
		+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ KeyStoreConstants.ALIAS_COLUMN + " TEXT NOT NULL,"
		+ KeyStoreConstants.ENTRY_TYPE_COLUMN + " INTEGER NOT NULL,"
		+ KeyStoreConstants.PRIVATE_OR_SECRET_KEY_COLUMN + " BLOB NULL,"
		+ KeyStoreConstants.KEY_ALGORITHM_COLUMN + " TEXT NULL,"
		+ KeyStoreConstants.LEAF_CERTIFICATE_COLUMN + " BLOB NULL,"
		+ KeyStoreConstants.CA_CERTIFICATES_COLUMN + " BLOB NULL"
		+ ");";

	/**
	 * Column names shared by CREATE_TABLE_SQL and any query on the table, so both must use these
	 * exact strings.
	 */
	public static final String ALIAS_COLUMN = "alias";
	public static final String ENTRY_TYPE_COLUMN = "entry_type";
	public static final String PRIVATE_OR_SECRET_KEY_COLUMN = "private_or_secret_key";
	public static final String KEY_ALGORITHM_COLUMN = "key_algorithm";
	public static final String LEAF_CERTIFICATE_COLUMN = "leaf_certificate";
	public static final String CA_CERTIFICATES_COLUMN = "ca_certificates";
	public static final String EMPTY = "";
}
