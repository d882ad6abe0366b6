package com.ws1.xsw.opdata

import com.vmware.xsw.opdata.OperationalDataStartup
import com.ws1.xsw.settings.ASMError
import com.ws1.xsw.settings.SetCallback
import com.vmware.xsw.settings.Settings
import com.ws1.xsw.settings.SettingsLoader
import com.ws1.xsw.settings.logger.LoggerLevel
import com.ws1.xsw.settings.logger.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import app.taskqueue.HandledTaskQueue

/**
 * Internal (singleton) class for operational data setup and functionality.
 */
internal object OperationalDataInternal {

    /**
     * Indicates if the operational data feature has completed its startup steps.
     */
    var initialized = false

    /**
     * Lazy, so the lookup happens on first use, after the init block has initialized the settings
     * loader.
     */
    val settings: Settings by lazy {
        Settings.getByName("com.vmware.feature.operationaldata")
    }

    var logger = HandledTaskQueue("OpDataInternal")

    /**
     * Signalled each time a setting write started with [setCallback] has completed.
     */
    val events = Channel<Any>(Channel.CONFLATED)

    /**
     * Throws [OperationalDataStartup.NotInitializedException] if the operational data feature has not been initialized.
     */
    fun requireInitialized() {
        if (!initialized) throw OperationalDataStartup.NotInitializedException()
    }

    /**
     * Runs once, on first access to this object; the settings loader is initialized and both
     * native libraries are loaded before any member is used.
     */
    init {
        SettingsLoader.loadNativeLibrary()
        System.loadLibrary("supercollider")
        System.loadLibrary("opdatashim")
    }

    /**
     * Queues [block] on the operational data task queue, where it runs blocking until it completes.
     *
     * @param checkFirst Whether the feature has to be initialized before [block] runs.
     * @param block The code to run within the operational data scope.
     */
    internal fun launchInternal(checkFirst: Boolean = true, block: suspend CoroutineScope.() -> Unit) {
        // Runs on the queue, so a not-initialized exception is thrown inside the task, never to
        // the caller.
        logger.submit {
            if (checkFirst) requireInitialized()
            // Holds the queue thread until block and its child coroutines finish.
            runBlocking { block() }
        }
    }

    /**
     * Runs [block] on the caller's thread and returns once it has completed.
     *
     * @param checkFirst Whether the feature has to be initialized before [block] runs.
     * @param block The code to run within the operational data scope.
     */
    internal fun runBlockingInternal(checkFirst: Boolean = true, block: suspend CoroutineScope.() -> Unit) {
        if (checkFirst) requireInitialized()
        runBlocking { block() }
    }

    val setCallback: SetCallback = object : SetCallback() {
        override fun onSetComplete(key: String, error: ASMError?) {
            if (error != null) {
                log(LoggerLevel.error, "An error occurred setting key '$key' - $error")
            }
            // Sent even after an error so a waiting receiver never hangs; conflated, so
            // completions arriving before a receive collapse into one signal.
            events.trySend(Any())
        }
    }


}
