/*
 * Builds a dialog without a title bar and sizes it by device class. On tablets, unless windowMode
 * equals WindowManager.LayoutParams.TYPE_APPLICATION, onCreateDialog pins the window to the
 * top-start corner at an offset read from resources and stops touches outside from dismissing it.
 * On other devices onStart stretches the window to fill the screen and gives it a solid background
 * colour.
 */
package app.content3

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lanrilor.contentuiframework.R
import androidx.core.content.ContextCompat
import app.lifecycle.UiUtils

open class ContentDialogFragment : androidx.fragment.app.DialogFragment() {

    @JvmField
    var windowMode = Window.FEATURE_NO_TITLE

    companion object {
        @JvmStatic
        fun noOp() {
        }
    }

    /**
     * The value is read only in onCreateDialog, so it has to be set before the dialog is created
     * to change placement.
     */
    fun setWindowMode(windowMode: Int) {
        this.windowMode = windowMode
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog's content is attached, which is why
        // this happens here; the title is removed whatever windowMode holds.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        if (!UiUtils.isTablet(resources) || windowMode == WindowManager.LayoutParams.TYPE_APPLICATION) {
            null
        } else {
            dialog.window?.also {
                val layoutParams: WindowManager.LayoutParams = it.attributes
                it.setGravity(Gravity.START or Gravity.TOP)
                with(resources) {
                    layoutParams.x = getInteger(R.integer.dialog_offset)
                    layoutParams.y = getInteger(R.integer.dialog_offset)
                }
                // Reassigned so the window applies the new x and y, which count from the top-start
                // corner set by the gravity above.
                it.attributes = layoutParams
            }
            dialog.setCanceledOnTouchOutside(false)
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null && !UiUtils.isTablet(resources)) {
            dialog?.also {
                it.window?.also {
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.dialog_background)))
                }
            }
        }
    }

}
