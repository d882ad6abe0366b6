/*
 * Asks the user, through a dialog, whether a page origin may use location. handleEvent builds the
 * dialog, hands it to DialogManager and returns at once, so the request is settled later, only
 * from a button listener.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.defaults

import android.app.AlertDialog
import android.app.Activity
import android.content.DialogInterface
import com.bradaria.websdk.R
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.permissions.BrowserSdkPermissionHelper
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webchromeclienthandlers.LocationPermissionHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.LocationPermissionRequestParams
import com.bradaria.websdk.webview.webchromeclienthandlers.WebChromeClientEvent
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult

class DefaultLocationPermissionHandler(private val context: Activity,
                                       private val dialogManager: DialogManager,
                                       private val permissionHandler: BrowserSdkPermissions) : LocationPermissionHandler {

    override fun <F> handleEvent(event: WebChromeClientEvent<F>, inputParam: LocationPermissionRequestParams): HandlerResult<Boolean> {
        // Destructures the params by position: the first component is origin and the second is
        // callback.
        val (origin, callback) = inputParam

        // On agree, dismisses the dialog, then passes origin, callback and false to
        // handleGeoLocationPermissionCallbackRequest on a new BrowserSdkPermissionHelper built
        // over permissionHandler.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
            BrowserSdkPermissionHelper(permissionHandler).handleGeoLocationPermissionCallbackRequest(origin, callback, false)
        }
        // On disagree, dismisses the dialog, then answers the callback directly with origin and
        // false for both flags.
        val onCancelListener = DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
            callback.invoke(origin, false, false)
        }

        // The origin fills the format placeholder of the resource string through String.format.
        val message = context.getString(R.string.brsdk_location_access).format(origin)

        val alertDialog = AlertDialog.Builder(context)
            .setTitle(R.string.brsdk_dialog_title_allow_gps_access)
            .setMessage(message)
            .setPositiveButton(R.string.brsdk_dialog_agree, onClickListener)
            .setNegativeButton(R.string.brsdk_dialog_disagree, onCancelListener)
            .create()
        dialogManager.showDialogWhenInForeground(alertDialog)
        // Returns true with COMPLETED before the user has answered the dialog.
        return HandlerResult(true, ExecutionStatus.COMPLETED)
    }
}
