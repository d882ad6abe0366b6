package com.ws1.xsw.settings

import java.util.concurrent.TimeoutException
import kotlin.jvm.JvmStatic

/**
 * Utility class responsible for loading the native library required by [Settings].
 *
 * To load the library, call [SettingsLoader.loadNativeLibrary].
 */
public class SettingsLoader {

    /**
     * Every exception except the watchdog timeout goes on to the handler that was default before
     * this one; with a null delegate, those exceptions are dropped as well.
     */
    class TimeoutFilteringHandler(val delegate: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            if (t.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
                // Finalizer watchdog timeouts are swallowed instead of being passed on as crashes
                return
            }
            delegate?.uncaughtException(t, e)
        }
    }

    companion object {

        /**
         * This method triggers loading of the `settings_jni` library used by the SDK and installs a default
         * uncaught exception handler that ignores finalizer watchdog timeouts.
         */
        @JvmStatic
        public fun loadNativeLibrary() {
            System.loadLibrary("settings_jni")
            // This runs only after the library has loaded, and each call wraps the current default
            // again, so repeated calls nest handlers.
            Thread.setDefaultUncaughtExceptionHandler(TimeoutFilteringHandler(Thread.getDefaultUncaughtExceptionHandler()))
        }

    }

}
