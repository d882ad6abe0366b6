/*
 * Holds the ring logger and callback that Logger2.dispatch reads. initialize sets them at most
 * once, and later calls are ignored even with other arguments.
 */
package app.logging11

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

object LoggerState {
    val initialized: AtomicBoolean = AtomicBoolean(false)
    var ringLogger: RingLogger? = null
        private set
    var callback: LogCallback? = null

    @JvmStatic
    fun initialize(
        context: Context,
        callback: LogCallback?,
        tag: String?
    ) {
        // getAndSet lets only the first caller run the setup, even when threads race.
        if (!initialized.getAndSet(true)) {
            tag?.let { Logger2.tag = it }
            this.callback = callback
            ringLogger = RingLogger(context.applicationContext)
            // The tag is updated first, so the ring logger reports its errors under the final tag.
            ringLogger?.initialize(Logger2.tag)
        }
    }

}
