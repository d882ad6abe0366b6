package app.upgrade2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.logging11.Logger2
import com.jalvidor.email.prefs.EmailPreferences
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tracks the states of the banner upgrades and notifies listeners when their aggregate state changes.
 */
@Singleton
open class CaltaNexManager @Inject constructor(val context: Context, private val preferences: EmailPreferences) {

    val listeners: MutableSet<StatusListener> = mutableSetOf()
    /**
     * Last aggregate state listeners were told about; refreshStatus compares against it to decide
     * whether to notify.
     */
    val aggregateState = AtomicInteger()

    var upgrades: Map<String, BannerUpgrader>

    init {
        val upgradeList = arrayOf<BannerUpgrader>(
                ContactSubfolderUpgrader(context, preferences),
                DraftSyncUpgrader(context, preferences)
        )

        // Keyed by name; if two upgraders shared a name, only the last would be kept.
        upgrades = upgradeList.associateBy { it.title }.toMutableMap()
        // Seeded from the initial states, so the first refreshStatus notifies only on a real
        // change.
        aggregateState.set(computeAggregateState())
    }

    /**
     * Combine the states of every upgrade: 1 if any upgrade is in state 1, otherwise 2 if any upgrade is in
     * state 2, otherwise 0.
     */
    fun computeAggregateState(): Int {
        val states = upgrades.values.map {
            it.state
        }

        // For example states [2, 1] give 1, [2, 0] give 2, and no upgrades at all give 0.
        return when {
            states.contains(1) -> 1
            states.contains(2) -> 2
            else -> 0
        }
    }

    /**
     * Gets the current state of the requested upgrader.
     */
    fun getUpgradeState(featureName: String): Int? {
        // Null when no upgrader has that name.
        return upgrades[featureName]?.state
    }

    /**
     * Returns the titles of the upgrades in state 1, separated by commas.
     */
    fun getActiveUpgradeNames(): String {

         val names = upgrades
                 .filter {
                     (_, upgrader) -> upgrader.state == 1
                 }
                 .map {
                     (_, upgrader) -> upgrader.titleResId
                 }.map {
                     context.getString(it)
                 }

        // Empty string when no upgrade is in state 1.
        return names.joinToString(", ")
    }

    private fun logUpgradeStates() = buildString {
        append("Current upgrade states: \n")
        for ((key, upgradeState) in upgrades) {
            append("$key is in state ${upgradeState.state}\n")
        }
    }.let {
        Logger2.info(CaltaNexLog.logTag, it)
    }

    /**
     * Refresh the status of the upgrades. Logs the current states of upgrades every time this is called.
     * If the aggregate state has changed, also notify registered listeners of the change, so that
     * UI can be updated accordingly.
     */
    @Synchronized fun refreshStatus() {
        logUpgradeStates()

        // Listeners run only when the aggregate differs from the stored value, and each receives
        // the newly computed state.
        if (aggregateState.get() != computeAggregateState()) {
            Logger2.info(CaltaNexLog.logTag, "Aggregate state changed. Notifying UI of change")
            listeners.forEach {
                it.onStatusChanged(computeAggregateState())
            }

            // Stored after notifying, so during the callbacks aggregateState still holds the
            // previous value.
            aggregateState.set(computeAggregateState())
        } else {
            Logger2.info(CaltaNexLog.logTag, "Aggregate state not changed. Skipping UI notification")
        }
    }

    /**
     * Kicks off the upgrades in state 1 whose requirements (like permissions) are satisfied.
     */
    fun startPermittedUpgrades(activityContext: FragmentActivity) {
        upgrades
                .filter {
                    (_, upgrader) -> upgrader.state == 1
                }.forEach {
                    (_, upgrader) -> if (upgrader.checkRequirements(activityContext)) {
                        Logger2.info(CaltaNexLog.logTag, "${upgrader.title} upgrade started")
                        upgrader.start()
                    } else Logger2.info(CaltaNexLog.logTag, "${upgrader.title} upgrade skipped because " +
                            "the user didn't grant necessary permissions")
                }
    }

    /**
     * Add an upgrade manager status listener.
     */
    fun addListener(listener: StatusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: StatusListener) {
        listeners.remove(listener)
    }

    /**
     * Set the state of an upgrade. Does not invoke callbacks.
     */
    fun setUpgradeState(upgradeName: String, newState: Int) {
        // Unknown names are logged and ignored.
        val upgrade = upgrades[upgradeName] ?: let {
            Logger2.warn(CaltaNexLog.logTag, "Invalid upgradable name $upgradeName")
            return
        }
        // Only 0, 1 and 2 are accepted; listeners learn of the change only on the next
        // refreshStatus.
        if (newState == 1 || newState == 2 || newState == 0) {
            upgrade.state = newState
        } else {
            Logger2.warn(CaltaNexLog.logTag, "Invalid upgrade state. Skipping state change")
        }
    }

    /**
     * Simple interface for notifying clients of upgrade changes.
     */
    interface StatusListener {
        fun onStatusChanged(status: Int)
    }
}
