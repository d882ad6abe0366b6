package db.keys

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteException
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.annotation.VisibleForTesting
import app.datastore.SqlCipherHook
import com.lanrilor.crypto.MasterKeyManager
import logging.Logger
import org.apache.commons.codec.binary.Hex
import app.util2.isAllZero
import com.lanrilor.storage.databases.PreferenceException
import com.jalvidor.common.crypto.crypto.DbInaccessibleException
import com.jalvidor.common.crypto.key.DBKeyLogger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.sdk.SDKContextManager
import console.validation.CredentialsValidator
import crypto.api.KeyMaterial
import dagger.Lazy
import java.util.Arrays
import javax.inject.Inject
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Keeps the database key wrapped by MasterKeyManager and Base64-encoded in SDK secure prefs, with
 * a copy in plain prefs. A wrapped sentinel is stored alongside to detect corrupted storage.
 */
@Singleton
open class DbKeyStorage @Inject constructor(
    private val sdkContextMgr: SDKContextManager,
    private val insecurePrefs: SecurePrefs,
    private val context: Context,
    private val ogCredentialsValidator: Lazy<CredentialsValidator>,
) {
    /**
     * Returns whether the encrypted database file exists.
     */
    @VisibleForTesting
    fun hasEncryptedDb(): Boolean {
        // An empty name means the encrypted database file does not exist.
        val dbFile = getDbFileName()
        return !TextUtils.isEmpty(dbFile)
    }

    /**
     * Returns the key storage state.
     */
    @SuppressLint("VisibleForTests")
    @Synchronized
    open fun hasStoredKey(): Boolean {
        // Secure prefs
        val fromSecurePrefs = !TextUtils.isEmpty(securePrefs.getString(PASS_KEY_PREF, null))
        // Backup insecure prefs
        return fromSecurePrefs || !TextUtils.isEmpty(insecurePrefs.databaseKeyBackup)
    }

    /**
     * Returns the AES unwrapped key.
     * Stored key should contain the wrapped secret AES key, encoded as Base64.
     */
    @VisibleForTesting
    fun unwrapStoredKey(key: String): ByteArray {
        // keyWrapper is read from the SDK context, so the SDK must be initialized first.
        if (!sdkContextMgr.isInitialized) {
            DBKeyLogger.logAndThrow("Unable to decrypt db key, SDK is not initialized!")
        }

        val wrappedKey = Base64.decode(key, Base64.DEFAULT)
        val unwrappedKey = (keyWrapper.encryptRawBytes(wrappedKey)
                ?: DBKeyLogger.logAndThrow("Unable to aes unwrap stored db key!")) as ByteArray
        if (unwrappedKey.isAllZero()){
            DBKeyLogger.logAndThrow("Unable to aes unwrap stored db key, it is zero!")
        }

        // Only a 32-byte (256-bit) unwrapped key is accepted here.
        if (unwrappedKey.size != 32) {
            DBKeyLogger.logAndThrow("Aes unwrap key failed, size mismatch!")
        }
        return unwrappedKey
    }

    /**
     * Returns the wrapped db key stored in secure prefs.
     */
    @VisibleForTesting
    fun getStoredKey(): String? {
        // Defaults to an empty string rather than null, so callers check isNullOrEmpty.
        return securePrefs.getString(PASS_KEY_PREF, "")
    }

    /**
     * Resolved through the SDK context on every access rather than cached.
     */
    open val securePrefs: SharedPreferences
        /**
         * @return the password shared prefs
         */
        @VisibleForTesting
        get() = sdkContextMgr.sdkContext.appPreferences

    /**
     * Store key in defined length scheme, minimum needed is 16 bytes (single AES block),
     * multiple of block size is accepted for more secure encryption.
     * This key encrypted (wrapped) key as Base64 and stored in secure prefs.
     * Additionally this key also backed up in insecure prefs
     *
     * @param rawKey raw key consists of 16 or multiple of 16 bytes
     */
    @Synchronized
    open fun storeRawKey(rawKey: ByteArray) {
        // Order matters: the sentinel is written first, then the secure copy, then the plain
        // backup. Commit failures inside storeKeySecure and backupKeyInsecure are caught and
        // logged, so a normal return does not prove the key was saved.
        Logger.info(LOG_TAG, "Storing raw db key..")
        // Wrapping happens before any write, so a bad key size or an uninitialized SDK is detected
        // before storage is touched.
        val wrappedKey = encodeWrappedKey(rawKey)
        storeSentinelKey()
        storeKeySecure(wrappedKey)
        backupKeyInsecure(wrappedKey)
    }

    /**
     * Commit stored key to [SharedPreferences]
     *
     * @param storableKey wrapped/aes-encrypted key, this key encoded as base64
     */
    @SuppressLint("VisibleForTests")
    open fun storeKeySecure(storableKey: String) {
        try {
            // commit() is synchronous and reports success, unlike apply().
            if (!securePrefs.edit().putString(PASS_KEY_PREF, storableKey).commit()) {
                DBKeyLogger.logAndThrow("Unable to commit DB key to app secure preferences")
            }
        } catch (e: PreferenceException) {
            // A PreferenceException drops the SDK database through the lazily obtained validator.
            // Any other exception is only logged.
            DBKeyLogger.log("SDK DB was dropped because commit failed: " + Log.getStackTraceString(e))
            ogCredentialsValidator.get().wipeSettings(context)
        } catch (e: Exception) {
            DBKeyLogger.log("Failed to commit key in secure prefs!")
        }
    }

    /**
     * Backup stored key to plain preferences
     *
     * @param storableKey wrapped/aes-encrypted key, this key encoded as base64
     */
    open fun backupKeyInsecure(storableKey: String) {
        try {
            insecurePrefs.setDatabaseKeyBackupCommit(storableKey)
        } catch (e: Exception) {
            DBKeyLogger.log("Failed to commit key in insecure preferences!")
        }
    }

    /**
     * Stores sentinel key into secure preferences
     */
    private fun storeSentinelKey() {
        try {
            // The sentinel is wrapped the same way as the db key, so verifySentinelKey can unwrap
            // it and compare it with SENTINEL_PLAIN.
            if (!securePrefs.edit().putString(SENTINEL_PREF, encodeWrappedKey(SENTINEL_PLAIN)).commit()) {
                DBKeyLogger.logAndThrow("Unable to commit sentinel DB key to app secure preferences")
            }
        } catch (e: PreferenceException) {
            DBKeyLogger.log("SDK DB was dropped because commit failed: " +
                    Log.getStackTraceString(e))
            ogCredentialsValidator.get().wipeSettings(context)
        } catch (e: Exception) {
            DBKeyLogger.log("Failed to commit sentinel key!")
        }
    }

    /**
     * Returns the encoded AES wrapped key.
     * This key encoded as base64.
     *
     * @param key Key consists of [AES_BLOCK_SIZE] or multiple of [AES_BLOCK_SIZE] bytes
     */
    @VisibleForTesting
    fun encodeWrappedKey(key: ByteArray): String {
        if (!sdkContextMgr.isInitialized) {
            DBKeyLogger.logAndThrow("Unable to encrypt db key, SDK is not initialized!")
        }

        // This check makes sure to have either single AES block or multiple of block size
        if (key.size % AES_BLOCK_SIZE != 0) {
            DBKeyLogger.logAndThrow("Key size must be 16 bytes or multiples of 16!")
        }

        val wrappedDbKey = (keyWrapper.decryptRawBytes(key)
                ?: DBKeyLogger.logAndThrow("Error occurred while aes wrapping db key!")) as ByteArray
        if (wrappedDbKey.isAllZero()){
            DBKeyLogger.logAndThrow("Error occurred while aes wrapping db key, it is zero!")
        }
        // unwrapStoredKey decodes with the same Base64.DEFAULT flag.
        return Base64.encodeToString(wrappedDbKey, Base64.DEFAULT)
    }

    /**
     * Converts an AES wrapped, Base64 encoded stored key to a db passphrase.
     *
     * @param storedKey aes wrapped and encoded in Base64 raw key
     */
    private fun toPassphrase(storedKey: String): CharArray? {
        // Any failure yields null, so isKeyValid treats the key as invalid instead of throwing.
        try {
            val rawKey = unwrapStoredKey(storedKey)
            return toDbPassphrase(rawKey)
        } catch (e: Exception) {
            DBKeyLogger.log("Unable to convert stored key to db passphrase due to : " + e.message)
        }
        return null
    }

    /**
     * Stores the db passphrase format.
     */
    @SuppressLint("ApplySharedPref")
    @VisibleForTesting
    fun setPassFormat(format: Int): Boolean {
        return securePrefs.edit().putInt(PASS_FORMAT_PREF, format).commit()
    }

    fun getPassFormat(): Int {
        // Returns -1 when no format was ever stored, which toDbPassphrase rejects.
        return securePrefs.getInt(PASS_FORMAT_PREF, -1)
    }

    /**
     * Convert raw key to compatible passphrase key.
     *
     * @param rawKey binary key
     * @return passphrase key in expected format
     */
    @VisibleForTesting
    fun toDbPassphrase(rawKey: ByteArray): CharArray {
        // FORMAT_RAW decodes the bytes as UTF-8 text. FORMAT_WRAPPED produces the SQLCipher hex
        // literal, e.g. x'<64 hex chars>' for a 32-byte key.
        val version = getPassFormat()
        return when (version) {
            FORMAT_RAW -> {
                String(rawKey).toCharArray()
            }
            FORMAT_WRAPPED -> {
                toHexKey(rawKey)
            }
            else -> throw IllegalStateException("Invalid db key version ($version) "
                    + "while converting raw key to db key!")
        }
    }

    /**
     * Returns the sqlcipher database file name. This file returned with "enc_" prefix,
     * example: enc_EmailProvider.db. Returns an empty string if the file does not exist.
     */
    @VisibleForTesting
    fun getDbFileName(): String {
        // Only the enc_-prefixed file counts as the encrypted database.
        val dbFile = context.getDatabasePath("enc_EmailProvider.db")
        return if (dbFile.exists()) dbFile.name else ""
    }

    val keyWrapper: MasterKeyManager
        get() = sdkContextMgr.sdkContext.profile

    /**
     * Verifying the stored secure and backup keys.
     * If the secure key fails to open the db, then backup key is used.
     */
    @VisibleForTesting
    fun verifyKeyIntegrity() {
        // Acts only when both copies exist and differ. The first copy that opens the database
        // overwrites the other, with the secure copy tried first. If neither opens, both are left
        // unchanged.
        val securePass = getStoredKey()
        val backupKey = insecurePrefs.databaseKeyBackup

        if (securePass.isNullOrEmpty() ||
            TextUtils.isEmpty(backupKey) || securePass == backupKey) {
            // nothing to verify
            return
        }
        DBKeyLogger.log("Original and backup db key have diverged in storage...")

        Logger.info(LOG_TAG, "Verifying primary key integrity..")
        if (isKeyValid(securePass)) {
            // secure pass is trusted, back it up
            Logger.info(LOG_TAG, "Primary key is valid, refreshing storage.. ")
            backupKeyInsecure(securePass)
        } else { // secure pass is not trust verify backup
            Logger.info(LOG_TAG, "Primary key is invalid, verifying back-up key..")
            if (isKeyValid(backupKey)) {
                // backup is valid, overwriting the secure pass
                Logger.info(LOG_TAG, "Backup key is valid, refreshing storage..")
                storeKeySecure(backupKey)
            } else {// failed to verify any key
                DBKeyLogger.log("Key verification failed, none of the keys were able to decrypt db!")
            }
        }
    }

    /**
     * Verify key by converting it to a db passphrase and opening the database with it
     *
     * @param wrappedKey AES wrapped key, encoded as Base64
     * @return true if the database could be opened with the key
     */
    private fun isKeyValid(wrappedKey: String): Boolean {
        // Returns false for an empty key, a missing database or a failed unwrap. Exceptions are
        // logged, not propagated.
        if (TextUtils.isEmpty(wrappedKey)) {
            Logger.info(LOG_TAG, "Key verification failed, empty or missing key!")
            return false
        }
        try {
            if (hasEncryptedDb()) {
                val dbPassphrase: CharArray? = toPassphrase(wrappedKey)
                if (dbPassphrase != null) {
                    // The passphrase characters are converted to bytes before opening the
                    // database.
                    return verifyKeyAgainstDb(KeyMaterial.toUtf8Bytes(dbPassphrase))
                }
            }
            DBKeyLogger.log("Key verification failed, missing encrypted db!")
        } catch (e: Exception) {
            Logger.errorWithThrowable(LOG_TAG, e, "Key verification failed!")
        }
        return false
    }

    /**
     * Verifies the given db key by opening the encrypted database with it
     *
     * @param decKey decrypted, converted binary db key
     * @return true if all tests are passed
     */
    private fun verifyKeyAgainstDb(decKey: ByteArray): Boolean {
        try {
            if (hasEncryptedDb()) {
                return verifyPassphrase(getDbFileName(), decKey)
            } else {
                DBKeyLogger.log("Key verification failed, missing encrypted db!")
            }
        } catch (e: Exception) {
            Logger.errorWithThrowable(LOG_TAG, e, "Key verification failed!")
        }
        return false
    }


    /**
     * Attempts to open the given database file with given password, verifies the passphrase
     *
     * @param dbName     database file name without place holder
     * @param passphrase database passphrase derived from AES key
     * @return returns true key validation with database is successful
     */
    @VisibleForTesting
    open fun verifyPassphrase(dbName: String, passphrase: ByteArray): Boolean {
        Logger.info(LOG_TAG, "Verifying passphrase for $dbName")
        if (TextUtils.isEmpty(dbName)) {
            return false
        }
        var database: SQLiteDatabase? = null
        try {
            // A successful open is the test. Only SQLiteException counts as rejection here; other
            // exceptions reach verifyKeyAgainstDb, which logs them.
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).path, passphrase,
                    null, 0, SqlCipherHook)
            // no exceptions, key is accepted
            return true
        } catch (e: SQLiteException) {
            Logger.error(LOG_TAG, "DB Key verification failed, reason: %s", e.message)
        } finally {
            // Closed in finally so that a successful check does not leave the handle open.
            database?.close()
        }
        return false
    }

    /**
     * Starts sentinel key verification,
     * Step #1: Try unwrapping sentinel key
     * Step #2: Compare unwrapped key with original const sentinel key
     */
    private fun verifySentinelKey() {
        // A mismatch or a missing sentinel is only logged. An exception from unwrapStoredKey
        // propagates to retrieveDbKey.
        Logger.info(LOG_TAG, "Verifying sentinel db key..")
        val prefs = securePrefs
        val keyEnc = prefs.getString(SENTINEL_PREF, "")
        if (keyEnc.isNullOrEmpty()) {
            DBKeyLogger.log("Sentinel db key is missing or empty!")
        } else {
            Logger.info(LOG_TAG, "Trying to unwrap sentinel db key..")
            val sentinelKeyDec = unwrapStoredKey(keyEnc)
            if (Arrays.equals(sentinelKeyDec, SENTINEL_PLAIN)) {
                Logger.info(LOG_TAG, "Sentinel key check is successful..")
            } else {
                DBKeyLogger.log("Sentinel key mismatch!")
            }
        }
    }

    /**
     * Retrieve stored database key from secure prefs,
     * If the key is missing there but a backup exists in insecure prefs,
     * the backup key is restored into secure prefs
     */
    @SuppressLint("VisibleForTests")
    @Synchronized
    open fun retrieveDbKey(): ByteArray? {
        // Order: sentinel check, then reconciling diverged copies, then reading the secure copy,
        // so the read sees any copy that verification has restored.
        verifySentinelKey()
        Logger.info(LOG_TAG, "Trying to retrieve db key from secure prefs..")
        if (hasEncryptedDb()) {
            verifyKeyIntegrity()
        } else {
            Logger.info(LOG_TAG, "Skipping key verification, no db found to check..")
        }
        val encodedPass = getStoredKey()
        if (!encodedPass.isNullOrEmpty()) {
            Logger.info(LOG_TAG, "db key found in secure prefs, unwrapping..")
            return unwrapStoredKey(encodedPass)
        } else {
            DBKeyLogger.log("DB key is empty in secure prefs, trying to retrieve from insecure prefs!")
            // Key is not found in secure prefs, look for backup key
            if (hasEncryptedDb() && !TextUtils.isEmpty(insecurePrefs.databaseKeyBackup)) {
                val encodedBackupKey = insecurePrefs.databaseKeyBackup
                // Unwrapping before storeKeySecure means a backup that fails to unwrap is not
                // copied into secure prefs.
                val decodedKey = unwrapStoredKey(encodedBackupKey)
                DBKeyLogger.log("passphrase not found in app secure prefs, but backup found!")
                // Store the initial backup key into secure prefs
                storeKeySecure(insecurePrefs.databaseKeyBackup)
                return decodedKey
            } else {
                throw DbInaccessibleException("Unable to find the passphrase in storage!")
            }
        }
    }

    companion object {
        private val LOG_TAG = LogTags.prefixTag("DBKeyStorage")

        // Sqlcipher pass prefs
        private val PASS_KEY_PREF = "cipher_db_pass"
        private const val SENTINEL_PREF = "cipher_sentinel_key"

        // Constant plain key to wrap, it helps to detect corrupted/error condition on storage
        private val SENTINEL_PLAIN = "Sentinel.Key.Sentinel.Key.Sentin"
            .toByteArray(Charsets.UTF_8)

        /**
         * Must be set before toDbPassphrase is used, or conversion throws.
         */
        private const val PASS_FORMAT_PREF = "dbPassFormat"

        // Supported db key formats
        private const val FORMAT_RAW = 0
        private const val FORMAT_WRAPPED = 1 // simple change to represent different key scheme
        const val AES_BLOCK_SIZE = 16 // 16 bytes, a standard AES block size

        // 256-bit (32-byte), hex encoded (64-byte), "x" (1), "'" open close (2)
        // total 67 byte key size string as sqlcipher hex db key
        const val HEX_KEY_LENGTH = 67

        @VisibleForTesting
        @JvmStatic
        fun toHexKey(byteKey: ByteArray): CharArray {
            val hexedKey = Hex.encodeHex(byteKey, false)
            val prefixKey = "x'".toCharArray()
            val hexedKeyWithPrefix = prefixKey + hexedKey!!
            val postfixKey = "'".toCharArray()
            val hexedKeyWithPrefixPostfix = hexedKeyWithPrefix + postfixKey
            // Clears the intermediate hex array. The returned array still holds the key.
            Arrays.fill(hexedKey, '0')
            // Only a 32-byte input gives 2 + 64 + 1 = 67 chars. A 16-byte key gives 35 and is
            // rejected.
            validateHexKey(hexedKeyWithPrefixPostfix)
            return hexedKeyWithPrefixPostfix
        }

        private fun validateHexKey(hexKey: CharArray) {
            if (hexKey.isEmpty()){
                DBKeyLogger.logAndThrow("Hex key is empty!")
                return
            }
            if (hexKey.size != HEX_KEY_LENGTH){
                DBKeyLogger.logAndThrow("Hex key size do not match, size is ${hexKey.size}")
                return
            }
            if (hexKey[0] != 'x'){
                DBKeyLogger.logAndThrow("Hex key is corrupted!")
            }
        }

        @VisibleForTesting
        val passKeyName: String
            get() = PASS_KEY_PREF

        @JvmStatic
        val logTag: String
            get() = LOG_TAG
    }
}
