package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Opens named preference files encrypted with AndroidX Security Crypto under the default master
 * key ("_androidx_security_master_key_" in the Android keystore). Names are encrypted with SIV, so
 * a key always finds its entry; values with randomized GCM.
 */
object EncryptedPrefsProvider {

    /**
     * Opens (creating it when absent) the encrypted preferences file [fileName]. Throws what the
     * library throws when the master key is unusable or the stored data cannot be decrypted; the
     * callers recover from those by deleting the file.
     */
    @JvmStatic
    fun openEncrypted(fileName: String, context: Context): SharedPreferences {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedSharedPreferences.create(
            context,
            fileName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
