@file:JvmName("ViewExtensions")

package uiext

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

// Small view helpers of the redesigned event editor (RedesignedEditEventFragment), written from its calls.

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space. */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Fades the view in (visible) or out (gone), over the platform's short animation time as the
 * tree's other small view animations (ReplyFromAccountAdapter.rotateArrow).
 */
fun View.fadeVisibility(visible: Boolean) {
    val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    animate().cancel()
    if (visible) {
        alpha = 0f
        show()
        animate().alpha(1f).setDuration(duration).setListener(null).start()
    } else {
        animate().alpha(0f).setDuration(duration).withEndAction {
            hide()
            alpha = 1f
        }.start()
    }
}

/** Turns an expand arrow: upside down (180 degrees) while its section is open, back to 0 when closed. */
fun View.rotateExpandIcon(isOpen: Boolean) {
    animate().rotation(if (isOpen) 180f else 0f)
            .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
}

/** The view model's string resource formatted with the arguments (through its application's resources). */
fun AndroidViewModel.formatString(@StringRes resId: Int, vararg args: Any?): String =
        getApplication<Application>().getString(resId, *args)

/**
 * The width in pixels left for a text view that spans the screen: the window's width less the
 * given margins and paddings (pixels, as Resources.getDimension gives them).
 */
fun calculateWidthForTextView(activity: Activity, horizontalSpacings: List<Float>): Int {
    val screenWidth = activity.resources.displayMetrics.widthPixels
    return (screenWidth - horizontalSpacings.sum()).toInt().coerceAtLeast(0)
}
