package app.sync

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import annotation2.Keep2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * For a given [Context] and [Uri], use the content resolver to observe changes on the particular
 * targeted URI.
 */
class MailboxContentObserver(private val context: Context, private val targetUri: Uri) {

    /**
     * The content observer registered for the current subscription; it is unregistered upon
     * disposing the output observable.
     */
    private lateinit var observer: ContentObserver

    /**
     * Builds an observable that monitors the target URI for changes and emits those changes.
     */
    fun observeMailboxUri(): Observable<Uri> =
            Observable.create<Uri> { emitter ->
                try {
                    // Kept so the disposal action can unregister this exact observer.
                    observer = registerObserver(emitter)
                } catch (e: Exception) {
                    // Registration fails, for example, on a thread without a Looper; the failure
                    // reaches the subscriber instead of being thrown.
                    emitter.onError(e)
                }
            }
                    .doOnDispose { context.contentResolver.unregisterContentObserver(observer) }

    /**
     * Registers a content observer which emits target uri updates to the provided emitter.
     *
     * @throws NullPointerException if the current thread has no [Looper].
     */
    @Keep2
    @Throws(NullPointerException::class)
    private fun registerObserver(emitter: ObservableEmitter<Uri>): UriChangeObserver {
        // onChange is delivered on the subscribing thread's Looper, so that thread must have one.
        val h = Handler(Looper.myLooper() ?:
                throw NullPointerException("No Looper for this thread"))
        val uriObserver = UriChangeObserver(h, targetUri, emitter)

        // Register the observer with the content resolver.
        context.contentResolver.registerContentObserver(targetUri, false, uriObserver)
        return uriObserver
    }

    /**
     * Internal content observer used to filter out only the change uris (as opposed to all uris).
     */
    private class UriChangeObserver(handler: Handler, private val targetUri: Uri,
            private val emitter: ObservableEmitter<Uri>) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Notifications with no uri, or for any other uri, are dropped.
            if (uri != null && uri == targetUri) {
                emitter.onNext(uri)
            }
        }
    }
}
