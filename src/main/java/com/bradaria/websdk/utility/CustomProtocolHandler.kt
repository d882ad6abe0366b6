/*
 * Hands URLs that a web view should not load itself to other apps on the device, by building
 * Android intents per URL scheme. isCustomProtocol decides whether a URL belongs here at all, and
 * handleCustomProtocolUrl checks the URL prefix in a fixed order and passes it to one private
 * handler per scheme. The handlers try to start an activity and, when none is found, fall back to
 * a Play Store page, a store search dialog or an error dialog; every scheme handler returns true.
 * Intents parsed from the URL text pass through restrictToBrowsable before launch, and mail links
 * first read a data loss prevention bundle from the secure store.
 */
package com.bradaria.websdk.utility

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.BaseTransientBottomBar
import app.snackbar.CustomSnackbar
import app.preferences.secure.SDKContextHolder
import com.bradaria.websdk.R
import com.bradaria.websdk.logging.WebSdkLogger
import java.net.URISyntaxException
import org.apache.commons.lang3.StringUtils

object CustomProtocolHandler {

    private const val TAG = "CustomProtocolHandler"

    private const val ANDROID_APP = "android-app:"
    private const val LANRILOR_URL_SCHEME = "aw://"
    private const val MARKET_URL_SCHEME = "market://"
    private const val MARKET_SEARCH_URL = "market://search?q="
    private const val FTPS_URL_SCHEME = "ftps://"
    private const val FTP_URL_SCHEME = "ftp://"
    private const val MAP_APP = "geo:"
    private const val EMAIL_APP = "mailto:"
    private const val PHONE_APP = "tel:"
    private const val WEBEX_APP = "wbx"
    private const val HORIZON_APP = "vmware-view:"
    private const val INTENT = "intent:"

    /**
     * Schemes listed here count as custom in isCustomProtocol from the scheme alone.
     * Array.contains compares exactly, so "MAILTO" is not matched while "mailto" is.
     */
    private val CUSTOM_PROTOCOL_SET = arrayOf("mailto", "geo", "tel", "wbx", "rtsp", "intent", "vmware-view", "sms", "lync"
    )

