package com.jalvidor.calendar.provider

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * A service that does no work of its own: while a component holds a binding to it (see
 * attachment.KeepAliveConnection), the system keeps the app's process at the priority of the bound
 * client, so long-running provider work is not cut short when the app leaves the foreground.
 * Nothing is exchanged over the binder.
 */
class KeepAliveBoundService : Service() {

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder
}
