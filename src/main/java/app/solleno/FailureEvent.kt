/*
 * Pairs one failing host's record with that host's failure-time records, whose entries may be
 * null.
 */
package app.solleno

data class FailureEvent(
    val hostRecord: SslPinningFailureHostRecord,
    val events: List<FailureTimeRecord?>
) {
    override fun toString(): String {
        return "SSLPinningFailureEvent(hostRecord=" + hostRecord + ", time=" + events + ")"
    }
}
