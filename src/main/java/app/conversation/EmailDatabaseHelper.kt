/*
 * Opens the email provider's SQLCipher database and keeps one helper per database name. Callers
 * get a helper from getInstance and then call getDatabase. The base open helper calls back into
 * onCreate or onUpgrade. onCreate stores fixed version values in secure preferences and builds
 * every table through EmailDatabaseSchema. onUpgrade hands both version numbers to
 * EmailProviderUpgrader.
 */
package app.conversation

import android.content.Context
import app.datastore.BoxerSQLiteOpenHelper
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTag
import my.DatabaseHelperContract
import my.SqlCipherDatabase
import app.dbkey.SqlDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabase
import v.k1_2

class EmailDatabaseHelper private constructor(context: Context, databaseName: String)
    : BoxerSQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION), DatabaseHelperContract {
    /**
     * Wraps the writable handle in a new SqlCipherDatabase on every call, so callers work against
     * the SqlDatabase interface rather than the SQLCipher type.
     */
    override fun getDatabase(): SqlDatabase = SqlCipherDatabase(writableDatabase)

    public override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        saveVersionPreferences()
        Logger2.info(LOG_TAG, "Creating EmailProvider database")
        EmailDatabaseSchema.createAllTables(SqlCipherDatabase(sqLiteDatabase))
    }

    @k1_2
    fun saveVersionPreferences() {
        val preferences = AppComponent.get().securePrefs
        preferences.setAppVersionCode(489)
        preferences.setMdmConfigVersion(2)
        Logger2.info(LOG_TAG, "App version code 2889 and MdmConfig version code 2 are saved in preferences")
    }

    public override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger2.info(LOG_TAG, "Upgrading %s database from %d to %d", databaseName, oldVersion, newVersion)
        EmailProviderUpgrader.upgradeDatabase(context, SqlCipherDatabase(sqLiteDatabase), oldVersion, newVersion)
    }

    companion object {
        /** Cache of the instances of this class for more than one database  */
        private val instances = HashMap<String, EmailDatabaseHelper>()
        /** Current version code for the Database Helper  */
        const val DATABASE_VERSION = 85
        /** Get the log tag to use for this class.  */
        val LOG_TAG = LogTag.getLogTag() + "/EmailProvider"

        /**
         * Synchronized on the companion so two threads asking for the same name cannot build two
         * helpers. The application context is stored so that a cached helper does not keep an
         * Activity alive.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context, dbName: String): EmailDatabaseHelper {
            var instance: EmailDatabaseHelper? = instances[dbName]
            if (instance == null) {
                instance = EmailDatabaseHelper(context.applicationContext, dbName)
                instances[dbName] = instance
            }
            return instance
        }
    }
}
