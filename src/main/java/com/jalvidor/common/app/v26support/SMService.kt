/*
 * Base service that takes a compat helper from the app component at creation and sets itself as
 * that helper's priority provider. It unregisters itself on destroy and sends startService calls
 * through the helper.
 */
package com.jalvidor.common.app.v26support

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import app.di4.AppComponent

/**
 * A service that contains common service logic and hooking into [ServiceCompat] for O support.
 */
abstract class SMService : Service(), ServicePriorityProvider {

    /**
     * Lock object of this service
     */
    override fun getPayload(): Any = lock

    private var delegate: ServiceCompat? = null
    private val lock = Any()

    fun releaseDelegate() {
        val current = delegate
        current?.registerProvider(this)
    }

    override fun onCreate() {
        super.onCreate()
        val compat = AppComponent.instance().serviceCompat
        delegate = compat
        compat?.setPriorityProvider(this)
    }

    override fun onDestroy() {
        val current = delegate
        current?.unregisterProvider(this)

        super.onDestroy()
    }

    override fun startService(service: Intent): ComponentName? {
        val current = delegate
        // If the component supplied no helper, delegate stays null and this returns null without
        // starting anything.
        return current?.startService2(this, service)
    }
}
