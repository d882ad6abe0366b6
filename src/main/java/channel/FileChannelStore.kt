package channel

import android.content.Context
import android.content.SharedPreferences
import app.channel.ChannelHub
import java.util.concurrent.ConcurrentHashMap

/**
 * The application's channel hubs, one per id (SdkApplicationDelegate.getChannel / setChannel /
 * resetChannel / removeChannel / hasChannels). The ids are kept in a preferences file, so a hub
 * known before a restart is made again (empty) when it is asked for.
 */
class FileChannelStore(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val preferences: SharedPreferences =
        appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private val hubs = ConcurrentHashMap<String, ChannelHub>()

    /** The hub of [vid]; a hub whose id is stored but not yet made is made now. Null if none. */
    fun getChannel(vid: String): ChannelHub? {
        hubs[vid]?.let { return it }
        if (!storedIds().contains(vid)) {
            return null
        }
        return hubs.getOrPut(vid) { ChannelHub(appContext) }
    }

    /** Keeps [hub] as the hub of [vid]; a null hub removes the one kept. */
    fun setChannel(vid: String, hub: ChannelHub?) {
        if (hub == null) {
            removeChannel(vid)
            return
        }
        hubs[vid] = hub
        storeIds(storedIds() + vid)
    }

    /** Replaces the hub of [vid] by an empty one; a null id resets every hub. */
    fun resetChannel(vid: String?) {
        val ids = if (vid == null) storedIds() else storedIds().filter { it == vid }
        for (id in ids) {
            hubs[id] = ChannelHub(appContext)
        }
    }

    /** Forgets the hub of [vid]. */
    fun removeChannel(vid: String) {
        hubs.remove(vid)
        storeIds(storedIds() - vid)
    }

    fun hasChannels(): Boolean = hubs.isNotEmpty() || storedIds().isNotEmpty()

    private fun storedIds(): Set<String> = preferences.getStringSet(KEY_IDS, emptySet()) ?: emptySet()

    private fun storeIds(ids: Set<String>) {
        preferences.edit().putStringSet(KEY_IDS, HashSet(ids)).apply()
    }

    private companion object {
        const val FILE_NAME = "channel_store"
        const val KEY_IDS = "channel_ids"
    }
}
