/*
 * Shows a bottom sheet with three sensitivity change options and reports the tapped one to the
 * listener. onCreateView inflates the binding, expands the sheet and wires each option to
 * onOptionSelected, which maps the view id to a SensitivityChangeOptions value and then dismisses.
 * onStart expands the sheet again through the root's parent and, on tablets, narrows the window.
 * onDestroyView clears the binding.
 */
package com.jalvidor.email.classification.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.AipSensitivityJustifyDialogBinding
import app.extensions.applyPaddingForEdgeToEdge
import app.ui.util.dpToPx
import v.k1_2

/**
 * A bottom sheet that lets a user select an item from a list of sensitivity options.
 * The list includes does not apply, Incorrect, and Other options.
 */
class SensitivityChangeDialog : BottomSheetDialogFragment() {

    interface SensitivityChangeListener {
        fun onOptionChosen(option: SensitivityChangeOptions)
    }

    @k1_2
    var binding: AipSensitivityJustifyDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while binding is null.
     */
    val requireBinding: AipSensitivityJustifyDialogBinding
        get() = binding!!

    /**
     * Must be set before any option is tapped, or the lateinit access throws.
     */
    lateinit var listener: SensitivityChangeListener

    fun onOptionSelected(view: View) {
        when(view.id) {
            R.id.option_does_not_apply -> listener.onOptionChosen(SensitivityChangeOptions.DOES_NOT_APPLY)
            R.id.option_incorrect -> listener.onOptionChosen(SensitivityChangeOptions.INCORRECT)
            R.id.option_other -> listener.onOptionChosen(SensitivityChangeOptions.OTHER)
        }
        // Runs for any clicked view, including one whose id matches no option.
        dismiss()
    }

    /**
     * On tablets, reads the sheet width in dp from an integer resource, converts it to pixels and
     * applies it to the dialog window at full height. On phones the window is left unchanged.
     */
    @k1_2
    fun adjustDialogWidth() {
        if (CalendarUtils.isTablet(this.context)) {
            if (this.context != null) {
                val bottomSheetWidth =
                    this.context?.resources?.getInteger(R.integer.aip_bottom_sheet_width_tablet)
                        ?: ViewGroup.LayoutParams.MATCH_PARENT
                val widthParam = this.context!!.dpToPx(bottomSheetWidth.toFloat()).toInt()
                dialog?.window?.setLayout(widthParam, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AipSensitivityJustifyDialogBinding.inflate(inflater, container, false)

        // The safe call skips this step when the dialog has no view with that id. onStart expands
        // the sheet again through the binding root's parent.
        dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.run {
            val behavior = BottomSheetBehavior.from(this)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        val destListView = requireBinding.root
        destListView.applyPaddingForEdgeToEdge()

        requireBinding.optionDoesNotApply.setOnClickListener { onOptionSelected(it) }
        requireBinding.optionIncorrect.setOnClickListener { onOptionSelected(it) }
        requireBinding.optionOther.setOnClickListener { onOptionSelected(it) }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The binding root sits directly inside the sheet container, so its parent is the view
        // that BottomSheetBehavior controls.
        val bottomSheet = requireBinding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        adjustDialogWidth()
    }

}
