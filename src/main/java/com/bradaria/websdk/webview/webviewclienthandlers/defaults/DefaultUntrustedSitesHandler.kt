/*
 * Decides how a WebView answers a TLS certificate error. If the SDK config forbids untrusted
 * sites, an OK-only dialog cancels the request. Otherwise a remembered per-host preference from
 * SitePreferenceCache resolves the SslErrorHandler at once. Failing that, a proceed/cancel dialog
 * with a remember checkbox resolves it later. The checkbox state and the pending dialog live in
 * two mutable fields shared by every dialog this instance builds, and each button clears both
 * after use.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.http.SslError
import android.view.LayoutInflater
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

import app.util2.UrlUtils

import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.R
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.sitepreference.SitePreferenceCache
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteAction
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteData
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSitesHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * This is the default implementation of the [UntrustedSitesHandler].
 *
 * 1. Blocks untrusted websites when the [BrowserSDKController] configuration does not allow them
 * 2. Check the preference for the site in the [SitePreferenceCache]
 * 3. Show a Dialog for the user to choose the action
 */
open class DefaultUntrustedSitesHandler(private val context: Context, private val dialogManager: DialogManager, private var showDialog: Boolean = true) : UntrustedSitesHandler {
    /**
     * Set only by the dialog checkbox and read by onSetSiteAsTrusted and onSetSiteAsUntrusted when
     * a button is pressed; it is cleared after each choice and by RESET_TRUST_CHOICE, so a tick
     * never carries into the next dialog.
     */
    var isUntrustedChoiceRemembered: Boolean = false
    /**
     * Holds the dialog last built. Each button handler nulls it. While it is non-null, a new error
     * reuses it instead of the freshly built one, so its buttons keep acting on the handler and
     * URL captured when it was created.
     */
    var sSLErrorDialog: AlertDialog? = null

