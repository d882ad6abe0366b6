/*
 * Maps the integer health statuses to report labels, string resources and drawable icons. It also
 * decides from account and profile state whether health checking runs at all. getStatusLabel feeds
 * the text reports built by the checkers and the assistant. getHealthStringRes and getHealthIcon
 * pick UI resources from an overall status, and the red icon is also keyed by a count of problem
 * checkers.
 */
package app.healthcheck

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.di4.AppComponent
import app.sync.hasPrimaryAccounts
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MailAppProvider

object HealthCheckStrings {
    const val overallStatusFormat = "Overall health status: %s"

    private const val unknownLabel = "Unknown"
    private const val greenLabel = "Green"
    private const val yellowLabel = "Yellow"
    private const val redLabel = "Red"

    val logTag: String = LogTags.prefixTag("HCheckAssist")

    /**
     * Only the four known statuses have labels; any other value throws IllegalArgumentException.
     */
    fun getStatusLabel(status: Int): String {
        return when (status) {
            HEALTH_STATUS_UNKNOWN -> unknownLabel
            HEALTH_STATUS_GOOD -> greenLabel
            HEALTH_STATUS_MODERATE -> yellowLabel
            HEALTH_STATUS_AT_RISK -> redLabel
            else -> throw IllegalArgumentException("Unknown type")
        }
    }

    fun isHealthCheckEnabled(): Boolean {
        val graph = AppComponent.getObjectGraph()
        // Because of the != true test, a null provider also disables health checking when the
        // feature is on.
        if (graph.featureManager().isFeatureEnabled("multiple_managed_account_support")
                && MailAppProvider.getInstance()?.hasPrimaryAccounts() != true) {
            return false
        }

        if (MailAppProvider.getInstance()?.defaultAccount == null) {
            return false
        }

        // A missing profile or missing app settings leaves health checking enabled by default.
        return graph.lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isHealthCheckEnabled() ?: true
    }

    /**
     * Any status other than MODERATE or AT_RISK, UNKNOWN included, maps to the all-good string.
     */
    @StringRes fun getHealthStringRes(status: Int) =
            when (status) {
                HEALTH_STATUS_MODERATE -> R.string.health_moderate
                HEALTH_STATUS_AT_RISK -> R.string.health_at_risk
                else -> R.string.health_all_good
            }

    @DrawableRes fun getHealthIcon(overallStatus : Int,
                                   numberOfProblemCheckers: Int): Int {
        // When the profile turns indicators off, the monochrome icon is shown whatever the status;
        // a missing profile counts as on.
        if (!(AppComponent.getObjectGraph().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()?.isHealthCheckIndicatorsEnabled() ?: true)) {
            return R.drawable.ic_boxer_icon_monochrome
        }
        return when (overallStatus) {
            HEALTH_STATUS_MODERATE ->  R.drawable.ic_health_check_status_yellow
            HEALTH_STATUS_AT_RISK -> getRedIcon(numberOfProblemCheckers)
            else -> R.drawable.ic_health_check_status_green
        }
    }

    /**
     * Counts 1 to 9 each have their own icon, so 3 picks red_icon_3, while 12 falls through to the
     * more-than-9 icon.
     */
    private fun getRedIcon(numberOfProblemCheckers: Int) =
            when (numberOfProblemCheckers) {
                1 -> R.drawable.ic_health_check_red_icon_1
                2 -> R.drawable.ic_health_check_red_icon_2
                3 -> R.drawable.ic_health_check_red_icon_3
                4 -> R.drawable.ic_health_check_red_icon_4
                5 -> R.drawable.ic_health_check_red_icon_5
                6 -> R.drawable.ic_health_check_red_icon_6
                7 -> R.drawable.ic_health_check_red_icon_7
                8 -> R.drawable.ic_health_check_red_icon_8
                9 -> R.drawable.ic_health_check_red_icon_9
                else -> R.drawable.ic_health_check_red_icon_more_than_9
    }
}
