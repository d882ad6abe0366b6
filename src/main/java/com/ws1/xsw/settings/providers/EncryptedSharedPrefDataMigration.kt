/*
 * Moves entries from an older encrypted SharedPreferences file into DataStore Preferences,
 * re-encrypting values with the AES cipher supplied by getCipher. DataStore calls shouldMigrate,
 * which checks for shared_prefs/<fileName>.xml, then migrate, then cleanUp. When a legacy master
 * key alias or legacy provider key is found, no entries are copied: the alias and the file are
 * deleted and the current data is kept.
 */
package com.ws1.xsw.settings.providers

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import app.secureprefs.openEncryptedPreferences
import app.secureprefs.MasterKeyManager
import app.secureprefs.encrypt
import java.io.File

class EncryptedSharedPrefDataMigration(
    val context: Context,
    val fileName: String,
    val getCipher: () -> EncryptedPreferencesProvider.AESCipher,
) : DataMigration<Preferences> {
    override suspend fun cleanUp() {
        // The parent of filesDir is the app's data directory, where Android keeps
        // SharedPreferences XML files; deleting this file makes shouldMigrate return false on
        // later reads.
        val file =
            File(context.filesDir.parentFile?.resolve("shared_prefs"), "$fileName.xml")
        file.delete()
    }

    override suspend fun migrate(currentData: Preferences): Preferences {
        return try {
            val prefs =
                openEncryptedPreferences(context)
            val legacyKeyFound = MasterKeyManager.hasKeyAlias()
            val legacyPrefFound =
                prefs.contains(stringPreferencesKey("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key").name)
            if (legacyKeyFound || legacyPrefFound) {
                Log.e(
                    "EncSharedPrefMigration",
                    "Legacy Master Key Found: $legacyKeyFound, Legacy Pref Key found: $legacyPrefFound"
                )
                MasterKeyManager.deleteKeyAlias()
                cleanUp()
                currentData
            } else {
                val mutablePrefs = currentData.toMutablePreferences()
                val cipher = getCipher()
                val prefMap = prefs.all

                for ((key, value) in prefMap) {
                    when (value) {
                        is String -> {
                            mutablePrefs.set(
                                stringPreferencesKey(key),
                                if (key.endsWith("__epp_internal_type")) {
                                    value
                                } else {
                                    val encryptedValue = cipher.encrypt(value.toByteArray(Charsets.UTF_8))
                                    Base64.encodeToString(encryptedValue, Base64.DEFAULT)
                                }
                            )
                        }

                        else -> {
                                // Non-string values such as Int or Boolean are encrypted from
                                // their toString text and stored as Base64 strings like the rest.
                                val encryptedValue = cipher.encrypt(value.toString().toByteArray(Charsets.UTF_8))
                                mutablePrefs.set(
                                    stringPreferencesKey(key),
                                    Base64.encodeToString(encryptedValue, Base64.DEFAULT)
                                )
                        }
                    }
                }
                mutablePrefs.toPreferences()
            }
        } catch (e: Exception) {
            log(
                LoggerLevel.error,
                "Failed to migrate data from SharedPreferences. Exception: " + e.stackTraceToString()
            )
            // On any failure the old file is still deleted and currentData returned, so a failed
            // migration is not retried and its entries are not carried over.
            cleanUp()
            return currentData
        }
    }

    override suspend fun shouldMigrate(currentData: Preferences): Boolean {
        // Check whether we need to migrate. If the return value is true then migrate() will be called.
        return File(context.filesDir.parentFile?.resolve("shared_prefs"), "$fileName.xml")
            .exists()
    }
}
