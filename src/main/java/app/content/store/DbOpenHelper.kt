/*
 * Opens the content database as an encrypted database whose password comes from a key kept in the
 * SDK shared preferences. Every readable or writable open calls getOrCreateDbKey, which reads the
 * stored key or, on first use, generates one and commits it before returning, so later opens reuse
 * the same password. Schema upgrades are passed to DBUpgradeHandler, and the companion checks for
 * and deletes the database file by its fixed name.
 */
package app.content.store

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import app.logging.Logger2
import app.preferences.secure.SDKContextHolder
import app.util2.RandomBytes
import com.lanrilor.contentsdk.entities.DaoMaster
import org.greenrobot.greendao.database.Database

class DbOpenHelper(context: Context?, private val logger: Logger2) :
    DaoMaster.OpenHelper(context, DB_NAME) {
    private val tag = "DBOpenHelper"
    private val upgradeHandler: DatabaseUpgrade = DBUpgradeHandler(logger)


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getOrCreateDbKey(): CharArray {
        return if (hasDbKey()) { // Get existing key
            getStoredKey(DB_KEY_NAME, "")
        } else { //Create new key
            logger.info(tag, "Generating new DB key")
            val dbKey = RandomBytes.genRandomKey(KEY_SIZE.toByte())
                .toString(Charsets.UTF_8)
                .toCharArray()
            saveDbKey(dbKey)
            dbKey
        }
    }

    @SuppressLint("ApplySharedPref")
    fun storeKey(key: String, value: CharArray) {
        SDKContextHolder.getSdkContext()
            .sharedPreferences
            .edit()
            .putString(key, String(value))
            .commit()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun saveDbKey(password: CharArray) {
        logger.debug(tag, "Save db key to SDK")
        storeKey(DB_KEY_NAME, password)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getStoredKey(key: String, defValue: String): CharArray {
        logger.debug(tag, "Obtaining db key from SDK")
        val value =
            SDKContextHolder.getSdkContext().sharedPreferences.getString(key, defValue)
        return value?.toCharArray() ?: "".toCharArray()
    }

    override fun getReadableDb(): Database {
        val dbPassword = String(getOrCreateDbKey())
        return super.getEncryptedReadableDb(dbPassword)
    }

    override fun getWritableDb(): Database {
        val dbPassword = String(getOrCreateDbKey())
        return super.getEncryptedWritableDb(dbPassword)
    }

    /**
     * Only checks that the entry exists, so a stored empty value still counts as a key.
     */
    fun hasDbKey() =
        SDKContextHolder.getSdkContext().sharedPreferences.contains(DB_KEY_NAME)


    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        upgradeHandler.onUpgrade(db, oldVersion, newVersion)
    }

    companion object {
        private const val KEY_SIZE = 32
        private const val DB_KEY_NAME =
            "CSDK_DB_KEY"
        private const val DB_NAME = "CSDK.db"

        fun databaseExists(context: Context): Boolean {
            // A null database path gives false.
            return context.getDatabasePath(DB_NAME)?.exists() ?: false
        }

        fun getDbKeyName(): String {
            return DB_KEY_NAME
        }

        fun deleteDatabase(context: Context): Boolean {
            return context.deleteDatabase(DB_NAME)
        }

        @VisibleForTesting
        fun reset() {
        }
    }
}
