/*
 * Runs intents one at a time on a background thread created in onCreate, whether they come from
 * startService or from a bound client. A started intent becomes a Message carrying its start id,
 * and IntentHandler calls onHandleIntent and then stopSelf for that id. A bound client's
 * IntentServiceConnection hands its intent to ServiceBinder.enqueue once connected, and the intent
 * is posted to the same handler, so both kinds share one queue in arrival order. Intents are
 * queued only after onCreate has set the handler, and onDestroy quits the looper and sets
 * destroyed.
 */
package com.jalvidor.common.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import logging.Logger
import app.archive.ProfilingTimer
import tags.logTag
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Abstract intent service that can be both started and also provides a mechanism to be bound to.
 *
 * Started intents are handled one after another on a background looper and the service stops
 * itself for the start id of each handled intent.
 *
 * A bound client passes its intent with
 * <pre><code>serviceBinder.enqueue(intent, serviceConnection)</code></pre> and the service
 * unbinds the given connection once the intent has been handled or has been rejected.
 */
abstract class AbstractBindableIntentService(name: String) : Service() {

    val serviceName: String = name

    @VisibleForTesting
    var looper: Looper? = null
    private var handler: IntentHandler? = null

    /**
     * When true, onStartCommand returns START_REDELIVER_INTENT, so the system delivers the intent
     * again if the process dies before stopSelf for that start id; otherwise START_NOT_STICKY.
     */
    var redeliverIntent = false
    private var lifecycleHelper: ProfilingTimer? = null

    /**
     * Set on the main thread in onDestroy and read on the handler thread, hence atomic; once true,
     * handleMessage drops messages without calling onHandleIntent.
     */
    private var destroyed = AtomicBoolean(false)

    abstract fun onHandleIntent(intent: Intent)
    open fun isIntentAccepted(intent: Intent): Boolean = true

    override fun onBind(intent: Intent?): IBinder {
        return ServiceBinder(this)
    }

    @CallSuper
    override fun onCreate() {
        super.onCreate()
        // The thread is named after serviceName, and its single looper makes all handling serial.
        val th = HandlerThread("BoundService[$serviceName]")
        th.start()
        looper = th.looper
        looper?.let {
            handler = IntentHandler(it)
        }
        lifecycleHelper = ProfilingTimer(logTag)
        lifecycleHelper?.start()
    }

    @CallSuper
    override fun onDestroy() {
        Logger.debug(logTag, "${javaClass} service is being destroyed")
        // Quitting ends the background loop, and messages not yet delivered are discarded.
        looper?.quit()
        destroyed.set(true)
        lifecycleHelper?.stop()
        lifecycleHelper?.logResult()
        super.onDestroy()
    }

    @CallSuper
    override fun onStartCommand(
            intent: Intent?,
            flags: Int,
            startId: Int,
    ): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.debug(logTag, "onStartCommand called for $intent")
        enqueueIntent(startId, intent)
        return if (redeliverIntent) {
            Service.START_REDELIVER_INTENT
        } else {
            Service.START_NOT_STICKY
        }
    }

    fun enqueueIntent(startId: Int, intent: Intent?) {
        // A null or rejected intent is released at once so its start id does not keep the service
        // running.
        if (intent == null || !isIntentAccepted(intent)) {
            stopSelf(startId)
            return
        }
        handler?.apply {
            val msg = obtainMessage()
            // arg1 carries the start id to handleMessage. stopSelf(startId) stops only if that id
            // is the latest: with starts 1 and 2 queued, stopSelf(1) does nothing, and stopSelf(2)
            // stops the service.
            msg.arg1 = startId
            msg.obj = intent
            Logger.debug(logTag, "Added intent $intent to the queue from start service")
            sendMessage(msg)
        }
    }

    open fun dispatchBoundIntent(
            intent: Intent,
            connection: ServiceConnection,
    ) {
        if (!isIntentAccepted(intent)) {
            // A rejected bound intent unbinds immediately, so the client's binding does not hold
            // the service alive.
            applicationContext.unbindService(connection)
            return
        }
        // Runs after any intents already queued; unbinding after handling lets the service be
        // destroyed once no starts or bindings remain.
        handler?.post {
            Logger.debug(logTag, "Started execution of intent $intent")
            onHandleIntent(intent)
            Logger.debug(logTag, "Completed execution of intent $intent")
            applicationContext.unbindService(connection)
        }
    }

    @VisibleForTesting
    class ServiceBinder(
            private val abstractBindableService: AbstractBindableIntentService
    ) : Binder() {
        fun enqueue(intent: Intent, connection: ServiceConnection) {
            Logger.debug(logTag, "Adding $intent to the queue from binder.")
            abstractBindableService.dispatchBoundIntent(intent, connection)
        }
    }

    class IntentServiceConnection(private val intent: Intent) : ServiceConnection {
        private val startTimeMillis = System.currentTimeMillis()
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service !is ServiceBinder) {
                Logger.error(
                        logTag, "Couldn't handle intent for $name because binder: " +
                        "$service is not a ServiceBinder"
                )
                return
            }
            // Milliseconds from creating this connection to the service connecting.
            val time = System.currentTimeMillis() - startTimeMillis
            Logger.debug(logTag, "Service got connected for component $name in time $time ms.")
            // The connection passes itself, so the service can unbind it after handling the
            // intent.
            service.enqueue(intent, this)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.debug(logTag, "Service got disconnected for component $name")
        }
    }

    inner class IntentHandler(
            looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (destroyed.get()) {
                return
            }
            // The cast holds because enqueueIntent only puts an Intent in obj.
            val intent = msg.obj as Intent
            Logger.debug(logTag, "Started execution of intent $intent")
            onHandleIntent(intent)
            Logger.debug(logTag, "Completed execution of intent $intent")
            stopSelf(msg.arg1)
        }
    }
}
