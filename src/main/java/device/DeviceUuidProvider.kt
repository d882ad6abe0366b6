/*
 * Keeps a device UUID in the default shared preferences and creates it on first request. getUuid
 * returns the stored value; otherwise it reads "secure_channel_url" from the SDK context
 * preferences, turns it into a UUID with UuidGenerator.generate, saves it and returns it. If that
 * URL is absent, it returns null and stores nothing. After clearUuid, the next getUuid derives the
 * value again.
 */
package device

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class DeviceUuidProvider : KoinComponent {
    /**
     * Lazy, so the Android context is fetched from Koin only when preferences are first used, not
     * when the object is built.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy { PreferenceManager.getDefaultSharedPreferences(get()) }
    private val preferences: SharedPreferences get() = preferencesLazy.value

    fun getUuid(): String? {
        return preferences.getString(UUID_KEY, null) ?: {
            get<SDKContext>().defaultSharedPreferences.getString("secure_channel_url", null)
                ?.let(UuidGenerator::generate)?.let {
                    saveUuid(it)
                    it
                }
        }()
    }

    fun clearUuid() {
        preferences.edit().remove(UUID_KEY).apply()
    }

    fun saveUuid(uuid: String) {
        preferences.edit().putString(UUID_KEY, uuid).apply()
    }

    companion object {
        private const val UUID_KEY = "UUID"
    }
}
