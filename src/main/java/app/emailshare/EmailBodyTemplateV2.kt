/*
 * Builds the V2 log-share email text from device data, app info and optional log collection
 * settings. Both summary methods use one builder that differs only in the delimiter.
 * formatTemplate fills the raw template by position and takes a finished summary as its last
 * argument.
 */
package app.emailshare

import app.util2.DateUtils2
import app.util2.ShareLogUtil.ShareLogInfo
import com.lanrilor.storage.entity.LogCollectionSettings
import java.util.Date
import java.util.Locale

/**
 * Builds email content for V2 format
 */
class EmailBodyTemplateV2 : EmailShareFormatter() {

    override val templateName = "logShareEmailBodyTemplateV2.txt"

    override fun buildSummary(
        data: Map<String, String>,
        shareLogInfo: ShareLogInfo,
        logSettings: LogCollectionSettings?
    ): String {

        return buildBody(data, shareLogInfo, logSettings, ", ")
    }

    /**
     * Joins the v2 marker, data center id, environment, og, device id and app name. A missing map
     * key appears as the text null, and absent settings leave the data center field empty; for
     * example ", " gives "v2, , prod, og1, d1, App".
     */
    private fun buildBody(
        data: Map<String, String>,
        shareLogInfo: ShareLogInfo,
        logSettings: LogCollectionSettings?,
        delimiter: String
    ): String {
        val dcId = logSettings?.dataCenterIdentifier  ?: ""
        return "v2" + delimiter +
                dcId + delimiter +
                data["environment"] + delimiter +
                data["og"] + delimiter +
                data["deviceId"] + delimiter +
                shareLogInfo.mAppName
    }

    override fun buildCsvSummary(
        data: Map<String, String>,
        shareLogInfo: ShareLogInfo,
        logSettings: LogCollectionSettings?
    ): String {
        return buildBody(data, shareLogInfo, logSettings, ",")
    }

    override fun formatTemplate(
        rawTemplate: String,
        data: Map<String, String>,
        shareLogInfo: ShareLogInfo,
        logSettings: LogCollectionSettings?,
        summary: String
    ): String {
        // Arguments are positional, so their order must match the template's placeholders;
        // Locale.US keeps number formatting independent of the device locale, and a missing
        // location group becomes -1.
        return String.format(
            Locale.US, rawTemplate,
            data["environment"],
            logSettings?.uemEnvironment ?: "",
            logSettings?.dataCenterIdentifier ?: "",
            logSettings?.locationGroupId ?: -1,
            data["og"],
            data["deviceId"],
            shareLogInfo.mAppName,
            shareLogInfo.mAppVersion,
            data["uemVersion"],
            DateUtils2.toGmtString(Date()), summary
        )
    }

    override fun getSubject(logSettings: LogCollectionSettings?): String {
        // Falls back to a fixed address when there are no settings or no email address is set.
        return logSettings?.emailAddress ?: "applogs@vendor.example"
    }
}
