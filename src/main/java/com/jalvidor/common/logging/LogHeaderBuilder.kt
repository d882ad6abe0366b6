/*
 * Builds a plain-text diagnostics report and writes it to a file stream, a StringBuilder, or both.
 * dumpDiagnostics is the one path for the whole report: it writes a UTC-timestamped header line,
 * then a fixed order of titled sections, each started by writeSectionHeader. Every piece of text
 * goes through writeLog, which writes to whichever of the two sinks is non-null. writeDiagnostics
 * and buildDiagnostics only choose the sink. The app configuration section is passed through
 * maskSecrets first, which replaces each non-empty body found in the MDM config's detailsMap.
 */
package com.jalvidor.common.logging

import android.content.Context
import com.lanrilor.sdk.context.SDKContext
import com.jalvidor.email.prefs.InsecureGraphConsentPreferences
import app.di4.AppComponent
import org.apache.commons.io.IOUtils
import account.policy.AccountManager2
import app.archive.ProviderQueries
import v.k1_2
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The injected context is handed to every section builder that needs it; the consent preferences
 * are used only by the consent section.
 */
open class LogHeaderBuilder @Inject constructor(private val context: Context, private val deviceInfo: DeviceInfoReporter,
                                           private val healthStatsInfo: HealthStatsFormatter,
                                           private val insecureGraphConsentPreferences: InsecureGraphConsentPreferences) {

    companion object {
        /**
         * Shared by every report; the zone is forced to UTC, so the literal 'Z' suffix in the
         * pattern matches the time shown, with milliseconds.
         */
        val utcTimestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    @k1_2
    fun writeAppConfiguration(sdkContext: SDKContext, outputStream: FileOutputStream?, strBuilder: StringBuilder?) {

        writeSectionHeader("APP CONFIGURATION", outputStream, strBuilder)
        // The app configuration (SDKContext.getConfiguration) as its settings listing; when it is
        // null only the section header is written.
        val configData : String? = sdkContext.getConfiguration()?.toString()
        configData
                ?.let { writeLog(maskConfig(it), outputStream, strBuilder) }
    }

    @k1_2
    fun writeSdkSettings(sdkContext: SDKContext, outputStream: FileOutputStream?, strBuilder: StringBuilder?) {
        writeSectionHeader("SDK SETTINGS", outputStream, strBuilder)
        // The SDK settings (SDKContext.getSDKConfiguration) as their settings XML.
        val sdkData : String? = sdkContext.getSDKConfiguration()?.getSettingsXml()
        // When the SDK configuration or its XML is null, only the header is written.
        sdkData
                ?.let { writeLog(it, outputStream, strBuilder) }
    }


    fun writeSectionHeader(header: String,
                                   outputStream: FileOutputStream?,
                                   strBuilder: StringBuilder?) {
        val separator = "--------------------------------------------------------------"
        val line = "\n\n%s\n\t%s\n%s\n"
        // For "DEVICE INFO" this gives two empty lines, the dashed separator, a tab-indented
        // title, the separator again and a final newline, so sections stay apart even when the
        // previous text had no trailing newline.
        val logLine = String.format(line, separator, header, separator)
        writeLog(logLine, outputStream, strBuilder)
    }


    /**
     * Each sink is optional and handled on its own, so passing both nulls writes nothing; the
     * stream is not closed here and stays owned by the caller.
     */
    fun writeLog(log: String, outputStream: FileOutputStream?, strBuilder: StringBuilder?) {
        outputStream?.let {
            // Kotlin's toByteArray encodes as UTF-8.
            val bytes = log.toByteArray()
            IOUtils.write(bytes, outputStream)
        }

        strBuilder?.let {
            strBuilder.append(log)
        }
    }

    @k1_2
    fun maskConfig(config: String) : String {
        // The MDM config is looked up from the global object graph on every call rather than
        // injected.
        val rootComponent = AppComponent.getObjectGraph()
        val mdmConfig = rootComponent.getMdmConfig()

        return maskSecrets(config, mdmConfig)
    }

    /**
     * Every non-empty body in mdmConfig.detailsMap is replaced in config, ignoring case, by its
     * masked form. Bodies are applied one after another, so each replace runs on the output of the
     * previous one.
     */
    @k1_2
    fun maskSecrets(config: String, mdmConfig : AccountManager2): String {

        val defaultMaskingSize = 5
        val maskingChar = '*'
        var maskedConfig = config

        // Map keys are ignored; only the body of each value is used as a search string.
        mdmConfig.detailsMap.forEach {
            val serializableConfig = it.value
            val configPayload = serializableConfig.getBody()
            configPayload
                    ?.takeIf {it.isNotEmpty()}
                    ?.let {
                        val maskedString = ProviderQueries.maskSecret(it, defaultMaskingSize, maskingChar)
                        // Case is ignored, so a body also matches where the configuration spells
                        // it with different case.
                        maskedConfig = maskedConfig.replace(it, maskedString, true)
                    }
        }
        return maskedConfig
    }


    /**
     * File-only variant; nothing is collected in memory.
     */
    fun writeDiagnostics(outputStream: FileOutputStream) {
        dumpDiagnostics(outputStream, null)
    }


    private fun dumpDiagnostics(outputStream: FileOutputStream?, strBuilder: StringBuilder?) {


        // The object graph is read once, and the MDM config is turned into its string form before
        // any output is written.
        val rootComponent = AppComponent.getObjectGraph()
        val mdmConfig = rootComponent.getMdmConfig().toString()
        val sdkComponent = rootComponent.getSdkContextManager()
        val sdkContext = sdkComponent.getSdkContext()


        // Locale.US keeps the line stable across device locales; with the three "-" arguments it
        // reads "<timestamp> - [-] - ###--HEADER--###".
        val message = String.format(Locale.US,
                                    "%s %s [%s] %s %s",
                                    utcTimestampFormat.format(Date()),
                                    "-",
                                    "-",
                                    "-",
                                    "###--HEADER--###")


        writeLog(message, outputStream, strBuilder)

        writeSectionHeader("DEVICE INFO", outputStream, strBuilder)
        val deviceData = deviceInfo.buildReport(context)
        writeLog(deviceData, outputStream, strBuilder)
        // This text has no header of its own, so it appears inside the DEVICE INFO section
        // directly after the device report.
        writeLog(mdmConfig, outputStream, strBuilder)

        // ENS info
        writeSectionHeader("ENS INFO", outputStream, strBuilder)
        writeLog(getEnsInfo(), outputStream, strBuilder)

        // Statistics
        writeSectionHeader("THREAD INFO", outputStream, strBuilder)
        val stats = rootComponent.taskScheduler().dump()
        writeLog(stats, outputStream, strBuilder)

        // Stats reported by the health reporter
        writeSectionHeader("HEALTH STATUS", outputStream, strBuilder)
        // HEALTH STATUS comes from the static HealthStatsInfo helper, while HEALTH STATS below
        // comes from the injected formatter.
        val healthStats = HealthStatsInfo.getHealthStats(context)
        writeLog(healthStats, outputStream, strBuilder)


        // Health stats
        writeSectionHeader("HEALTH STATS", outputStream, strBuilder)
        val s1HealthStats = healthStatsInfo.get(context)
        writeLog(s1HealthStats, outputStream, strBuilder)

        // Accounts summary
        writeSectionHeader("ACCOUNTS INFO", outputStream, strBuilder)
        val accountsInfoData = AccountsInfoDumper.dumpAccounts(context)
        writeLog(accountsInfoData, outputStream, strBuilder)

        // MS Graph consent toggle status
        writeSectionHeader("MSGRAPH CONSENT", outputStream, strBuilder)
        val msgGraphConsentData = ConsentStateLogger
            .dumpConsentState(context, insecureGraphConsentPreferences)
        writeLog(msgGraphConsentData, outputStream, strBuilder)

        // SDK settings
        writeSdkSettings(sdkContext, outputStream, strBuilder)

        // App Configuration
        writeAppConfiguration(sdkContext, outputStream, strBuilder)

        // Logs summary
        writeSectionHeader("DEBUG LOGS", outputStream, strBuilder)
    }

    /**
     * In-memory variant; nothing is written to a file.
     */
    fun buildDiagnostics(strBuilder: StringBuilder) {
        dumpDiagnostics(null, strBuilder)
    }

}
