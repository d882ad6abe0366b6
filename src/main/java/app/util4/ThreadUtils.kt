package app.util4

import android.os.Looper

/** Helpers about the thread the code runs on. */
object ThreadUtils {

    /** Whether the calling thread is the application's main (UI) thread. */
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
