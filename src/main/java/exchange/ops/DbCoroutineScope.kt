package exchange.ops

/**
 * The ping state conversions that PingTracker and PingManager call. Only toPingStatus is written:
 * PingManager's onPingEnded/onPingError wait with it (its ping loop stands nowhere).
 */
object DbCoroutineScope {

    /**
     * PingTracker.getPingStatus's conversion of a count (1 after a success, else the error count) to
     * the status it returns. Nothing in the tree maps a count to another status, so the status is
     * the count itself.
     */
    @JvmStatic
    fun toPingStatus(count: Int): Long = count.toLong()
}
