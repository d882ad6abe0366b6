/*
 * Millisecond delays and Handler message codes for the network banner. The controller schedules
 * with these delays, and BannerStateTracker compares against half of SLOW_BANNER_DELAY_MS.
 */
package app.network.sampling

import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags

object NetworkBannerConstants {
    /** Delay for slow network banner message.  */
    @VisibleForTesting
    const val SLOW_BANNER_DELAY_MS: Long = 4000L

    /** Delay for network connectivity changed message.  */
    @VisibleForTesting
    const val CONNECTIVITY_CHANGE_DELAY_MS: Long = 1000L
    @VisibleForTesting
    const val TABLET_SLOW_BANNER_DELAY_MS: Long = 10000L

    /**
     * The three codes must stay distinct, because the controller's handler dispatches on msg.what.
     */
    @VisibleForTesting
    const val MSG_REMOVE_SLOW_BANNER = 1
    @VisibleForTesting
    const val MSG_CONNECTIVITY_RESTORED = 2
    @VisibleForTesting
    const val MSG_CONNECTIVITY_LOST = 3

    val TAG: String = LogTags.prefixTag("NetworkBanner")

}
