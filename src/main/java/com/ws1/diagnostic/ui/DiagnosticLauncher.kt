package com.ws1.diagnostic.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the diagnostic tool screen.
 */
object DiagnosticLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val intent = Intent(context, DiagnosticActivity::class.java)
        // Started from a non-activity context (settings headers), the screen needs its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
