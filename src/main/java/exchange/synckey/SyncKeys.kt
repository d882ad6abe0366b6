package exchange.synckey

/**
 * The sync keys that the mailbox rows store. A mailbox that was never synced, or whose sync was
 * reset, holds [INITIAL] ("0", as the resets write it); EWS starts a sync from the beginning when
 * it gets no sync state at all.
 */
object SyncKeys {

    /** The sync key of a mailbox that was never synced or whose sync was reset. */
    const val INITIAL = "0"

    /**
     * The sync state to send to the server for the stored [syncKey]: null (sync from the start)
     * for a missing, empty or initial key, else the key itself.
     */
    @JvmStatic
    fun normalize(syncKey: String?): String? =
        if (syncKey.isNullOrEmpty() || syncKey == INITIAL) null else syncKey
}
