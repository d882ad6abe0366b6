package app.recurrence

import android.content.Intent
import app.archive.IntentFactory
import app.prefs.AnimationHelper
import com.jalvidor.calendar.activity.AllInOneActivity
import com.jalvidor.common.activity.NavigationBaseActivity
import com.jalvidor.contacts.ui.PeopleActivity
import com.jalvidor.email.R
import com.jalvidor.settings.activities.CombinedSettingsActivity
import com.selnenia.workspace.fileexplore.FileManagerActivity
import com.google.android.material.navigation.NavigationBarView

/*
 * Helpers for navigation menu item selection: maps menu item ids to
 * destinations and starts the matching activity.
 */

// Destination constants
const val NO_DESTINATION = -1
/**
 * These values are compared against activity.currentTab, so they must match the numbering
 * currentTab uses.
 */
const val EMAIL_DESTINATION = 0
const val CALENDAR_DESTINATION = 1
const val FILES_DESTINATION = 2
const val CONTACTS_DESTINATION = 3
const val SETTINGS_DESTINATION = 4

/**
 * Converts a menu item ID to a navigation destination constant.
 *
 * @param menuItemId Menu item ID from the navigation menu
 * @return Destination constant, or NO_DESTINATION if not recognized
 */
fun toDestination(menuItemId: Int): Int = when (menuItemId) {
    R.id.email -> EMAIL_DESTINATION
    R.id.calendar -> CALENDAR_DESTINATION
    R.id.filemanager -> FILES_DESTINATION
    R.id.contacts -> CONTACTS_DESTINATION
    R.id.settings -> SETTINGS_DESTINATION
    else -> NO_DESTINATION
}

/**
 * Creates an intent for navigating to the given destination.
 *
 * @param activity Current activity context
 * @param destination Destination constant (EMAIL_DESTINATION, etc.)
 * @return Intent to start the target activity, or null for NO_DESTINATION
 */
fun createDestinationIntent(activity: NavigationBaseActivity, destination: Int): Intent? {
    return when (destination) {
        EMAIL_DESTINATION -> {
            Intent(Intent.ACTION_VIEW).apply {
                // Restricting the package keeps this ACTION_VIEW intent from resolving to another
                // app's handler.
                setPackage(activity.packageName)
                setData(IntentFactory.createUriBuilder("email").build())
            }
        }
        CALENDAR_DESTINATION -> {
            Intent(activity, AllInOneActivity::class.java)
        }
        FILES_DESTINATION -> {
            FileManagerActivity.createBrowseIntent(activity)
        }
        CONTACTS_DESTINATION -> {
            Intent(activity, PeopleActivity::class.java)
        }
        SETTINGS_DESTINATION -> {
            Intent(activity, CombinedSettingsActivity::class.java)
        }
        else -> null
    }
}

/**
 * Creates a navigation intent for the given menu item ID.
 *
 * Returns null if:
 * - The menu item ID doesn't map to a destination
 * - The user is already on the target tab
 *
 * @param activity Current activity context (must extend NavigationBaseActivity)
 * @param menuItemId Menu item ID from the navigation menu
 * @return Intent to start the target activity, or null if no navigation needed
 */
fun createNavigationIntent(activity: NavigationBaseActivity, menuItemId: Int): Intent? {
    val currentTab = activity.currentTab
    // An unknown id yields NO_DESTINATION. If currentTab also equals that, the early return
    // applies; otherwise createDestinationIntent returns null.
    val targetTab = toDestination(menuItemId)

    // Already on target tab - nothing to start
    if (currentTab == targetTab) {
        // Reselecting Files while on Files still tells the activity via shouldSkipNavItem before
        // returning with no intent.
        if (targetTab == FILES_DESTINATION) {
            activity.shouldSkipNavItem(FILES_DESTINATION)
        }
        return null
    }

    return createDestinationIntent(activity, targetTab)
}

/**
 * Creates a navigation item selected listener that starts the selected destination.
 *
 * @param activity Current activity context (must extend NavigationBaseActivity)
 * @return Listener to set via setOnItemSelectedListener
 */
fun createNavigationItemListener(
    activity: NavigationBaseActivity
): NavigationBarView.OnItemSelectedListener {
    return NavigationBarView.OnItemSelectedListener { menuItem ->
        val intent = createNavigationIntent(activity, menuItem.itemId)
        if (intent != null) {
            intent.apply {
                // Assignment replaces any flags the intent already carried. An existing instance
                // of the target is brought forward rather than stacked again.
                flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            activity.startActivity(intent)
            // Android applies this transition only when it is called right after startActivity.
            activity.overridePendingTransition(AnimationHelper.enterAnimation(), AnimationHelper.exitAnimation())
        }
        // Always true, so the tapped item shows as selected even when nothing was started.
        true
    }
}
