/*
 * Shows a bottom sheet with three reasons for changing a sensitivity label, reports the tapped
 * reason to a Listener as a SensitivityChangeOptions value, then dismisses itself. The owner must
 * call setListener before the user can tap. ButterKnife binds the views in onCreateView and
 * unbinds them in onDestroyView. The sheet is forced open, and on tablets the window width comes
 * from a resource.
 */
package com.jalvidor.email.classification.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.jalvidor.email.R
import com.jalvidor.util.Preferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import e.b.y0
import h.n.a.c.g.b

class AipSensitivityChangeJustifyFragment : b() {

    /**
     * Has no default value, so a tap that arrives before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: Listener
    private lateinit var unbinder: Unbinder
    private lateinit var mainView: View

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // pass in the overall bottom sheet theme to the Dialog fragment to ensure consistent theming
        // of window elements, etc.
        setStyle(0, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.aip_sensitivity_justify_dialog_fragment, container, false)
        unbinder = ButterKnife.bind(this, mainView)

        // This throws if the fragment has no dialog. The sheet container is looked up by the
        // Material design_bottom_sheet id and may not exist yet, hence the null check.
        val dialog = dialog!!
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        unbinder.unbind()
    }

    /**
     * Only these three ids are bound, so each tap reports exactly one option, and the listener is
     * told before dismiss runs.
     */
    @OnClick(R.id.option_does_not_apply, R.id.option_other, R.id.option_incorrect)
    internal fun onOptionSelected(view: View) {
        when (view.id) {
            R.id.option_does_not_apply -> {
                listener.onSensitivityOptionSelected(SensitivityChangeOptions.DOES_NOT_APPLY)
            }

            R.id.option_incorrect -> {
                listener.onSensitivityOptionSelected(SensitivityChangeOptions.INCORRECT)
            }

            R.id.option_other -> {
                listener.onSensitivityOptionSelected(SensitivityChangeOptions.OTHER)
            }
        }

        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // Expands the sheet again through the inflated view's parent, which also covers the case
        // where onCreateView found no sheet. The cast fails if the view has no parent View.
        val bottomSheet = mainView.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        updateDialogWidth()
    }

    @y0
    fun updateDialogWidth() {
        // Only tablets get a fixed width. The integer resource and the context go through a
        // helper, whose result becomes the window width, while the height fills the screen.
        // Without a context nothing changes.
        if (Preferences.isTablet(context)) {
            val windowWidth = context?.resources?.getInteger(R.integer.aip_bottom_sheet_width_tablet) ?: -1
            context ?.let {
                val dialogWidth = h.b.e1.c.b.a(it, windowWidth).toInt()
                dialog?.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    interface Listener {
        fun onSensitivityOptionSelected(option: SensitivityChangeOptions)
    }
}
