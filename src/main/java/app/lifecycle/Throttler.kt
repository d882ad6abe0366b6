package app.lifecycle

import android.os.Handler

/**
 * A throttled [action] on [handler]'s thread, with its window of [minDelay] to [maxDelay] ms and
 * the [name] it goes by in logs. Its one caller (the folder-collection change tracker) builds it
 * and cancels it on initialization; nothing in the program asks it to fire, so it offers only
 * [cancel], which drops a fire still pending on the handler.
 */
class Throttler(
    val name: String,
    private val action: () -> Unit,
    private val handler: Handler,
    val minDelay: Int,
    val maxDelay: Int
) {

    private val fire = Runnable { action() }

    /** Drops the pending fire, if any; a fire that already ran is not undone. */
    fun cancel() {
        handler.removeCallbacks(fire)
    }
}
