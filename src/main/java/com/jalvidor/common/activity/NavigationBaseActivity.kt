/*
 * Base activity that connects a bottom navigation bar or navigation rail to back handling and to a
 * health-check badge on the fifth menu item. The view comes from R.id.bottomNav in
 * onPostCreateSecure unless a subclass set it earlier, and every later step checks hasBottomNav
 * before touching it. On resume the activity reads the overall status and level from the
 * health-check assistant. It redraws the badge only when the status, count or at-risk flag differs
 * from the cached values, then listens for changes until onStop. Listener callbacks update the
 * cached status and count. When the old or new status is 2, they redraw the badge on the UI thread
 * through refreshBottomNavStatus.
 */
package com.jalvidor.common.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.prefs.AnimationHelper
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigationrail.NavigationRailView
import app.di4.AppComponent
import events.AccountsAddedEvent
import events.EventRouter
import app.healthcheck.HEALTH_STATUS_AT_RISK
import app.healthcheck.HealthCheckAssistant
import app.healthcheck.HealthCheckStrings
import app.healthcheck.HealthStatusWithCount
import app.healthcheck.listener.HealthStatusListener
import app.logging11.Logger2
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import v.i_2
import v.k1_2

/***
 *
 * Base activity class for activities having a bottom navigation
 */
abstract class NavigationBaseActivity : AnalyticsActivity(), HealthStatusListener {

    /**
     * Set by a subclass before onPostCreateSecure or looked up there; reading it uninitialised
     * throws, so callers check hasBottomNav first.
     */
    lateinit var bottomNavigationView: NavigationBarView
    /**
     * Last level read on resume or reported by the listener; it is compared in
     * hasHealthStatusChanged and shown as the badge number.
     */
    private var healthStatusCount: Int = 0

    private val logTag: String = LogTags.prefixTag("HealthStatus")

    /**
     * Starts at -1 and is reset to -1 when the health check is disabled. The next enabled resume
     * then counts as a change unless the assistant also reports -1.
     */
    @get:k1_2
    var healthStatus = -1
        private set

    /**
     * Fetched when the activity is constructed; the cast throws ClassCastException if the
     * component returns another type.
     */
    val healthCheckAssistant: HealthCheckAssistant =
        AppComponent.get().healthCheckAssistant() as HealthCheckAssistant

    /**
     * Starts true; set on resume and again in updateBottomNavStatus, and combined with status 2 to
     * decide badge visibility and tooltip.
     */
    var atRisk = true