    /**
     * A reset returns false with CONTINUE and never resolves any SslErrorHandler.
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: UntrustedSiteData): HandlerResult<Boolean> {
        return when(inputParam.action) {
            UntrustedSiteAction.HANDLE_UNTRUSTED_SITE -> handleUntrustedSite(inputParam, event)
            UntrustedSiteAction.RESET_TRUST_CHOICE -> {
                isUntrustedChoiceRemembered = false
                HandlerResult(false, ExecutionStatus.CONTINUE)
            }
        }
    }

    private fun <F> handleUntrustedSite(data: UntrustedSiteData, event: WebViewClientEvent<F>) : HandlerResult<Boolean> {
        // view, error and handler must all be set for this action; a null one throws
        // IllegalStateException before anything is shown.
        val view = data.view ?: throw IllegalStateException("Required value was null.")
        val error = data.error ?: throw IllegalStateException("Required value was null.")
        val handler = data.handler ?: throw IllegalStateException("Required value was null.")
        val errorUrl = error.url
        val originalUrl = view.originalUrl
        // True when the error URL and the page's original URL give different getHostAndPort
        // values; it selects the message and whether history navigation follows a cancel.
        val isSubResourceError: Boolean = UrlUtils.getHostAndPort(errorUrl) != UrlUtils.getHostAndPort(originalUrl)
        // The config ban is checked before any remembered preference, so a POSITIVE entry cannot
        // let a site through when untrusted sites are disallowed. Banned gives (false, ABORTED);
        // remembered gives (true, COMPLETED) with the handler already resolved; otherwise (false,
        // CONTINUE) while the dialog decides later.
        if (!allowUntrustedWebsites()) {
            showUntrustedSiteNotAllowedDialog(event, isSubResourceError, handler, view, error)
            return HandlerResult(false, ExecutionStatus.ABORTED)
        } else if (checkSitePreference(handler, errorUrl!!)) {
            return HandlerResult(true, ExecutionStatus.COMPLETED)
        } else {
            showUntrustedSiteDialog(view, handler, error, event)
            return HandlerResult(false, ExecutionStatus.CONTINUE)
        }
    }

    /**
     * z receives isSubResourceError from handleUntrustedSite; it picks the message and, in
     * onPositiveBtnClicked, whether history navigation runs after cancelling.
     */
    private fun <F> showUntrustedSiteNotAllowedDialog(event: WebViewClientEvent<F>, z: Boolean, handler: SslErrorHandler, view: WebView, sslError: SslError) {
        val message: String
        if (z) {
            WebSdkLogger.d("UntrustedSiteHandler", "SSL cert subresource error")
            message = context.getString(R.string.security_cert_blocked_resources)
        } else {
            WebSdkLogger.d("UntrustedSiteHandler", "SSL cert site error")
            message = context.getString(R.string.security_cert_blocked)
        }
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.brsdk_dialog_okay
            ) { dialog: DialogInterface, _: Int -> onPositiveBtnClicked(dialog, handler, z, view, sslError, event) }
        if (sSLErrorDialog == null) {
            sSLErrorDialog = builder.create()
        }
        // With showDialog false, the dialog is still created and stored but not displayed; display
        // goes through the overridable showDialog hook.
        if (showDialog && sSLErrorDialog != null) {
            showDialog(sSLErrorDialog!!)
        }
    }

    open fun allowUntrustedWebsites(): Boolean {
        return BrowserSDKController.getBrowserSDKConfig().allowConnectionToUntrustedSites
    }

    /**
     * Reads the per-host preference: POSITIVE proceeds and NEGATIVE cancels, both returning true.
     * Any other value, such as UNSELECTED, returns false and leaves the handler for the dialog.
     */
    open fun checkSitePreference(handler: SslErrorHandler, errorUrl: String) : Boolean{
        if (SitePreferenceCache.getUntrustedPreference(UrlUtils.getHostAndPort(errorUrl)) == SitePreferenceCache.Preference.POSITIVE) {
            WebSdkLogger.i("UntrustedSiteHandler", "SSL Error site proceeding as the decision is remembered: $errorUrl")
            handler.proceed()
            return true
        } else if (SitePreferenceCache.getUntrustedPreference(UrlUtils.getHostAndPort(errorUrl)) == SitePreferenceCache.Preference.NEGATIVE) {
            WebSdkLogger.i("UntrustedSiteHandler", "SSL Error site canceling as the decision is remembered: $errorUrl")
            handler.cancel()
            return true
        }
        return false
    }

    /**
     * Copies the history and loads the URL of its last entry; with an empty history it falls back
     * to handleSslError. handler and sslError are not used by the default.
     */
    open fun <F> handleHistoryList(view: WebView, handler: SslErrorHandler, sslError: SslError, event: WebViewClientEvent<F>) {
        val copyOfBackForwardList = view.copyBackForwardList()
        if (copyOfBackForwardList.size != 0) {
            view.loadUrl(copyOfBackForwardList.getItemAtIndex(copyOfBackForwardList.size - 1).url)
        } else {
            handleSslError(event)
        }
    }

    open fun <F> handleSslError(event: WebViewClientEvent<F>) {
        // This is empty by default
    }

    /**
     * Cancels the request without touching SitePreferenceCache, so nothing is stored for the host.
     */
    open fun <F> onPositiveBtnClicked(dialog: DialogInterface, handler: SslErrorHandler, isSubresourceError: Boolean, view: WebView, sslError: SslError, event: WebViewClientEvent<F>) {
        dialog.dismiss()
        sSLErrorDialog = null
        handler.cancel()
        if (!isSubresourceError) handleHistoryList(view, handler, sslError, event)
    }

    /**
     * Proceeds first, then stores POSITIVE when the checkbox was ticked, or UNSELECTED otherwise.
     * That overwrites any earlier remembered choice for that host, so the next error shows the
     * dialog again.
     */
    open fun onSetSiteAsTrusted(
        handler: SslErrorHandler,
        errorUrl: String?
    ) {
        handler.proceed()
        if (isUntrustedChoiceRemembered) {
            SitePreferenceCache.setUntrustedPreference(UrlUtils.getHostAndPort(errorUrl), SitePreferenceCache.Preference.POSITIVE)
            WebSdkLogger.d("UntrustedSiteHandler", "SSL Error site proceeding. User decision remembered")
        } else {
            SitePreferenceCache.setUntrustedPreference(UrlUtils.getHostAndPort(errorUrl), SitePreferenceCache.Preference.UNSELECTED)
            WebSdkLogger.d("UntrustedSiteHandler", "SSL Error site proceeding. User decision is NOT remembered")
        }
        isUntrustedChoiceRemembered = false
    }

    /**
     * Mirror of onSetSiteAsTrusted with cancel and NEGATIVE; here the remember flag is not
     * cleared, but the cancel listener that calls this method clears it.
     */
    open fun onSetSiteAsUntrusted(
        handler: SslErrorHandler,
        errorUrl: String?
    ) {
        handler.cancel()
        if (isUntrustedChoiceRemembered) {
            SitePreferenceCache.setUntrustedPreference(
                UrlUtils.getHostAndPort(errorUrl),
                SitePreferenceCache.Preference.NEGATIVE
            )
            WebSdkLogger.d("UntrustedSiteHandler", "SSL Error site canceling. User decision remembered")
        } else {
            SitePreferenceCache.setUntrustedPreference(
                UrlUtils.getHostAndPort(errorUrl),
                SitePreferenceCache.Preference.UNSELECTED
            )
            WebSdkLogger.d("UntrustedSiteHandler", "SSL Error site canceling. User decision is NOT remembered")
        }
    }

    /**
     * Used only by the not-allowed dialog; showUntrustedSiteDialog calls dialogManager directly,
     * so overriding this does not change how the proceed/cancel dialog is shown.
     */
    open fun showDialog(it: AlertDialog) {
        dialogManager.showDialogWhenInForeground(it)
    }

    open fun <F> showUntrustedSiteDialog(view: WebView, handler: SslErrorHandler, sslError: SslError, event: WebViewClientEvent<F>) {
        val errorUrl = sslError.url
        val isSubresourceError = UrlUtils.getHostAndPort(errorUrl) != UrlUtils.getHostAndPort(view.originalUrl)
        val message: String
        if (isSubresourceError) {
            WebSdkLogger.d("UntrustedSiteHandler", "SSL cert subresource error")
            message = context.getString(R.string.security_cert_blocked_resources)
        } else {
            WebSdkLogger.d("UntrustedSiteHandler", "SSL cert site error")
            message =
                context.getString(R.string.security_cert_blocked)
        }
        val checkBoxView = LayoutInflater.from(context).inflate(R.layout.brsdk_remember_choice_dialog, null)
        val checkBox = checkBoxView.findViewById<AppCompatCheckBox>(R.id.cb_remember_choice)
        // The listener writes the shared field, so the value seen by the buttons is whatever the
        // box shows at click time.
        checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            isUntrustedChoiceRemembered = isChecked
            WebSdkLogger.d("UntrustedSiteHandler", "SSL Error site decision is remembered: $isUntrustedChoiceRemembered")
        }
        val onProceedClickListener =
            { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                sSLErrorDialog = null
                onSetSiteAsTrusted(handler, errorUrl)
                isUntrustedChoiceRemembered = false
            }
        // History navigation runs only for main-frame errors; a failed sub-resource leaves the
        // page in place.
        val onCancelClickListener =
            { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                sSLErrorDialog = null
                onSetSiteAsUntrusted(handler, errorUrl)
                isUntrustedChoiceRemembered = false
                if (!isSubresourceError) handleHistoryList(view, handler, sslError, event)
            }
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.brsdk_dialog_proceed, onProceedClickListener)
            .setNegativeButton(R.string.brsdk_dialog_cancel, onCancelClickListener)
            .setCancelable(false)
            .setView(checkBoxView)
        if (sSLErrorDialog == null) {
            sSLErrorDialog = builder.create()
        }
        if(showDialog && sSLErrorDialog != null) {
            dialogManager.showDialogWhenInForeground(sSLErrorDialog!!)
        }
    }
}
