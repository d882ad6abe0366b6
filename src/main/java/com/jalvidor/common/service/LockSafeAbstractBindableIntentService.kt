package com.jalvidor.common.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.annotation.CallSuper
import app.locked.sync.LockSafeServiceDelegate

/**
 * An [AbstractBindableIntentService] that asks [lockGate] before creating the service,
 * before handling a started intent and before dispatching a bound intent.
 */
abstract class LockSafeAbstractBindableIntentService(name: String) :
        AbstractBindableIntentService(name) {

    private val lockGate = LockSafeServiceDelegate()

    /**
     * If [lockGate] takes the intent, the connection is unbound right away instead of
     * dispatching the intent.
     */
    override fun dispatchBoundIntent(intent: Intent, connection: ServiceConnection) {
        // A true result means lockGate took the intent. The connection is released here because
        // the base class will never run it.
        if (lockGate.enqueueIntent(intent)) {
            applicationContext.unbindService(connection)
            return
        }
        super.dispatchBoundIntent(intent, connection)
    }

    /**
     * Calls through to the binder creation of [AbstractBindableIntentService].
     */
    fun bindSuper(intent: Intent): IBinder? = super.onBind(intent)

    /**
     * Calls through to `super.onCreate()` of [AbstractBindableIntentService].
     */
    @CallSuper
    open fun onCreateBase() {
        super.onCreate()
    }

    /**
     * Calls through to `super.onStartCommand(...)` of [AbstractBindableIntentService].
     */
    open fun onStartCommandBase(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The super call happens through onCreateBase, which the lint check cannot see.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate() {
        // When this returns true, the base onCreate never runs, so looper and handler stay null.
        // Intents that later reach the base class are dropped.
        if (lockGate.stopIfLocked(this)) {
            return
        }
        onCreateBase()
    }

    @SuppressLint("MissingSuperCall")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            // A null intent skips both lockGate and the base class and releases no start id.
            return Service.START_NOT_STICKY
        }
        // When lockGate takes the intent, the base class never queues it.
        if (lockGate.enqueueAndStop(this, intent)) {
            return Service.START_NOT_STICKY
        }
        return onStartCommandBase(intent, flags, startId)
    }
}
