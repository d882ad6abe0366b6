package app.secureprefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/*
 *  Constants and configuration values for encrypted shared preferences.
 */
const val PROVIDER_NAME: String = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider"

/**
 * Derived from PROVIDER_NAME by appending ".config".
 */
const val CONFIG_NAME: String = "$PROVIDER_NAME.config"

const val KEY_ALIAS: String = "com.ws1.xsw.settings.providers.EncryptedPreferencesProvider.key"

const val VMWARE_KEY_ALIAS: String = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key"

const val CIPHER_TRANSFORMATION: String = "AES/GCM/NoPadding"

/**
 * IV size in bytes. decrypt reads exactly this many bytes as the prefix.
 */
const val GCM_IV_LENGTH: Int = 12

/**
 * Tag size in bits, so each ciphertext grows by 16 bytes.
 */
const val GCM_TAG_LENGTH: Int = 128

/**
 * Opens encrypted preferences backed by AndroidX Security Crypto.
 * @param appContext Application context used to create the preferences instance
 * @return SharedPreferences instance that automatically encrypts keys/values
 */
fun openEncryptedPreferences(appContext: Context): SharedPreferences {
    val masterKey = MasterKey.Builder(appContext)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    // Names are encrypted deterministically with SIV, so the same key always finds its entry.
    // Values use randomized GCM.
    return EncryptedSharedPreferences.create(
        appContext,
        PROVIDER_NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
