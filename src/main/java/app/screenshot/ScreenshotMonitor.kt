/*
 * Owns one screenshot observer. startObserving starts a dedicated handler thread, builds a
 * ScreenshotContentObserver with the current data handler and registers it for the external images
 * URI and its descendants. stopObserving unregisters it and lets the thread finish queued work
 * before quitting. startObserving must run before stopObserving or getContentObserver, because
 * both read lateinit fields.
 */
package app.screenshot

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import app.util3.LazyValue
import provider.CaptureController
import handler.DataHandler
import v.k1_2

class ScreenshotMonitor private constructor(private val context: Context) : CaptureController {
    companion object : LazyValue<ScreenshotMonitor, Context>(::ScreenshotMonitor)

    private lateinit var contentObserver: ScreenshotContentObserver
    private lateinit var handlerThread: HandlerThread
    private var dataHandler: DataHandler? = null

    override fun startObserving() {
        handlerThread = HandlerThread("ScreenshotHandlerThread")
        handlerThread.start()

        // The data handler is read once here; a later setDataHandler call reaches the observer
        // only after the next startObserving.
        contentObserver = ScreenshotContentObserver(
            context,
            getDataHandler(),
            Handler(handlerThread.looper)
        )

        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
    }

    override fun stopObserving() {
        context.contentResolver.unregisterContentObserver(contentObserver)
        handlerThread.apply {
            quitSafely()
        }
    }

    override fun getDataHandler(): DataHandler? = dataHandler

    override fun setDataHandler(dataHandler: DataHandler?) {
        this.dataHandler = dataHandler
    }

    @k1_2(otherwise = 5)
    fun getContentObserver(): ScreenshotContentObserver = contentObserver
}
