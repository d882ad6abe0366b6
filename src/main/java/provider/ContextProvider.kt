package provider

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers

/**
 * Where the PDF viewer's coroutines run (app.pdf.PdfRenderer2, privacy.PdfViewModel), in one place so a test
 * can hand in its own: page work in the background, results back on the main thread, jobs started as
 * `launch` starts them, and the LiveData of the view model collected as `asLiveData` does by default.
 */
open class ContextProvider {
    open fun backgroundContext(): CoroutineContext = Dispatchers.IO

    open fun callbackContext(): CoroutineContext = Dispatchers.Main

    open fun startMode(): CoroutineStart = CoroutineStart.DEFAULT

    open fun coroutineContext(): CoroutineContext = EmptyCoroutineContext
}
