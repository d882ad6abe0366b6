/*
 * Drives a priority banner from the status reported by CaltaNexManager. Construction injects the
 * manager; register() applies the current aggregate state at once and then subscribes, so the
 * banner is correct before any callback arrives, and unregister() stops further updates. Status
 * callbacks are moved onto the activity's UI thread, where applyBannerState shows or hides the
 * banner through the aggregated controller and sets its text, action link and accessibility. In
 * the offered state the action link opens the upgrade features dialog.
 */
package caltanex

import android.view.View
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import banneraggregation.BoxerBannerAggregatedController
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.ui.UpgradeFeaturesDialogFragment
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import javax.inject.Inject
import app.logging11.Logger2
import app.upgrade2.CaltaNexManager

public class CaltaNexPresenter  (activityContext: FragmentActivity, private val boxerBannerAggregatedController: BoxerBannerAggregatedController, private val bannerView: PriorityBoxerBannerView
                                      ):CaltaNexManager.StatusListener, InjectableTarget {
    private val activity: FragmentActivity
    private val logTag = LogTags.prefixTag("UpgBCont")
    @Inject
    lateinit var caltaNexManager: CaltaNexManager

    init {
        this.activity = activityContext

        // caltaNexManager is usable only after this injection. Reading it earlier throws
        // UninitializedPropertyAccessException.
        AppComponent.inject(this)
    }
    /**
     * Callback for the injection graph; a null graph is ignored, which leaves caltaNexManager
     * unset.
     */
    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }

    /**
     * Must follow a register() on the same instance to stop status callbacks from reaching this
     * presenter.
     */
    public fun unregister() {
        caltaNexManager.removeListener(this)
    }
    /**
     * Must run on the UI thread, because applyBannerState is called directly here rather than
     * through runOnUiThread as in onStatusChanged.
     */
    public fun register() {
        applyBannerState(caltaNexManager.computeAggregateState())
        caltaNexManager.addListener(this)
    }

    private fun showUpgradeDialog() {
        val dialog = UpgradeFeaturesDialogFragment.createInstance()
        dialog.show(activity.supportFragmentManager,"CaltaNexDialogFragment")
    }

    @UiThread
    private fun applyBannerState(state: Int) {
        // Any other value leaves the banner as it was, but updateAccessibility still runs with
        // that value.
        when (state) {
            // No upgrade available
            0 -> boxerBannerAggregatedController.hideBanner(bannerView)
            // Upgrade offered
            1 -> {
                boxerBannerAggregatedController.showBanner(bannerView)
                bannerView.infoText = activity.getString(R.string.enable_new_features)
                bannerView.actionTextVisibility = View.VISIBLE
                bannerView.actionTextClickListener = View.OnClickListener { showUpgradeDialog() }
            }
            // Upgrade in progress
            2 -> {
                boxerBannerAggregatedController.showBanner(bannerView)
                bannerView.infoText = activity.getString(R.string.feature_upgrade_in_progress)
                bannerView.actionTextVisibility = View.GONE
                // Clearing the listener stops a hidden action link from still opening the dialog.
                bannerView.actionTextClickListener = null
            }
            else -> Logger2.warn(logTag, "Unexpected banner state received")
        }

        updateAccessibility(state)
    }

    /**
     * The info text is first marked not important and turned back on only for state 2, so states 0
     * and 1 leave it as NO.
     */
    private fun updateAccessibility(state: Int) {
        bannerView.infoTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        if (state == 2) {
            bannerView.infoTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and posts it otherwise.
     */
    override fun onStatusChanged(state: Int) {
        activity.runOnUiThread { applyBannerState(state) }
    }
}
