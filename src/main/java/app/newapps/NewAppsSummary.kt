/*
 * Wraps a list of new apps with helpers for overflow text and visibility and for icon URLs.
 */
package app.newapps

import android.view.View

class NewAppsSummary(
    newAppsList: MutableList<NewAppsModel>,
    var iconLoader: ((String) -> (() -> Unit))?,
) {
    var newApps: MutableList<NewAppsModel>

    init {
        newApps = newAppsList
    }

    fun getOverflowText(): String {
        // More than four apps yields "+n", e.g. six gives "+2".
        if (newApps.size > 4) {
            return "+" + (newApps.size - 4).toString()
        }
        return ""
    }

    fun getOverflowVisibility(): Int {
        if (newApps.size > 4) {
            return View.VISIBLE
        }
        return View.GONE
    }

    fun getIconUrlAt(index: Int): String? {
        if (index > newApps.size) {
            return null
        }
        // Index counts from 1, so index 1 returns the first app's URL.
        return newApps[index - 1].iconUrl
    }
}
