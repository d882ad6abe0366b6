/*
 * Broadcast receiver that is built with a StateListener, which it keeps as a private property; the
 * framework calls onReceive for each broadcast the receiver is registered for.
 */
package com.jalvidor.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.StateListener

class DumpPreferencesReceiver(private val logPreferencesCallback: StateListener) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Intentionally does nothing.
    }
}
