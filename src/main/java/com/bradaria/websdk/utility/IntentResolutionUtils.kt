package com.bradaria.websdk.utility

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.bradaria.websdk.R
import com.bradaria.websdk.logging.WebSdkLogger

object IntentResolutionUtils {

    private val TAG = IntentResolutionUtils::class.java.simpleName

    /**
     * Handles opening a URL with a custom scheme by resolving matching activities.
     *
     * If matching apps are found and the chooser is successfully presented, returns true.
     * Otherwise, returns false to allow fallback handling.
     *
     * @param context The context used to launch the chooser.
     * @param url The original URL string (used for logging).
     * @param intentUri The parsed Uri for the intent.
     * @param viewIntent The base intent used for resolving.
     * @param resolveInfos The list of resolved activities matching the intent.
     * @return True if a matching app was found and chooser launched successfully; false otherwise.
     */
    fun handleMatchingIntents(
        context: Context,
        url: String,
        intentUri: Uri,
        viewIntent: Intent,
        resolveInfos: List<ResolveInfo>
    ): Boolean {
        val intentList = ArrayList<Intent>()
        for (intentInfo in resolveInfos) {
            val intentFilter = intentInfo.filter
            // The resolved filter is present only because the query asked for GET_RESOLVED_FILTER;
            // entries without one are skipped, and a match needs both the URI's scheme and its
            // host.
            if (intentFilter?.hasDataScheme(intentUri.scheme) == true
                && hasMatchingHost(intentFilter, intentUri.host)
            ) {
                // Each copy keeps viewIntent's action, and setClassName pins it to a single
                // activity, so the chooser lists exactly the matched apps.
                val modifiedIntent = Intent(viewIntent)
                modifiedIntent.setClassName(
                    intentInfo.activityInfo.packageName,
                    intentInfo.activityInfo.name
                )
                modifiedIntent.data = intentUri
                intentList.add(modifiedIntent)
            }
        }
        try {
            if (intentList.isNotEmpty()) {
                // The first match becomes the chooser target and the rest go in
                // EXTRA_INITIAL_INTENTS, so each match shows once; with three matches, one is the
                // target and two are extras.
                context.startActivity(
                    Intent.createChooser(
                        intentList.first(),
                        context.getString(R.string.open_with)
                    )
                        .putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            intentList.drop(1).toTypedArray()
                        )
                )
                return true
            }else{
                WebSdkLogger.d(TAG, "No matching apps found for URL: $url")
                return false
            }
        } catch (e: Exception) {
            WebSdkLogger.e(TAG, "Error while starting activity", e)
        }
        return false
    }

    /**
     * True only when one of the filter's data authorities has exactly this host; a null host or a
     * filter with no authorities gives false.
     */
    fun hasMatchingHost(filter: IntentFilter, host: String?): Boolean {
        if (host == null) {
            return false
        }
        var i = 0
        val countDataAuthorities = filter.countDataAuthorities()
        while (i < countDataAuthorities) {
            if (filter.getDataAuthority(i)?.host == host) {
                return true
            }
            i++
        }
        return false
    }

    fun openCustomSchemeUrl(context: Context, url: String?): Boolean {
        if (!BrowserAdminSettings.enableCustomProtocolIntentResolution) return false

        if (url.isNullOrBlank()) return false

        // http and https URLs are left to normal loading; the prefix check is case-sensitive, so
        // an upper-case scheme continues.
        if (url.startsWith("http://") || url.startsWith("https://")) return false

        val intentUri = runCatching { Uri.parse(url) }.getOrNull() ?: return false

        val intent = Intent(Intent.ACTION_VIEW, intentUri)

        // A null package manager or a failed query becomes an empty list, which ends in false.
        val resolvedIntents = runCatching {
            @Suppress("DEPRECATION")
            context.packageManager?.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        }.getOrNull() ?: emptyList()

        return handleMatchingIntents(context, url, intentUri, intent, resolvedIntents)
    }
}
