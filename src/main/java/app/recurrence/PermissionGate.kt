package app.recurrence

import android.content.Context

import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.permissions.PermissionUtils

/**
 * A [PermissionsRequestHandler] that treats the request as granted when [PermissionUtils]
 * reports that the app holds the permissions.
 */
abstract class PermissionGate : PermissionsRequestHandler() {

    /**
     * grantResults is not consulted. The answer is the current calendar-permission state for the
     * application context.
     */
    override fun handleGrantResults(grantResults: IntArray): Boolean {
        val objectGraph: ApplicationInjectionGraph = AppComponent.getObjectGraph()
        val permissionUtils: PermissionUtils = objectGraph.permissionUtils()
        val context: Context = objectGraph.appContext
        return permissionUtils.hasCalendarPermissions(context)
    }

}
