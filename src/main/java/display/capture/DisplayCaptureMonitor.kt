/*
 * Turns display add and remove callbacks into screen-capture state analytics for an optional data
 * handler. startObserving starts a handler thread and registers the listener on it, and each
 * callback only submits work to a task queue that reads the current display count. A shared atomic
 * flag limits true reports to one per rise above one display. stopObserving needs startObserving
 * to have run first, because the thread field is lateinit.
 */
package display.capture

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import keys.ScreenCaptureStateKey
import h8c.AnalyticsFactory
import handler.DataHandler
import provider.CaptureController
import app.util3.LazyValue
import app.util3.TaskQueue
import java.util.concurrent.atomic.AtomicBoolean

internal class DisplayCaptureMonitor private constructor(context: Context) :
    CaptureController {
    companion object : LazyValue<DisplayCaptureMonitor, Context>(
        { DisplayCaptureMonitor(it) }
    )

    private val displayManager: DisplayManager =
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    /**
     * Listener callbacks are handed to this queue instead of being handled inline on the handler
     * thread.
     */
    private val eventQueue = TaskQueue("DisplayListenerEventQueue")
    /**
     * Set when a capture start is reported, so further additions while several displays exist send
     * no repeat true event.
     */
    private val captureActive = AtomicBoolean(false)
    private lateinit var handlerThread: HandlerThread

    private var dataHandler: DataHandler? = null
    override fun getDataHandler(): DataHandler? = dataHandler
    override fun setDataHandler(dataHandler: DataHandler?) { this.dataHandler = dataHandler }

    override fun startObserving() {
        // A new thread is created on each start, and stopObserving quits whichever one is stored
        // here.
        handlerThread = HandlerThread("DisplayListenerHandlerThread")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        displayManager.registerDisplayListener(displayListener, handler)
    }

    override fun stopObserving() {
        displayManager.unregisterDisplayListener(displayListener)
        handlerThread.quitSafely()
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            eventQueue.submit { handleDisplayAdded(this@DisplayCaptureMonitor) }
        }

        override fun onDisplayRemoved(displayId: Int) {
            eventQueue.submit { handleDisplayRemoved(this@DisplayCaptureMonitor) }
        }

        override fun onDisplayChanged(displayId: Int) {
            // nothing to do
        }

        // more than one display is reported as an active screen capture
        private fun handleDisplayAdded(monitor: DisplayCaptureMonitor) {
            // Example: with two displays and the flag false, the flag becomes true and one event
            // is sent; adding a third display then sends nothing.
            if ((monitor.displayManager.displays.size > 1) && !monitor.captureActive.get()) {
                monitor.captureActive.set(true)
                monitor.dataHandler?.handle(
                    Analytic(
                        "screen_capture_state_change",
                        AnalyticsFactory.value(ScreenCaptureStateKey.key, true),
                        AnalyticType.Event,
                        TelemetrySDKConstants.Feature.ZeroTrust
                    )
                )
            }
        }

        private fun handleDisplayRemoved(monitor: DisplayCaptureMonitor) {
            // Unlike the add path, this check ignores the flag, so each removal that leaves one or
            // fewer displays sends a false event.
            if (monitor.displayManager.displays.size <= 1) {
                monitor.dataHandler?.handle(
                    Analytic(
                        "screen_capture_state_change",
                        AnalyticsFactory.value(ScreenCaptureStateKey.key, false),
                        AnalyticType.Event,
                        TelemetrySDKConstants.Feature.ZeroTrust
                    )
                )
                // Cleared after sending, so a later addition that raises the count above one
                // reports true again.
                monitor.captureActive.set(false)
            }

        }
    }
}
