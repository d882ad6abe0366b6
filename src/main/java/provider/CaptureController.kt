package provider

import handler.DataHandler

/**
 * A telemetry provider that pushes what it captures to its [DataHandler] between [startObserving] and
 * [stopObserving] (each implementor registers and unregisters its own receiver or listener).
 * The handler is a get/set pair, the shape most implementors override; Kotlin callers still read it as
 * `dataHandler`.
 */
interface CaptureController {
    fun getDataHandler(): DataHandler?

    fun setDataHandler(dataHandler: DataHandler?)

    fun startObserving()

    fun stopObserving()
}
