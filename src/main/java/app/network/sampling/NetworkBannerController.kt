/*
 * Drives a network status banner from two inputs: connection quality pushed by NetworkDetector
 * through onBandwidthStateChange, and connectivity loss or restoration reported by
 * EmailConnectivityManager. Connectivity callbacks are not applied directly. They are posted as
 * delayed messages on a main-looper Handler, each cancelling the opposite pending message, and the
 * handler then flips the offline flag and shows or hides the banner. Reading bannerTitle sets
 * currentBannerState as a side effect, and showBanner hands that state to BannerStateTracker,
 * which reports rapid state changes. Tapping the banner action opens a dialog with a longer
 * message for the same state.
 */
package app.network.sampling

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import banneraggregation.BoxerBannerAggregatedController
import com.jalvidor.common.connectionclass.BannerState
import com.jalvidor.email.EmailConnectivityManager
import com.jalvidor.email.R
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView
import com.vmware.network.detection.ConnectionQuality
import logging.Logger
import app.network.sampling.NetworkBannerConstants.CONNECTIVITY_CHANGE_DELAY_MS
import app.network.sampling.NetworkBannerConstants.MSG_CONNECTIVITY_LOST
import app.network.sampling.NetworkBannerConstants.MSG_CONNECTIVITY_RESTORED
import app.network.sampling.NetworkBannerConstants.MSG_REMOVE_SLOW_BANNER
import app.network.sampling.NetworkBannerConstants.TAG
import networkdetection.NetworkDetector
import networkdetection.NetworkStateListener
import app.lifecycle.UiUtils

