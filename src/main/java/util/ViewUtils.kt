package util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Places views of a settings list for accessibility services: each view is announced as an item
 * of its list at its position (row), and a category title as a heading.
 */
object ViewUtils {

    /** Announces the view as the list item at the position (a heading when [heading]). */
    @JvmStatic
    fun applyPosition(view: View, position: Int, heading: Boolean) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCollectionItemInfo(
                    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(position, 1, 0, 1, heading)
                )
            }
        })
    }

    /** Gives each child of the group its position anew, after children were added or removed. */
    @JvmStatic
    fun refreshGroup(group: ViewGroup, heading: Boolean) {
        for (index in 0 until group.childCount) {
            applyPosition(group.getChildAt(index), index, heading)
        }
    }
}
