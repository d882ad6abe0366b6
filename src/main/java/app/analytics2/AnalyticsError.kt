/*
 * Error value pairing a message with an optional cause; toString appends the cause.
 */
package app.analytics2

data class AnalyticsError(
    val message: String,
    val throwable: Throwable?
) {
    override fun toString(): String {
        throwable?.let {
            return "$message\ncaused by: $it"
        }

        return message
    }
}
