@file:JvmName("EdgeToEdgeExtKt")
@file:JvmMultifileClass

package app.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.jalvidor.common.activity.NavigationBaseActivity
import com.google.android.material.navigationrail.NavigationRailView

// Part of EdgeToEdgeExtKt (with EdgeToEdgeExt.kt): the edge-to-edge helper that needs the
// navigation activity.

/**
 * Adds the navigation bar bottom inset to the bottom padding while the activity shows a [NavigationRailView].
 */
fun View.applyNavigationRailPadding(activity: NavigationBaseActivity) {
    val startingPadding = this.getViewPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBottom = if (activity.hasBottomNav() && activity.bottomNavigationView is NavigationRailView) {
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        } else {
            0
        }
        view.updatePadding(bottom = startingPadding.bottom + systemBottom)
        insets
    }
}
