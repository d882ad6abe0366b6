/*
 * Watches media-store image changes for screenshots and reports each match to an optional data
 * handler as a "screenshot_taken" event analytic. onChange checks for the read-storage permission,
 * skips URIs already in reportedUris, then queries the changed URI. On Android Q and later it
 * matches on display name and relative path; on earlier releases it matches on the data column. A
 * row matches when the chosen column contains "screenshot" in any letter case; the URI is then
 * recorded and, if a handler exists, an analytic stamped with the current time in seconds is
 * handed to it. All three methods are synchronized on the instance, so reportedUris is never
 * touched by two threads at once.
 */
package app.screenshot

import android.Manifest
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import app.util3.PermissionChecker
import app.util3.TimeUtils
import com.ws1.telemetrysdk.constants.TelemetrySDKConstants
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import g8c.c3_2
import handler.DataHandler
import v.k1_2
import v.w0_2

class ScreenshotContentObserver(
    private val context: Context,
    val dataHandler: DataHandler?,
    handler: Handler,
    private val permissionsUtil: PermissionChecker = PermissionChecker
) : ContentObserver(handler) {

    @k1_2(otherwise = 2)
    val tag = ScreenshotContentObserver::class.java.simpleName
    /**
     * String forms of URIs that have already matched; onChange checks this first, so later
     * notifications for a matched URI are ignored, and entries are never removed.
     */
    private val reportedUris = mutableSetOf<String>()

    // Used by analytics.
    val analyticKey = ""

    @Synchronized
    fun scanLegacyScreenshots(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        // A null cursor skips the scan entirely; use closes the cursor even if handling a row
        // throws.
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            // Each matching row adds the same URI string and sends its own analytic, so a query
            // returning two screenshot rows yields two events.
            while (cursor.moveToNext()) {
                val columnData = cursor.getString(dataIndex)
                if (columnData.contains("screenshot", true)) {
                    reportedUris.add(uri.toString())
                    dataHandler?.let {
                        // The timestamp is taken separately for each matching row.
                        val timestamp = TimeUtils.getTimestampInSeconds()
                        val analytic = try {
                            Analytic(
                                "screenshot_taken",
                                h8c.a_2.d.h(c3_2, analyticKey),
                                AnalyticType.Event,
                                TelemetrySDKConstants.Feature.ZeroTrust,
                                timestamp,
                                300
                            )
                        } catch (e: Exception) {
                            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
                            null
                        }
                        it.handle(analytic!!)
                    }
                }
            }
        }
    }

    /**
     * Needs RELATIVE_PATH, a column introduced in Android Q, which is why onChange calls this only
     * on Q and later.
     */
    @w0_2(Build.VERSION_CODES.Q)
    @Synchronized
    fun scanScopedScreenshots(uri: Uri) {
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.RELATIVE_PATH
        )
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val displayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val relativePathIndex =
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
            while (cursor.moveToNext()) {
                val columnData = cursor.getString(displayNameIndex)
                // Either the file name or its folder may carry the word; for example, IMG_1.png
                // under Pictures/Screenshots/ matches through the path alone.
                if (columnData.contains("screenshot", true) ||
                    cursor.getString(relativePathIndex).contains("screenshot", true)
                ) {
                    reportedUris.add(uri.toString())
                    dataHandler?.let {
                        val timestamp = TimeUtils.getTimestampInSeconds()
                        val analytic = try {
                            Analytic(
                                "screenshot_taken",
                                h8c.a_2.d.h(c3_2, analyticKey),
                                AnalyticType.Event,
                                TelemetrySDKConstants.Feature.ZeroTrust,
                                timestamp,
                                300
                            )
                        } catch (e: Exception) {
                            Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
                            null
                        }
                        it.handle(analytic!!)
                    }
                }
            }
        }
    }

    /**
     * Delivered through the Handler passed to the constructor, not necessarily the main thread.
     */
    @Synchronized
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // Do nothing if READ_EXTERNAL_STORAGE permission wasn't granted
        if (!permissionsUtil.checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE))
            return

        // A null URI is ignored; the return inside let exits onChange itself, because let is
        // inline.
        uri?.let { scopedUri ->
            try {
                // Check that uri was not previously reported
                if (reportedUris.contains(scopedUri.toString())) return

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scanScopedScreenshots(scopedUri)
                } else {
                    scanLegacyScreenshots(scopedUri)
                }
            } catch (ex: Exception) {
                Log.d(tag, "Exception during Content Observing: ${ex.localizedMessage}")
            }
        }
    }
}
