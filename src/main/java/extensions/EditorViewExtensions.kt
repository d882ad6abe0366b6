@file:JvmName("EditorViewExtensions")

package extensions

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

// Helpers the redesigned event editor (RedesignedEditEventFragment) calls, with only its members.

/** Folds the view away: it takes no space until shown again (the account picker starts closed). */
fun View.collapse() {
    visibility = View.GONE
}

object FragmentUtils {
    /** Adds [child] to [parent]'s child fragments in the container [containerId], under [tag]. */
    @JvmStatic
    fun addChildFragment(parent: Fragment, @IdRes containerId: Int, child: Fragment, tag: String?) {
        parent.childFragmentManager.beginTransaction().add(containerId, child, tag).commit()
    }
}
