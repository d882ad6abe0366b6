package app.network.sampling

import androidx.annotation.VisibleForTesting
import com.jalvidor.common.connectionclass.BannerState
import com.jalvidor.common.crashreport.NetworkBannerFlickeringException
import app.di4.AppComponent

@VisibleForTesting
class BannerStateTracker(prevBannerState: BannerState) {

    var bannerState: BannerState = prevBannerState

    @VisibleForTesting
    var lastChangeTime = -1L

    fun markChangeTime() {
        lastChangeTime = System.currentTimeMillis()
    }

    /**
     * Update the banner state, should be only called when the banner is explicitly shown.
     * Because this will be compare the time if the current state is different from the previous one
     * to track whether the banner is flickering.
     */
    fun updateState(currentBannerState: BannerState) {
        val time = System.currentTimeMillis()
        // The flicker window is half of SLOW_BANNER_DELAY_MS, 4000 / 2 = 2000 ms after the last
        // hide. While lastChangeTime is still -1 the bound is 1999 ms after the epoch, so no
        // current clock time falls inside it.
        if (time < lastChangeTime + NetworkBannerConstants.SLOW_BANNER_DELAY_MS/2) {
            logFlicker((time - lastChangeTime).toInt(), currentBannerState)
        }
        bannerState = currentBannerState
    }

    private fun logFlicker(interval: Int, newState: BannerState) {
        // Only a change of state counts as flicker. Showing the same state again inside the window
        // is not reported.
        if (bannerState == newState) {
            return
        }

        val exLogBuilder = StringBuilder()
        exLogBuilder.append("PrevState: ").append(bannerState.name)
                    .append(", CurrState: ").append(newState.name)
                    .append(", Interval: ").append(interval)

        val exl = NetworkBannerFlickeringException(exLogBuilder.toString())
        val exlogger = AppComponent.get().crashReporter()
        exlogger.reportException(exl)
    }
}
