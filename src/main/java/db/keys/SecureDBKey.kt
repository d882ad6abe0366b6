/*
 * Manages the database passphrase: loadOrCreateKey either restores the raw bytes from DbKeyStorage
 * or generates, stores and converts a new random key, and the KeyMaterial getters then serve the
 * raw bytes and the derived char passphrase. The lateinit arrays throw until a restore or
 * generation has run, so that must come first. Each access goes through one ReentrantLock in the
 * companion object, shared by every instance. Reentrancy lets loadOrCreateKey call the other
 * locked methods while holding it.
 */
package db.keys

import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import logging.Logger
import app.util2.isAllZero
import com.jalvidor.common.crypto.key.DBKeyFatalException
import com.jalvidor.common.crypto.key.DBKeyLogger
import com.jalvidor.common.logging.LogTags
import crypto.api.KeyMaterial
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class SecureDBKey(private val storage: DbKeyStorage) : KeyMaterial {
    private var destroyed = false

    private lateinit var rawByteKey: ByteArray

    @VisibleForTesting
    lateinit var dbCharKey: CharArray

    @VisibleForTesting
    val rawFormatWarned = AtomicBoolean(false)

    /**
     * destroyed is checked first, so a wiped key reports invalid without inspecting its zeroed
     * bytes.
     */
    override fun isValid() = lock.withLock {
        when {
            destroyed -> false
            rawByteKey.isEmpty() -> false
            rawByteKey.isAllZero() -> false
            else -> true
        }
    }

    /**
     * Only leaves a breadcrumb, at most one per call; the key itself is never changed.
     */
    fun checkNoNullChars()  {
        for (char in dbCharKey) {
            if (char == '\u0000') {
                AppComponent.getObjectGraph().crashReporter
                        .leaveBreadcrumb("db key contains a null character.")
                break
            }
        }
    }

    fun generateAndStoreKey() = lock.withLock {
        // Format 1 makes later getChars calls skip the raw-format branch.
        storage.setPassFormat(1)
        rawByteKey = generateRawKey()
        dbCharKey = storage.toDbPassphrase(rawByteKey)
    }

    fun storeKey() = lock.withLock {
        storage.storeRawKey(rawByteKey)
    }

    fun restoreKey() {
        lock.withLock {
            val raw = storage.retrieveDbKey()
            // If logAndThrow returns instead of throwing, this return leaves both key fields
            // unchanged.
            if (raw == null) {
                DBKeyLogger.logAndThrow("Unable to restore database key!")
                return
            }
            rawByteKey = raw
            dbCharKey = storage.toDbPassphrase(raw)
        }
    }

    override fun getChars(): CharArray {
        lock.withLock {
            // Format 0 means the key is kept in the raw, non-standard format
            if (storage.getPassFormat() == 0) {
                // getAndSet limits the raw-format breadcrumb to once per instance, even across
                // threads.
                if (!rawFormatWarned.getAndSet(true)) {
                    AppComponent.getObjectGraph().crashReporter
                            .leaveBreadcrumb("Using db key in non-standard raw format.")
                }
                checkNoNullChars()
            }
            return dbCharKey
        }
    }

    fun hasStoredKey() = lock.withLock { storage.hasStoredKey() }

    override fun getBytes(): ByteArray = lock.withLock { rawByteKey }

    fun loadOrCreateKey() {
        lock.withLock {
            try {
                val tag = logTag
                Logger.info(tag, "Secure DB key instance is created, trying to retrieve db key from storage. ")
                if (hasStoredKey()) {
                    Logger.info(tag, "DB Key found in storage, restoring..")
                    restoreKey()
                } else {
                    Logger.info(tag, "DB key not found in storage, creating a new key..")
                    // A new key is only generated when no encrypted database exists; otherwise the
                    // error below is wrapped as fatal.
                    if (databaseExists()) {
                        DBKeyLogger.logAndThrow("database exists but we cannot find the passphrase!")
                    }
                    generateAndStoreKey()
                    storeKey()
                }
            } catch (e: Exception) {
                // Any Exception from restoring or creating, including storage failures, surfaces
                // as DBKeyFatalException.
                throw DBKeyFatalException(e)
            }
        }
    }

    @VisibleForTesting
    open fun databaseExists(): Boolean {
        return storage.hasEncryptedDb()
    }

    @VisibleForTesting
    fun wipe() {
        lock.withLock {
            // Wiping an already destroyed, empty or all-zero key is reported through logAndThrow
            // before anything is overwritten.
            if (!isValid()) {
                DBKeyLogger.logAndThrow("Error occured while deallocation, key is invalid!")
            }
            rawByteKey.fill(0)
            dbCharKey.fill('0')
            destroyed = true
        }
    }

    @VisibleForTesting
    open fun generateRawKey(): ByteArray {
        // The copy is taken inside use because the generated key is closed when the block ends.
        return RandomKeyGenerator().generateRandomKey().use { key -> key.get()!!.copyOf() }
    }

    companion object {

        private val lock = ReentrantLock()

        @JvmStatic
        val logTag: String = LogTags.prefixTag("DBKey")
    }
}