class NetworkBannerController(
        activityContext: Activity,
        private val boxerBannerAggregatedController: BoxerBannerAggregatedController,
        private val bannerView: PriorityBoxerBannerView
) : NetworkStateListener {

    /**
     * Kept for string lookups, finishing checks, the tablet check and, in showNetworkDialog, its
     * fragment manager.
     */
    private val activity: Activity = activityContext

    /**
     * Bound to the main looper so delayed connectivity and slow-banner messages run on the main
     * thread, where the banner view is changed.
     */
    @VisibleForTesting
    val networkHandler: NetworkControllerHandler = NetworkControllerHandler(Looper.getMainLooper())

    /**
     * Written only by the bannerTitle getter and read by showBanner; it starts as UNKNOWN.
     */
    @VisibleForTesting
    var currentBannerState: BannerState = BannerState.UNKNOWN

    /**
     * Cached quality, overwritten by updateNetworkState and re-read from NetworkDetector on every
     * isLowNetworkDetected call.
     */
    @VisibleForTesting
    var connectionQuality: ConnectionQuality

    /**
     * Property initializers and init blocks run in source order, so this block runs before dialog,
     * connectivityManager, offline and bannerStateTracker are set.
     */
    init {
        NetworkDetector.addListener(this)
        connectionQuality = NetworkDetector.currentQuality()
        Logger.debug(TAG, "init - connectionQuality = ${connectionQuality.name}")
        bannerView.actionTextClickListener = View.OnClickListener { showNetworkDialog() }
    }

    /** Custom dialog to display banner message.  */
    @VisibleForTesting
    var dialog = NetworkFeedbackDialog()

    /* Connectivity Manager class to detect network connectivity changes.  */
    var connectivityManager: EmailConnectivityManager = createConnectivityManager()

    /**
     * Must stay declared after connectivityManager, whose connection state seeds it. Afterwards
     * only onConnectivityLost and onConnectivityRestored change it.
     */
    @VisibleForTesting
    var offline = !connectivityManager.isConnected

    @VisibleForTesting
    val bannerStateTracker: BannerStateTracker

    /**
     * The tracker has to exist before onBandwidthStateChange runs, because a SLOW or POOR quality
     * reaches showBanner, which calls bannerStateTracker.updateState.
     */
    init {
        Logger.debug(TAG, "init - isOffline = $offline")
        bannerStateTracker = BannerStateTracker(currentBannerState)
        onBandwidthStateChange(connectionQuality)
    }

    /**
     * Opens the explanation dialog only while the banner is visible, and reading bannerTitle also
     * refreshes currentBannerState. An empty title or message means none of offline, SLOW or POOR
     * holds now, so the state changed after the banner was shown and no dialog opens; the info log
     * records that case.
     */
    private fun showNetworkDialog() {
        if (isActivityFinishing()) {
            return
        }

        if (isBannerVisible()) {
            val dialogTitle = bannerTitle
            val dialogMessage = getBannerMessage()
            if (dialogTitle != "" && dialogMessage != "") {
                val args = Bundle().apply {
                    putCharSequence(NetworkFeedbackDialog.NETWORK_DIALOG_TITLE, dialogTitle)
                    putCharSequence(NetworkFeedbackDialog.NETWORK_DIALOG_MESSAGE, dialogMessage)
                }

                this.dialog.arguments = args
                // The activity must be a FragmentActivity, otherwise this cast throws
                // ClassCastException.
                this.dialog.show((activity as FragmentActivity).supportFragmentManager, "NetworkBannerDialog")
                return
            }
            Logger.info(TAG, "The banner state updated in the background. Hence do not display the dialog. " +
                    "ConnectionQuality = ${NetworkDetector.currentQuality().name} and isOffline = $offline")
        }
    }

    // Listens for connectivity loss from EmailConnectivityManager.
    @VisibleForTesting
    fun scheduleConnectivityLost() {
        // Skips scheduling when the manager already reports a connection, so a stale loss callback
        // cannot set the offline flag.
        if (connectivityManager.isConnected) {
            Logger.error(TAG, "onNetworkConnectivityLost called with connectivity")
            return
        }
        Logger.info(TAG,"registerForNetworkChange.onConnectivityLost")
        // Remove pending MSG_CONNECTIVITY_RESTORED message if any
        Logger.debug(TAG, "registerForNetworkChange before removeMessagesFromHandler(MSG_REQUEST_CONNECTIVITY_RESTORED)")
        // Cancelling the opposite message debounces flapping. A loss at t=0 queues LOST for
        // t=1000; a restore at t=300 removes it and queues RESTORED for t=1300, which
        // onConnectivityRestored then ignores because offline never became true.
        removeMessages(MSG_CONNECTIVITY_RESTORED)
        // Prepare MSG_CONNECTIVITY_LOST message for later consumption
        val msg = Message.obtain(networkHandler, MSG_CONNECTIVITY_LOST)
        // Delay processing connectivity loss message
        Logger.debug(TAG, "registerForNetworkChange before handler.sendMessageDelayed(msg, DELAY_FOR_CONNECTIVITY_CHANGE)")
        networkHandler.sendMessageDelayed(msg, CONNECTIVITY_CHANGE_DELAY_MS)
    }

    // Listens for connectivity restoration from EmailConnectivityManager.
    @VisibleForTesting
    fun scheduleConnectivityRestored() {
        Logger.info(TAG,"registerForNetworkChange.onConnectivityRestored")
        // Remove pending MSG_CONNECTIVITY_LOST message if any
        Logger.debug(TAG, "registerForNetworkChange before removeMessagesFromHandler")
        // Unlike the loss path, no connectivity check is made here; onConnectivityRestored ignores
        // the message when offline is already false.
        removeMessages(MSG_CONNECTIVITY_LOST)
        // Prepare MSG_CONNECTIVITY_RESTORED message for later consumption
        val msg = Message.obtain(networkHandler, MSG_CONNECTIVITY_RESTORED)
        // Delay processing connectivity restored message
        Logger.debug(TAG, "registerForNetworkChange before handler.sendMessageDelayed(msg, DELAY_FOR_CONNECTIVITY_CHANGE)")
        networkHandler.sendMessageDelayed(msg, CONNECTIVITY_CHANGE_DELAY_MS)
    }

    /**
     * Undoes what construction set up (ConversationListFragment calls it when it drops the
     * controller): the NetworkDetector listener, the connectivity watch and the pending messages.
     */
    fun dispose() {
        // Clears every pending message and callback on the handler, so no delayed banner change
        // fires after disposal.
        NetworkDetector.removeListener(this)
        connectivityManager.unregister()
        networkHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The listener only schedules handler messages; the offline flag changes later, when the
     * handler processes them.
     */
    private fun createConnectivityManager(): EmailConnectivityManager {
        return EmailConnectivityManager(activity, "NetworkBanner", false,
                object : EmailConnectivityManager.ConnectivityListener {
                    override fun onConnectivityLost() = scheduleConnectivityLost()

                    override fun onConnectivityRestored() = scheduleConnectivityRestored()
                })
    }

    /**
     * Removes only pending messages with the given what code from networkHandler.
     */
    private fun removeMessages(what: Int) = networkHandler.removeMessages(what)

    /**
     * Schedules MSG_REMOVE_SLOW_BANNER after 4000 ms on phones or 10000 ms on tablets. When it
     * fires, the handler hides the banner only if the network is no longer low.
     */
    private fun requestSlowBannerRemoval() {
        Logger.debug(TAG, "In requestSlowBannerRemoval")
        val msg = Message.obtain(networkHandler, MSG_REMOVE_SLOW_BANNER)
        val delay = slowBannerDelay
        networkHandler.sendMessageDelayed(msg, delay)
    }

    /**
     * Given the current network state, display or hide the banner.
     */
    private fun updateBannerVisibility() {
        // isLowNetworkDetected refreshes connectionQuality first, so the title passed to
        // showBanner reflects the detector's latest quality.
        Logger.debug(TAG, "In setBannerVisibilityBasedOnNetworkState")
        if (isLowNetworkDetected()) {
            Logger.debug(TAG, "In setBannerVisibilityBasedOnNetworkState, isLowNetworkDetected")
            showBanner(bannerTitle)
        } else {
            Logger.debug(TAG, "In setBannerVisibilityBasedOnNetworkState, else")
            if (isBannerVisible()) {
                Logger.debug(TAG, "In setBannerVisibilityBasedOnNetworkState, else, isBannerVisible")
                // Stamping the hide time lets the tracker catch a re-show within
                // SLOW_BANNER_DELAY_MS/2. Hidden at t and shown again at t+1500 gives 1500 < 2000,
                // so a changed state is reported with interval 1500.
                bannerStateTracker.markChangeTime()
            }
            Logger.debug(TAG, "In setBannerVisibilityBasedOnNetworkState, else, processHideBannerRequest")
            boxerBannerAggregatedController.hideBanner(bannerView)
        }
    }

    /**
     * Render the network banner.
     */
    fun showBanner(message: String) {
        // Callers pass bannerTitle, whose evaluation sets currentBannerState just before
        // updateState reads it; passing any other message would report whatever state the last
        // bannerTitle read left behind.
        Logger.debug(TAG, "In showBanner")
        bannerView.infoText = message
        boxerBannerAggregatedController.showBanner(bannerView)

        bannerStateTracker.updateState(currentBannerState)
    }

    /**
     * Unregisters the listeners and performs clean up task.
     */
    fun unregister() {
        // Same cleanup as dispose, except the connectivity manager is stopped rather than
        // unregistered.
        Logger.debug(TAG, "In unregister")
        NetworkDetector.removeListener(this)

        connectivityManager.stop()
        networkHandler.removeCallbacksAndMessages(null)
    }

    /**
     * SLOW and POOR both cancel any pending slow-banner removal and show the banner at once. For
     * other qualities, a visible slow banner is kept and removed after slowBannerDelay, while any
     * other banner goes through updateBannerVisibility, which may still show the offline banner.
     */
    private fun updateNetworkState(quality: ConnectionQuality) {
        Logger.debug(TAG, "In updateNetworkState")
        connectionQuality = quality

        when (connectionQuality) {
            ConnectionQuality.SLOW -> {
                Logger.debug(TAG, "In updateNetworkState, ConnectionQuality.SLOW")
                removeMessages(MSG_REMOVE_SLOW_BANNER)
                showBanner(bannerTitle)
            }
            ConnectionQuality.POOR -> {
                Logger.debug(TAG, "In updateNetworkState, ConnectionQuality.POOR")
                // For poor connectivity we want to show the banner immediately.
                removeMessages(MSG_REMOVE_SLOW_BANNER)
                showBanner(bannerTitle)
            }
            else -> {
                Logger.debug(TAG, "In updateNetworkState, ELSE")
                // Only the slow banner gets the delayed removal, because isSlowBannerShown matches
                // on the slow title text.
                if (isSlowBannerShown()) {
                    Logger.debug(TAG, "In updateNetworkState, isSlowBannerShown")
                    // Schedule a delayed removal of the slow banner instead of hiding it right away.
                    requestSlowBannerRemoval()
                } else {
                    Logger.debug(TAG, "In updateNetworkState, before setBannerVisibilityBasedOnNetworkState")
                    updateBannerVisibility()
                }
            }
        }
    }

    /**
     * Returns early while the activity is finishing or destroyed. Otherwise it runs the update on
     * the UI thread, immediately if already there, because the update changes the banner view.
     */
    override fun onBandwidthStateChange(bandwidthState: ConnectionQuality) {
        Logger.debug(TAG, "In onBandwidthStateChange")
        Logger.debug(TAG, "Network state changed to: $bandwidthState")
        /*
         * Don't update network banner if activity finishing/destroyed.
         */
        if (isActivityFinishing()) {
            Logger.debug(TAG, "In onBandwidthStateChange, isActivityFinishing")
            return
        }

        activity.runOnUiThread {  updateNetworkState(bandwidthState)  }
    }

    /**
     * Runs from the handler; the offline check makes repeated loss messages no-ops.
     */
    private fun onConnectivityLost() {
        Logger.debug(TAG, "In connectivityLost")

        if (offline) {
            Logger.info(TAG, "Ignoring ConnectivityLost")
            return
        }

        Logger.info(TAG, "Connectivity Lost")

        offline = true
        showBanner(bannerTitle)
    }

    /**
     * Clearing offline before updateBannerVisibility lets the banner hide when quality is also
     * fine. The change time is stamped first so that a quick re-show counts as flicker.
     */
    private fun onConnectivityRestored() {
        Logger.debug(TAG, "In connectivityRestored")
        if (!offline) {
            Logger.info(TAG, "Ignoring connectivityRestored")
            return
        }

        Logger.info(TAG, "Connectivity Restored")

        // Connection is restored, reset the detector's connectivity state.
        NetworkDetector.resetConnectivityState()

        if (isBannerVisible()) {
            Logger.debug(TAG, "In connectivityRestored, isBannerVisible")
            bannerStateTracker.markChangeTime()
        }

        offline = false
        updateBannerVisibility()
    }

    /**
     * Precedence is offline, then SLOW, then POOR, matching bannerTitle. It uses the cached
     * quality without re-reading the detector, and returns an empty string otherwise.
     */
    @VisibleForTesting fun getBannerMessage(): String = when {
        offline -> activity.getString(R.string.offline_more_info)

        connectionQuality == ConnectionQuality.SLOW -> {
            activity.getString(R.string.network_slow_dialog_message)
        }

        connectionQuality == ConnectionQuality.POOR -> poorNetworkMessage

        else -> ""
    }

    @get:VisibleForTesting
    val slowBannerDelay: Long get() =
        if (UiUtils.isTablet(activity)) NetworkBannerConstants.TABLET_SLOW_BANNER_DELAY_MS else
            NetworkBannerConstants.SLOW_BANNER_DELAY_MS

    /**
     * One account named in the poor-connection info uses the single-account header. Two accounts
     * are joined by joinToString, for example "a, b", into the multiple-account header. Each
     * header is formatted with the names and the base poor message.
     */
    private val poorNetworkMessage: String get() {
        val accountNames: Set<String> = NetworkDetector.poorConnectionInfo().accountNames()
        return if (accountNames.isEmpty()) {
            activity.getString(R.string.network_poor_dialog_message)
        } else {
            val names = accountNames.joinToString()
            if (accountNames.size == 1)
                String.format(activity.getString(R.string.network_poor_dialog_header_single_account), names,
                        activity.getString(R.string.network_poor_dialog_message))

            else String.format(activity.getString(R.string.network_poor_dialog_header_multiple_account), names,
                        activity.getString(R.string.network_poor_dialog_message))

        }
    }

    /**
     * Every read overwrites currentBannerState, so even the read in showNetworkDialog changes what
     * the next showBanner reports.
     */
    @get:VisibleForTesting
    val bannerTitle: String get() = when {
        offline -> {
            currentBannerState = BannerState.OFFLINE
            activity.getString(R.string.label_you_are_offline)
        }

        connectionQuality == ConnectionQuality.SLOW -> {
            currentBannerState = BannerState.SLOW
            activity.getString(R.string.network_slow_dialog_title)
        }

        connectionQuality == ConnectionQuality.POOR -> {
            currentBannerState = BannerState.POOR
            activity.getString(R.string.network_poor_dialog_title)
        }
        else -> {
            currentBannerState = BannerState.UNKNOWN
            ""
        }
    }

    // Messages of this handler are processed on the main thread
    inner class NetworkControllerHandler(looper: Looper) : Handler(looper) {
        /**
         * A slow-banner removal message is dropped if the network is still low when it fires,
         * leaving the banner up. Being an inner class gives the handler access to the controller's
         * state.
         */
        override fun handleMessage(msg: Message) {
            Logger.debug(TAG, "In NetworkControllerHandler.handleMessage")
            if (msg.what == MSG_REMOVE_SLOW_BANNER && !isLowNetworkDetected()) {
                Logger.debug(TAG, "In NetworkControllerHandler.handleMessage, Before setBannerVisibilityBasedOnNetworkState")
                updateBannerVisibility()
            } else if (msg.what == MSG_CONNECTIVITY_RESTORED) {
                Logger.debug(TAG, "In NetworkControllerHandler.handleMessage, Before connectivityRestored")
                onConnectivityRestored()
            } else if (msg.what == MSG_CONNECTIVITY_LOST) {
                Logger.debug(TAG, "In NetworkControllerHandler.handleMessage, Before connectivityLost")
                onConnectivityLost()
            }
        }
    }

    /**
     * True once the activity is finishing or destroyed; used to skip banner updates and the
     * dialog.
     */
    private fun isActivityFinishing(): Boolean {
        Logger.debug(TAG, "In isActivityFinishing")
        return if (activity.isFinishing || activity.isDestroyed) {
            Logger.debug(TAG, "IsActivityFinishing returns true")
            true
        } else {
            Logger.debug(TAG, "IsActivityFinishing returns false")
            false
        }
    }

    /**
     * Reads the view's actual visibility rather than currentBannerState.
     */
    @VisibleForTesting
    fun isBannerVisible(): Boolean = bannerView.visibility == View.VISIBLE

    @VisibleForTesting
    fun isLowNetworkDetected(): Boolean {
        Logger.debug(TAG, "In isLowNetworkDetected")
        // Re-read the current network quality from the detector.
        connectionQuality = NetworkDetector.currentQuality()
        Logger.debug(TAG, "In isLowNetworkDetected, connectionQuality = ${connectionQuality.name}")
        Logger.debug(TAG, "In isLowNetworkDetected, isOffline = $offline")
        val isLowNetworkDetected = connectionQuality == ConnectionQuality.SLOW
                || connectionQuality == ConnectionQuality.POOR
                || offline
        Logger.debug(TAG, "IsLowNetworkDetected returns $isLowNetworkDetected")
        return isLowNetworkDetected
    }

    /**
     * Identifies the slow banner by comparing its text with the slow title string.
     */
    @VisibleForTesting
    fun isSlowBannerShown() =
            isBannerVisible() && bannerView.infoText == activity.getString(R.string.network_slow_dialog_title)
}
