/*
 * Rates how far the installed app's version name lags a latest-version record, as the checker
 * registered under type 1. The record is loaded from prefs at construction, and computeStatus
 * replaces it on a worker thread after a valid fetch and writes it back. checkForUpdate re-rates
 * the cached record without fetching. compareVersion holds the rating rule, and buildConfigUtil
 * must be injected in init before any version name is read.
 */
package app.healthcheck

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.healthcheck.AppVersionConstants.healthStatusFormat
import app.healthcheck.AppVersionConstants.latestAppInfoMissing
import app.healthcheck.AppVersionConstants.logTag
import app.healthcheck.AppVersionConstants.unknownStatus
import app.healthcheck.AppVersionConstants.versionFormat
import app.healthcheck.listener.HealthCheckListener
import com.jalvidor.unified.utils.BuildConfigUtil
import logging.Logger
import app.update.AppVersionFetcher
import app.update.AppVersionInfo
import com.jalvidor.email.prefs.HealthCheckPrefs
import java.util.Locale
import javax.inject.Inject

open class AppVersionChecker(context: Context, listener: HealthCheckListener, prefs: HealthCheckPrefs)
    : HealthChecker(context, 1, listener, prefs), InjectableTarget {

    @Inject
    lateinit var buildConfigUtil: BuildConfigUtil

    /**
     * Stays null until prefs supply a record or a fetch succeeds; computeStatus only stores
     * records whose version is valid.
     */
    private var latestAppInfo: AppVersionInfo? = null

    init {
        latestAppInfo = prefs.getLatestAppInfo()
        AppComponent.inject(this)
    }

    /**
     * Splits the name on dots, so "3.5.1" gives ["3", "5", "1"]; the !! throws if the version name
     * is null.
     */
    fun getVersionParts() = buildConfigUtil.getVersionName()!!.split(".")

    fun checkForUpdate() {
        val latest = latestAppInfo
        // Without a valid cached record, the status is left as it is and no change is reported.
        if (latest == null || !latest.hasValidVersion()) return

        val oldStatus = status
        status = compareVersion(latest)
        updateStatus(oldStatus, status)
    }

    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        injectionGraph?.inject(this)
    }

    override fun onReset() {
        prefs.removeKey("KeyLatestAppInfo")
    }

    override fun getEventProperties(): Map<String, Any>? = null

    @WorkerThread override fun computeStatus(): Int {
        // A null fetch or an invalid version yields UNKNOWN and leaves both the cached record and
        // prefs unchanged.
        val current = fetchLatestAppInfo() ?: return HEALTH_STATUS_UNKNOWN

        if (!current.hasValidVersion()) {
            Logger.warn(logTag, "Invalid app information with version: ${current.latestVersion}")
            return HEALTH_STATUS_UNKNOWN
        }

        latestAppInfo = current
        prefs.setLatestAppInfo(current)
        return compareVersion(current)
    }

    override fun getReason(): String {
        val latest = latestAppInfo ?: return latestAppInfoMissing
        return String.format(Locale.US, versionFormat,
                buildConfigUtil.getVersionName(), latest.latestVersion)
    }

    override fun getStatusMessage(): String {
        val statusResId = HealthCheckStrings.getStatusLabel(status)
        val latestVersion = latestAppInfo?.latestVersion ?: unknownStatus
        return String.format(Locale.US, healthStatusFormat,
                statusResId, buildConfigUtil.getVersionName(), latestVersion)
    }

    /**
     * This is 24 hours in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    override val maxAge: Long get() = 1000L * 60 * 60 * 24L

    /**
     * Compare the min supported major.minor and current major.minor.
     *
     * Here is where we interpret how out of date you are and to which status it maps.
     */
    private fun compareVersion(info: AppVersionInfo): Int {
        // Example with installed version 3.5: a record of 3.5 or 3.4 gives GOOD, 3.6 gives
        // MODERATE, 3.7 or later gives AT_RISK, 4.0 gives AT_RISK, and 2.9 gives GOOD through the
        // final return.
        val major = info.getMajorVersion()
        val minor = info.getMinorVersion()

        val parts = getVersionParts()
        // A name starting with "develop" always rates GOOD. Otherwise the first two parts must
        // parse as integers, or toInt throws.
        val develop = parts[0] == "develop"

        val currentMajor = if (develop) 0 else parts[0].toInt()
        val currentMinor = if (develop) 0 else parts[1].toInt()

        if (develop) return HEALTH_STATUS_GOOD

        // The current version's major mismatches with the minimum major version. It is out of
        // date.
        if (major > currentMajor) return HEALTH_STATUS_AT_RISK

        // The majors match.
        if (major == currentMajor) {
            val minorDiff = minor - currentMinor
            val isAhead = minorDiff <= 0
            val status = when (minorDiff) {
                0, -1 -> HEALTH_STATUS_GOOD
                1 -> HEALTH_STATUS_MODERATE
                2 -> HEALTH_STATUS_AT_RISK
                else -> HEALTH_STATUS_AT_RISK
            }

            return if (!isAhead) status else HEALTH_STATUS_GOOD
        }

        return HEALTH_STATUS_GOOD
    }

    @VisibleForTesting open fun fetchLatestAppInfo(): AppVersionInfo? = AppVersionFetcher.fetch()
}