    /**
     * Subclasses report their tab index; the back handler treats -1, 0 and 4 as tabs where back
     * leaves normally.
     */
    open val currentTab: Int
        get() = -1

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        registerBackHandler()
    }

    private fun registerBackHandler() {
        // The callback is bound to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (currentTab) {
                    -1, 0, 4 -> {
                        // Disabling first stops the callback from catching its own re-dispatched
                        // event, so default handling runs; it stays disabled afterwards.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                    else -> {
                        // Other tabs go back to the email tab when the bottom navigation is present.
                        if (hasBottomNav()) {
                            // Changing the selection lets the bar's selection handling switch tabs
                            // instead of finishing, e.g. back on tab 2 jumps to email.
                            bottomNavigationView.selectedItemId = R.id.email
                        } else {
                            isEnabled = false
                            onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            }
        })
    }

    /**
     * Forwards the event only while the bar exists and is visible; otherwise this class drops it.
     */
    override fun onLifecycleResumed(event: AccountsAddedEvent) {
        if (hasBottomNav() && bottomNavigationView.visibility == View.VISIBLE) {
            AppComponent.get()
                .eventBus()
                .post(event)
            EventRouter.route(this, event)
        }
    }

    open fun shouldSkipNavItem(itemId: Int) = false

    override fun onPostCreateSecure(savedInstanceState: Bundle?) {
        super.onPostCreateSecure(savedInstanceState)
        // Looks up the view only if no subclass assigned one; when the layout lacks R.id.bottomNav
        // the field stays uninitialised.
        if (!hasBottomNav()) {
            (findViewById<NavigationBarView>(R.id.bottomNav))?.let {
                bottomNavigationView = it
            }
        }
        // Rail-only styling: no active indicator, a transparent ripple, and menu gravity chosen by
        // screen width.
        if (hasBottomNav() && bottomNavigationView is NavigationRailView) {
            bottomNavigationView.setItemActiveIndicatorEnabled(false)
            bottomNavigationView.setItemRippleColor(ColorStateList.valueOf(Color.TRANSPARENT))
            (bottomNavigationView as NavigationRailView).menuGravity =
                if (resources.configuration.smallestScreenWidthDp <
                    resources.getInteger(R.integer.nav_rail_expanded_sw_dp)
                ) {
                    // A smallest width below nav_rail_expanded_sw_dp centres the items vertically;
                    // any other width places them at the top.
                    Gravity.CENTER_VERTICAL or Gravity.START
                } else {
                    Gravity.TOP or Gravity.START
                }
        }
    }

    @i_2
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        overridePendingTransition(AnimationHelper.enterAnimation(), AnimationHelper.exitAnimation())
    }

    override fun onResumeSecure() {
        super.onResumeSecure()
        if (HealthCheckStrings.isHealthCheckEnabled()) {
            // Locals shadow the fields, so the check below compares the new values against the
            // cached ones before the fields are overwritten.
            val healthStatus = healthCheckAssistant.overallHealthStatus
            val healthStatusCount = healthCheckAssistant.overallLevel
            val atRisk = healthCheckAssistant.overallHealthStatus == HEALTH_STATUS_AT_RISK
            if (hasBottomNav()) {
                if (hasHealthStatusChanged(healthStatus, healthStatusCount, atRisk)) {
                    updateBottomNavStatus(
                        bottomNavigationView,
                        healthStatus,
                        healthStatusCount
                    )
                }
            } else {
                // Only logged; the cached values are still updated and the listener still added
                // below.
                Logger2.error(logTag, "Missing bottomNav on resume")
            }
            this.healthStatus = healthStatus
            this.healthStatusCount = healthStatusCount
            // Paired with removeStatusListener in onStop, so status callbacks arrive only between
            // resume and stop.
            healthCheckAssistant.addStatusListener(this)
            this.atRisk = atRisk
        } else {
            // Resetting the cache makes the next enabled resume compare against -1 and 0; atRisk
            // keeps its last value.
            healthStatus = -1
            healthStatusCount = 0
        }
        if (hasBottomNav()) {
            // Index 2 (the files tab) is hidden while the restrictions disable the app's files. The
            // menu needs at least three items or getItem throws.
            bottomNavigationView.menu.getItem(2).isVisible = !isPolicyRestricted
        }
    }

    override fun onStop() {
        super.onStop()
        // After this, status changes are no longer pushed to the activity until the next resume.
        healthCheckAssistant.removeStatusListener(this)
    }

    // Returns true once the bottom navigation view has been set.
    open fun hasBottomNav(): Boolean {
        return this::bottomNavigationView.isInitialized
    }

    val isPolicyRestricted: Boolean
        get() {
            val accountSettings = AppComponent.get().accountSettingsProvider
                .accountSettings
            // True only when account settings exist and disable app files; null settings count as
            // unrestricted.
            return if (accountSettings != null && accountSettings.isAppFilesDisabled) {
                true
            } else {
                false
            }
        }

    /**
     * True when any of the three values differs, e.g. same status and count but a flipped atRisk
     * still returns true.
     */
    @k1_2
    fun hasHealthStatusChanged(
        healthStatus: Int,
        healthStatusCount: Int,
        atRisk: Boolean
    ): Boolean =
        !(healthStatus == this.healthStatus && healthStatusCount == this.healthStatusCount &&
                atRisk == this.atRisk)

    @k1_2
    fun updateBottomNavStatus(
        bottomNav: NavigationBarView,
        healthStatus: Int,
        healthStatusCount: Int
    ) {
        if (HealthCheckStrings.isHealthCheckEnabled()) {
            Logger2.debug(
                logTag,
                "setting health status to $healthStatus for $this"
            )
            // getItem(4) needs at least five menu items and throws otherwise; the null check below
            // does not guard that.
            val settings = bottomNav.menu.getItem(4)
            settings?.let {
                settings.setIcon(R.drawable.bottom_nav_settings)
                val badge = bottomNav.getOrCreateBadge(settings.itemId)
                badge.setBackgroundColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.ws1.wha.R.color.habanero3
                    )
                )
                badge.setBadgeTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        com.ws1.wha.R.color.white
                    )
                )
                // The badge starts hidden and only status 2 can show it, so every other status
                // leaves the plain settings icon.
                badge.setVisible(false)
                badge.setNumber(healthStatusCount)
                // Reread from the assistant, replacing the value set on resume, so visibility
                // follows the assistant's current status as well as the argument.
                atRisk = healthCheckAssistant.overallHealthStatus == HEALTH_STATUS_AT_RISK
                when (healthStatus) {
                    1 -> {
                        Logger2.debug(logTag, "setting status to yellow. But resetting icon to default")
                    }

                    2 -> {
                        Logger2.debug(logTag, "setting status to red")
                        // E.g. status 2, count 3 and at risk shows a badge reading 3; a count of 0
                        // keeps it hidden.
                        badge.setVisible(healthStatusCount > 0 && atRisk)
                    }

                    else -> {
                        Logger2.debug(logTag, "setting status to default")
                    }
                }
                val tooltipMessage = if (healthStatus == 2 && atRisk) {
                    applicationContext.getString(R.string.overall_nav_bar_content_desc_at_risk)
                } else {
                    applicationContext.getString(R.string.settings)
                }
                MenuItemCompat.setTooltipText(settings, tooltipMessage)
            }
        }
    }

    override fun onHealthStatusChanged(
        oldHealthStatusWithCount: HealthStatusWithCount,
        newHealthStatusWithCount: HealthStatusWithCount
    ) {
        // Written on the calling thread before the UI-thread hop, so the posted refresh reads the
        // new values.
        healthStatus = newHealthStatusWithCount.overallHealthStatus
        healthStatusCount = newHealthStatusWithCount.healthCheckCount
        // Redraws only when status 2 is entered or left; e.g. 0 to 1 returns here, while 1 to 2 or
        // 2 to 0 refreshes.
        if (oldHealthStatusWithCount.overallHealthStatus != 2 &&
            newHealthStatusWithCount.overallHealthStatus != 2
        ) {
            return
        }
        this.runOnUiThread {
            refreshBottomNavStatus(this@NavigationBaseActivity)
        }
    }

    companion object {
        // Empty hooks for tests.
        @JvmStatic
        @k1_2
        fun resetTestState() = Unit

        @JvmStatic
        @k1_2
        fun resetForTest() = Unit

        @JvmStatic
        fun refreshBottomNavStatus(activity: NavigationBaseActivity) {
            // The callback may run after the activity has begun finishing; such activities are
            // skipped.
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (activity.hasBottomNav()) {
                    activity.updateBottomNavStatus(
                        activity.bottomNavigationView,
                        activity.healthStatus,
                        activity.healthStatusCount
                    )
                } else {
                    Logger2.warn(activity.logTag, "Missing bottomNav on status change")
                }
            }
        }
    }
}
