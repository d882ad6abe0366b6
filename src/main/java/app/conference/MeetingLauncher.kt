/*
 * Opens a meeting link in the app that matches its type, or else falls back to the store listing
 * or a link opener. launchMeeting maps the numeric type to a config object and passes it to
 * launchInMeetingApp. That method checks whether the app is installed and builds a VIEW intent
 * limited to the app's package. When the app is missing or the intent throws
 * ActivityNotFoundException, it calls openWithFallback.
 */
package app.conference

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.attachment2.LinkOpener
import app.logging11.LogRedactor
import logging.Logger
import app.prefs.ExternalAppUtil
import com.jalvidor.common.logging.LogTags
import com.jalvidor.conference.Meeting

public object MeetingLauncher {

    private val TAG: String = LogTags.prefixTag("MtngLaunchr")

    private fun openUri(activity: FragmentActivity?, uri: Uri) {
        LinkOpener(activity).open(uri)
    }

    @JvmStatic
    public fun launchMeeting(activityContext: FragmentActivity, meeting: Meeting) {
        // Types 1 to 5 map to fixed config objects; any other value is only logged, and nothing
        // opens.
        when (meeting.type) {
            1 -> launchInMeetingApp(activityContext, meeting.url, LyncAppConfig)
            2 -> launchInMeetingApp(activityContext, meeting.url, ZoomAppConfig)
            3 -> launchInMeetingApp(activityContext, meeting.url, WebexAppConfig)
            4 -> launchInMeetingApp(activityContext, meeting.url, TeamsAppConfig)
            5 -> launchInMeetingApp(activityContext, meeting.url, CiscoTelAppConfig)
            else -> Logger.warn(TAG, "Meeting type ${meeting.type} not supported")
        }
    }

    private fun launchInMeetingApp(activity: FragmentActivity, href: String?, meetingAppConfig: MeetingAppConfig) {
        if (ExternalAppUtil.isAppInstalled(activity, meetingAppConfig.packageName)) {
            // The config's prefix is put in front of the link, and a null prefix adds nothing.
            val meetingUri = Uri.parse(meetingAppConfig.urlPrefix.orEmpty() + href)
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = meetingUri
                    component = meetingAppConfig.getComponentName()
                    // setPackage limits resolution to the configured app even when no explicit
                    // component is set.
                    setPackage(meetingAppConfig.packageName)
                }
                Logger.debug(TAG, "Launching meeting app with intent: %s", LogRedactor.redactIntent(intent))
                activity.startActivity(intent)
                // Returning here skips the fallback once the activity has started.
                return
            } catch (ex: ActivityNotFoundException) {
                Logger.error(TAG, "Meeting link cannot be opened in app ${meetingAppConfig.packageName}." +
                        " Attempting to ${if (meetingAppConfig.redirectToStore) "redirect to Play Store to download app"  else "open in browser"}")
                // This fallback uses the prefixed URI, while the not-installed branch below parses
                // the raw href.
                openWithFallback(activity, meetingUri!!, meetingAppConfig.redirectToStore, meetingAppConfig.packageName)
            }
        } else {
            openWithFallback(activity, Uri.parse(href)!!, meetingAppConfig.redirectToStore, meetingAppConfig.packageName)
        }
    }

    /**
     * A store redirect ignores the URI and opens the package's listing; otherwise the URI is
     * handed to LinkOpener.
     */
    private fun openWithFallback(activity: FragmentActivity, uri: Uri, redirectToStore: Boolean, appPackageName: String) {
        if (redirectToStore) {
            ExternalAppUtil.openInMarket(activity, appPackageName)
        } else {
            openUri(activity, uri)
        }
    }
}
