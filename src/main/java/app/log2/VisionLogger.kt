/*
 * Adds a "Vision/" prefix to each tag and sends messages either to a replaceable Logger2 delegate
 * or, when none is set, to Android's Logcat at the matching level. The delegate lives in one
 * field, written by updateDelegate, setLogger and resetLogger.
 */
package app.log2

import android.util.Log
import annotation2.Keep2
import markers.ClassMarker

@ClassMarker
object VisionLogger : Logger2 {
    private const val TAG_PREFIX = "Vision/"

    @Keep2
    private var delegate: Logger2? = null

    fun updateDelegate(logger: Logger2?) {
        delegate = logger
    }

    // Each level forwards to the delegate when one is set, otherwise it writes to Logcat.
    override fun info(tag: String, message: String, throwable: Exception?) {
        // With no delegate the Log call runs and its Int result becomes target, so the cast below
        // fails and nothing is forwarded; with a delegate no Logcat line is written and the
        // delegate receives the prefixed tag. Each level below follows the same pattern.
        val target = delegate ?: if (throwable != null) Log.i("Vision/$tag", message, throwable)
        else Log.i("Vision/$tag", message)

        (target as? Logger2)?.info("Vision/$tag", message, throwable)
    }

    override fun warn(tag: String, message: String, throwable: Exception?) {
        val target = delegate ?: if (throwable != null) Log.w("Vision/$tag", message, throwable)
        else Log.w("Vision/$tag", message)

        (target as? Logger2)?.warn("Vision/$tag", message, throwable)
    }

    override fun verbose(tag: String, message: String, throwable: Exception?) {
        val target = delegate ?: if (throwable != null) Log.v("Vision/$tag", message, throwable)
        else Log.v("Vision/$tag", message)

        (target as? Logger2)?.verbose("Vision/$tag", message, throwable)
    }

    override fun debug(tag: String, message: String, throwable: Exception?) {
        val target = delegate ?: if (throwable != null) Log.d("Vision/$tag", message, throwable)
        else Log.d("Vision/$tag", message)

        (target as? Logger2)?.debug("Vision/$tag", message, throwable)
    }

    override fun error(tag: String, message: String, throwable: Exception?) {
        val target = delegate ?: if (throwable != null) Log.e("Vision/$tag", message, throwable)
        else Log.e("Vision/$tag", message)

        (target as? Logger2)?.error("Vision/$tag", message, throwable)
    }

    /** A level-less line logs at info. */
    fun log(tag: String, message: String) = info(tag, message)

    fun getDelegate(): Logger2? = delegate

    fun setLogger(delegate: Logger2) {
        updateDelegate(delegate)
    }

    fun resetLogger() {
        // After this, every level writes to Logcat again.
        updateDelegate(null)
    }
}
