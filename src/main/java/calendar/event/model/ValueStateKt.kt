/*
 * Applies a ValueState to an Android view through the data-binding "state" attribute, and reports
 * whether a state leaves a view usable. Visibility is applied first. Enabled and editable are
 * skipped when the view then is not visible.
 */
@file:JvmName("ValueStateKt")

package calendar.event.model

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import app.mvvm.setGoneUnless
import app.mvvm.setVectorTintRes

/**
 * True when visibility is true or unset and enabled is true or unset. It is also true when enabled
 * is false but editable is true. For example, isEnabled false with isEditable null gives false.
 */
fun ValueState.isInteractive(): Boolean =
    (isVisible == true || isVisible == null) &&
            (isEnabled == false && isEditable == true || isEnabled == true || isEnabled == null)

@BindingAdapter("state")
fun View.applyValueState(state: ValueState) {

    state.isVisible?.let {
        if (isVisible != it) {
            setGoneUnless(it)
        }
    }

    // Later flags are not applied to a hidden view.
    if (!isVisible) return

    state.isEnabled?.let { enabled ->
        val views = (this as? ViewGroup)?.children
        val count = views?.count() ?: 0
        // A group passes enabled only to its ImageView, AWTextView and SwitchCompat children;
        // other children keep their state.
        if (count > 0) {
            views?.forEach { view ->
                if (view.isEnabled != enabled) {
                    when (view) {
                        is ImageView -> {
                            view.isEnabled = enabled
                            // Icons also switch their tint between the secondary and disabled
                            // colors.
                            view.setVectorTintRes(if (enabled) R.color.redesigned_edit_event_icon_secondary_color
                            else R.color.redesigned_edit_event_icon_disabled_color)
                        }
                        is AWTextView, is SwitchCompat -> {
                            view.isEnabled = enabled
                        }
                        else -> {
                            // 하지 않음
                        }
                    }
                }
            }
        }

        // A view with no children takes the flag itself, and becomes clickable when editable is
        // unset.
        if (count == 0 && isEnabled != enabled) {
            isEnabled = enabled
            if (state.isEditable == null) {
                isClickable = true
            }
        }
    }

    // Editable sets both clickable and focusable, after enabled, so it overrides the clickable set
    // above.
    state.isEditable?.let { editable ->
        if (isClickable != editable) {
            isClickable = editable
        }

        if (isFocusable != editable) {
            isFocusable = editable
        }
    }
}
