/*
 * Provides the default content for the log-share intent: an empty subject, comma-separated
 * summaries, and a body made by filling the asset template with positional format arguments. Both
 * summary methods call buildString and differ only in the separator. formatTemplate depends on the
 * template's format specifiers following the argument order it passes, ending with the current GMT
 * time and the attachment file name.
 */
package app.emailshare

import app.util2.DateUtils2
import app.util2.ShareLogUtil
import com.lanrilor.storage.entity.LogCollectionSettings
import java.util.Date
import java.util.Locale

internal class DefaultEmailShareFormatter : EmailShareFormatter() {

    /**
     * The base class's loadTemplate opens this asset name through the AssetManager and caches the
     * text it reads.
     */
    override val templateName = "logShareEmailBodyTemplate.txt"

    /**
     * The subject is the same constant whatever the settings are, and createShareIntent still puts
     * it into the intent as a one-element array.
     */
    override fun getSubject(settings: LogCollectionSettings?) = EMPTY_VALUE

    override fun buildCsvSummary(deviceInfo: Map<String, String>, shareLogInfo: ShareLogUtil.ShareLogInfo, settings: LogCollectionSettings?): String {
        // The separator has no space, so the four fields form one CSV-style row. For example,
        // environment "qa" and app name "Mail" give a row that starts with "qa," and ends with
        // ",Mail".
        return buildString(
            deviceInfo = deviceInfo,
            shareLogInfo = shareLogInfo,
            delimiter = ","
        )
    }

    override fun formatTemplate(
        template: String,
        deviceInfo: Map<String, String>,
        shareLogInfo: ShareLogUtil.ShareLogInfo,
        settings: LogCollectionSettings?,
        attachmentFileName: String
    ): String {
        // The arguments are positional, so reordering the template's specifiers changes which
        // value lands where. Locale.US keeps the output the same on every device locale, and a
        // missing map entry is passed as null, which %s prints as "null".
        return String.format(
            Locale.US, template,
            deviceInfo["environment"],
            deviceInfo.get(""),
            deviceInfo.get("deviceId"),
            shareLogInfo.mAppName,
            shareLogInfo.mAppVersion,
            deviceInfo.get("uemVersion"),
            DateUtils2.toGmtString(Date()),
            attachmentFileName
        )
    }

    override fun buildSummary(deviceInfo: Map<String, String>, shareLogInfo: ShareLogUtil.ShareLogInfo, settings: LogCollectionSettings?): String {
        return buildString(
            deviceInfo = deviceInfo,
            shareLogInfo = shareLogInfo,
            delimiter = ", "
        )
    }

    /**
     * String templates render absent map values as "null". Values are neither quoted nor escaped,
     * so a value that contains the delimiter is not told apart from a field boundary.
     */
    private fun buildString(deviceInfo: Map<String, String>, shareLogInfo: ShareLogUtil.ShareLogInfo, delimiter: String): String {
        val env = deviceInfo["environment"]
        val model = deviceInfo[""]
        val device = deviceInfo["deviceId"]
        val appName = shareLogInfo.mAppName
        return "$env$delimiter$model$delimiter$device$delimiter$appName"
    }

    companion object {
        const val EMPTY_VALUE = ""
    }
}
