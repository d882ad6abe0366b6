/*
 * Base IntentService that registers itself as the ServiceCompat priority provider in onCreate and
 * unregisters in onDestroy. Its startService calls are routed through the manager.
 */
package com.jalvidor.common.app.v26support

import android.app.IntentService
import android.content.ComponentName
import android.content.Intent
import app.di4.AppComponent

/**
 * Convenience class for [ServicePriorityProvider] implementation
 */
abstract class SMIntentService(val name: String): IntentService(name),ServicePriorityProvider {

    /**
     * Null until onCreate, so startService returns null if called before then.
     */
    private var serviceManager: ServiceCompat? = null
    private val lock: Any = Any()
    override fun getPayload(): Any {
        return lock
    }

    fun unregisterService() {
        this.serviceManager?.registerProvider(this)
    }

    override fun onCreate() {
        super.onCreate()
        serviceManager = AppComponent.get().serviceManager
        this.serviceManager?.setPriorityProvider(this)
    }

    override fun onDestroy() {
        this.serviceManager?.unregisterProvider(this)
        super.onDestroy()
    }

    override fun startService(service: Intent): ComponentName? {
        return this.serviceManager?.startService2(this, service)
    }
}