    /**
     * Reads the activities declared by this app's own package. It returns null when the package
     * lookup throws NameNotFoundException, and callers must treat null and an empty array alike.
     */
    fun getAllActivities(context: Context): Array<ActivityInfo>? {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_ACTIVITIES
            ).activities
        } catch (e: PackageManager.NameNotFoundException) {
            WebSdkLogger.e(TAG, "Error in retrieving package name", e)
            null
        }
    }

    /**
     * Called after an intent fails to start with ActivityNotFoundException. The fallback relies
     * only on the package set on that intent, so an intent that never named a package ends in the
     * generic protocol error dialog.
     */
    private fun handleActivityNotFoundPlayStoreOption(context: Activity, intent: Intent) {
        val packageName: String? = intent.`package`
        if (packageName.isNullOrEmpty()) {
            // Without a package name there is no Play Store page to open
            val errMsg = context.getString(R.string.brsdk_app_protocol_error)
            showError(context, errMsg)
        } else {
            // Fall back to the Play Store page of the package that could not be started
            val uri = "market://details?id=$packageName"
            val marketLaunch = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            try {
                context.startActivity(marketLaunch)
            } catch (anfe: ActivityNotFoundException) {
                WebSdkLogger.e(
                    TAG,
                    "Caught ActivityNotFoundException for custom intent based App Link, as package is null",
                    anfe
                )
                val errMsg = context.getString(R.string.brsdk_app_protocol_error)
                showError(context, errMsg)
            }
        }
    }

    /**
     * Catch-all for schemes that no earlier prefix check took.
     * IntentResolutionUtils.openCustomSchemeUrl gets the first chance, and the plain ACTION_VIEW
     * intent is started only when it returns false. An ActivityNotFoundException from either call
     * leads to the search dialog below.
     */
    private fun handleAllOtherActionViewScheme(context: Activity, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            if (!IntentResolutionUtils.openCustomSchemeUrl(context, url)) {
                context.startActivity(intent)
            }
        } catch (anfe: ActivityNotFoundException) {
            WebSdkLogger.e(TAG, "Caught ActivityNotFoundException", anfe)
            val appValues = url.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val appName = appValues[0]
            AlertDialog.Builder(context).setMessage(
                context.getString(
                    R.string.brsdk_app_not_found_error,
                    appName
                )
            ).setPositiveButton(
                R.string.brsdk_search
            ) { _: DialogInterface?, _: Int ->
                val searchUri = "$MARKET_SEARCH_URL$appName"
                val marketLaunch = Intent(Intent.ACTION_VIEW, Uri.parse(searchUri))
                try {
                    // The store intent is resolved before it is started, so a device without a
                    // store shows a snackbar instead of throwing. The catch still covers a start
                    // that fails after resolution succeeded.
                    if (context.packageManager.resolveActivity(
                            marketLaunch,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ) != null
                    ) {
                        WebSdkLogger.d(TAG, "Play store found")
                        context.startActivity(marketLaunch)
                    } else {
                        WebSdkLogger.e(TAG, "Play store not found")
                        val view = context.findViewById<View>(android.R.id.content)
                        CustomSnackbar.makeWithResIdInstance(view, R.string.brsdk_no_play_store_error, BaseTransientBottomBar.LENGTH_SHORT).showSnackbar()
                    }
                } catch (e: ActivityNotFoundException) {
                    WebSdkLogger.e(
                        TAG,
                        "Caught ActivityNotFoundException for Google Play Application Link",
                        e
                    )
                    val view = context.findViewById<View>(android.R.id.content)
                    CustomSnackbar.makeWithResIdInstance(view, R.string.brsdk_no_play_store_error, BaseTransientBottomBar.LENGTH_SHORT).showSnackbar()
                }
            }.setNegativeButton(R.string.brsdk_dialog_cancel, null).create().show()
        }
        return true
    }

    /**
     * Handles "android-app:" links by letting Intent.parseUri build the target intent from the
     * URL. It returns true whether the launch succeeds, falls back to the store, or the URL cannot
     * be parsed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun handleCustomProtocolUrlForAndroidAppScheme(
        url: String, context: Activity
    ): Boolean {
        var intent = Intent()
        try {
            intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME)
            // The parsed intent is narrowed before launch so the URL text cannot pick an explicit
            // component, a selector or URI permission grants.
            restrictToBrowsable(intent)
            try {
                context.startActivity(intent)
                return true
            } catch (anfe: ActivityNotFoundException) {
                WebSdkLogger.e(
                    TAG, "Caught ActivityNotFoundException for android-app based Link", anfe
                )
                // The fallback looks at the package parsed from the link, so a link that names its
                // package can open that package's store page.
                handleActivityNotFoundPlayStoreOption(context, intent)
                return true
            }
        } catch (e: URISyntaxException) {
            WebSdkLogger.e(
                TAG, "Caught URISyntaxException for android-app based Link", e
            )
            val errMsg = context.getString(R.string.brsdk_no_app_to_handle_uri)

            // The resource string is used as a format string, with the failing URL passed as its
            // only argument.
            val errmsg = String.format(errMsg, url)
            showError(context, errmsg)
            return true
        }
    }

    private fun handleFtpsScheme(context: Activity): Boolean {
        AlertDialog.Builder(context).setMessage(R.string.brsdk_ftp_blocked)
            .setPositiveButton(R.string.brsdk_dialog_okay, null).create()
            .show()
        return true
    }

    /**
     * Opens the link with ACTION_VIEW. When nothing can handle it, the handler opens the store
     * details page of one fixed package id, and shows the protocol error only if that page cannot
     * be started either.
     */
    private fun handleHorizonScheme(context: Activity, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            WebSdkLogger.e(TAG, "Caught ActivityNotFoundException for vmware App Link", anfe)
            val errMsg = context.getString(R.string.brsdk_app_protocol_error)
            handleStartActivityForApps(
                    context,
                    Intent.ACTION_VIEW,
                    "market://details?id=com.vmware.view.client.android",
                    errMsg
                )
        }
        return true
    }

    private fun handleIntentScheme(context: Activity, url: String): Boolean {
        var intent = Intent()
        try {
            // The "intent:" URL is parsed into a full intent with Intent.parseUri and then
            // restricted the same way as android-app links.
            intent = Intent.parseUri(url, 1)
            restrictToBrowsable(intent)
            try {
                // An intent with no action is dropped: nothing is started and no error is shown,
                // yet the method still returns true.
                if (intent.action != null) {
                    val activities =
                        getAllActivities(context)
                    // Both branches start the same intent. A non-empty activity list only adds the
                    // error log line before the launch, so a null or empty list changes nothing
                    // but the logging.
                    if (activities != null && !activities.isEmpty()) {
                        val mainActivity = activities[0]
                        // The result of this check does not change what happens next
                        intent.component?.className?.contains(mainActivity.name)
                        WebSdkLogger.e(
                            TAG,
                            "Trying to open an Activity of the current application"
                        )
                        context.startActivity(intent)
                        return true
                    }
                    context.startActivity(intent)
                }
            } catch (anfe: ActivityNotFoundException) {
                WebSdkLogger.e(
                    TAG, "Caught ActivityNotFoundException for custom intent based App Link", anfe
                )
                // A failed launch falls back to the store page of the package named in the intent
                // URL, or to the error dialog when there is none.
                handleActivityNotFoundPlayStoreOption(context, intent)
            }
        } catch (e: URISyntaxException) {
            WebSdkLogger.e(
                TAG, "Caught URISyntaxException for custom intent based App Link", e
            )
            val errMsg = context.getString(R.string.brsdk_no_app_to_handle_uri)

            val errmsg = String.format(errMsg, url)
            showError(context, errmsg)
        }
        return true
    }

    /**
     * Blocks mail composing only when the "DataLossPreventionV2" bundle enables data loss
     * prevention and disables email composing. A missing bundle or missing key leaves both flags
     * false, because a null string converts to false. Only the text "true", in any case, counts as
     * enabled.
     */
    private fun handleMailToScheme(context: Activity, url: String): Boolean {
        //Take care of Data Loss Prevention(DLP) scenario
        val dataLossPreventionBundle = SDKContextHolder.getSDKContext().secureStore().getBundle("DataLossPreventionV2")

        var enableDataLossPrevention = false
        var enableComposingEmails = false
        dataLossPreventionBundle?.apply {
            enableDataLossPrevention = getString("EnableDataLossPrevention").toBoolean()
            enableComposingEmails = getString("EnableComposingEmail").toBoolean()
        }

        if (enableDataLossPrevention && !enableComposingEmails) {
            Toast.makeText(
                context, context.getString(R.string.brsdk_email_composing_disabled), Toast.LENGTH_LONG
            ).show()
            return true
        }
        // MailTo.parse splits the link into recipient, subject, body and cc. Each part is null
        // when the link omits it, and the null is passed on into the intent extras.
        val email = MailTo.parse(url)
        val email_intent = newEmailIntent(
            email.to, email.subject, email.body, email.cc
        )
        try {
            context.startActivity(email_intent)
        } catch (anfe: ActivityNotFoundException) {
            WebSdkLogger.e(TAG, "Caught ActivityNotFoundException for the email application")
            val errmsg = context.getString(R.string.brsdk_mail_client_not_found_error)
            showError(context, errmsg)
        }
        return true
    }

    /**
     * Shared launcher for schemes that need only an action and a URI. When no activity matches,
     * errMsg is shown in the OK dialog, and the method returns true either way.
     */
    private fun handleStartActivityForApps(
        context: Activity, intentString: String?, uri: String?, errMsg: String?
    ): Boolean {
        try {
            context.startActivity(Intent(intentString, Uri.parse(uri)))
        } catch (anfe: ActivityNotFoundException) {
            WebSdkLogger.e(TAG, "Caught ActivityNotFoundException for the application:", anfe)
            showError(context, errMsg)
        }
        return true
    }

    /**
     * Opens the link with ACTION_VIEW. When nothing handles it, it falls back to the store details
     * page of one fixed package id, and shows the not-found message if that page fails too.
     */
    private fun handleWbxScheme(context: Activity, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            WebSdkLogger.e(
                TAG, "Caught ActivityNotFoundException for Webex Application Link", anfe
            )
            val errMsg = context.getString(R.string.brsdk_app_not_found_error)
            handleStartActivityForApps(
                context,
                Intent.ACTION_VIEW,
                "market://details?id=com.cisco.webex.meetings",
                errMsg
            )
        }
        return true
    }

    /**
     * Builds an ACTION_SEND intent with type "message/rfc822". The single address is wrapped in a
     * one-element array for EXTRA_EMAIL, while body, subject and cc are put in as plain strings.
     */
    private fun newEmailIntent(
        address: String?, subject: String?, body: String?, cc: String?
    ): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_CC, cc)
        intent.type = "message/rfc822"
        return intent
    }

    /**
     * Adding CATEGORY_BROWSABLE limits matches to activities that accept browser links. Clearing
     * component and selector stops the parsed URL from naming a target class directly. The flag
     * mask removes the four URI permission grant flags and keeps every other flag.
     */
    private fun restrictToBrowsable(intent: Intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
    }

    /**
     * Shows a dialog with one OK button and no action beyond closing it.
     */
    private fun showError(context: Activity, message: String?) {
        AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(R.string.brsdk_dialog_okay, null).create().show()
    }

    /**
     * @param url
     * @param context
     * @return always true
     */
    fun handleCustomProtocolUrl(url: String, context: Activity): Boolean {
        // The first matching prefix wins, and every check is a case-sensitive startsWith.
        // WEBEX_APP has no colon, so any URL beginning with "wbx", such as "wbxapp:join", goes to
        // the Webex handler. The results of the handlers are ignored, and true is returned for
        // every URL.
        if (url.startsWith(ANDROID_APP)) {
            handleCustomProtocolUrlForAndroidAppScheme(url, context)
        } else if (url.startsWith(MARKET_URL_SCHEME)) {
            val errMsg = context.getString(R.string.brsdk_market_protocol_error)
            handleStartActivityForApps(context, Intent.ACTION_VIEW, url, errMsg)
        } else if (url.startsWith(LANRILOR_URL_SCHEME)) {
            // Handle lanrilor url scheme
            val errMsg = context.getString(R.string.brsdk_market_protocol_error)
            handleStartActivityForApps(context, Intent.ACTION_VIEW, url, errMsg)
        } else if (url.startsWith(FTP_URL_SCHEME)) {
            handleFtpsScheme(context)
        } else if (url.startsWith(FTPS_URL_SCHEME)) {
            handleFtpsScheme(context)
        } else if (url.startsWith(MAP_APP)) {
            val errMsg = context.getString(R.string.brsdk_geo_protocol_error)
            handleStartActivityForApps(context, Intent.ACTION_VIEW, url, errMsg)
        } else if (url.startsWith(EMAIL_APP)) {
            handleMailToScheme(context, url)
        } else if (url.startsWith(PHONE_APP)) {
            val errMsg = context.getString(R.string.brsdk_tel_protocol_error)
            handleStartActivityForApps(context, Intent.ACTION_DIAL, url, errMsg)
        } else if (url.startsWith(HORIZON_APP)) {
            handleHorizonScheme(context, url)
        } else if (url.startsWith(WEBEX_APP)) {
            handleWbxScheme(context, url)
        } else if (url.startsWith(INTENT)) {
            handleIntentScheme(context, url)
        } else {
            handleAllOtherActionViewScheme(context, url)
        }
        return true
    }

    /**
     * @param url
     * @return true if the scheme of the url is a custom protocol
     */
    fun isCustomProtocol(url: String): Boolean {
        // The blank page and the bundled spinner page are never custom, in any letter case, and
        // neither is any text without a colon.
        if (url.equals("about:blank", ignoreCase = true)) {
            return false
        }
        if (!url.contains(":")) {
            return false
        }
        if ("file:///android_asset/spinner.html".equals(url, ignoreCase = true)) {
            return false
        }
        var secondHalf: String? = null
        // Because of the colon check above, splitting always yields at least two parts, so s[1]
        // exists; for "tel:123" it is "123". For "abc:" it is an empty string, which leaves
        // secondHalf null.
        val s = url.split(":")
        val scheme = s[0]
        if (!TextUtils.isEmpty(s[1])) {
            secondHalf = s[1]
        }
        val isCustomProtocol = CUSTOM_PROTOCOL_SET.contains(scheme) || (!TextUtils.isEmpty(secondHalf) && (secondHalf!!.startsWith(
            "//"
        ) || secondHalf.startsWith("/") || !CUSTOM_PROTOCOL_SET.contains(scheme) && StringUtils.isAlpha(
            "" + secondHalf[0]
        )))
        // A space in the scheme rules the URL out, e.g. "see note: text" splits to the scheme "see
        // note".
        val hasSpace = scheme.contains(" ")
        return !scheme.equals("http", ignoreCase = true) && !scheme.equals(
            "https", ignoreCase = true
        ) && !scheme.equals(
            "data", ignoreCase = true
        ) && !scheme.equals(
            "blob", ignoreCase = true
        ) && !scheme.equals(
            "awb", ignoreCase = true
        ) && !scheme.equals(
            "awbs", ignoreCase = true
        ) && !scheme.equals(
            "awbf", ignoreCase = true
        ) && !scheme.equals(
            "awbfs", ignoreCase = true
        ) && (isCustomProtocol && !hasSpace)
    }
}
