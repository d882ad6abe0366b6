/*
 * Shows a single-choice list of sort options and closes as soon as one is tapped, passing its
 * position to a listener taken from the fragment arguments. The preselected position also comes
 * from the arguments and defaults to 0. There is no confirm step, and tapping the separator
 * dismisses without reporting.
 */
package com.lanrilor.contentuiframework.filterAndSort

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content3.ContentDialogFragment
import app.norvatra.SingleChoiceAdapter
import app.ui.binding2.ListLayoutBinding
import com.lanrilor.contentuiframework.R

class SortOptionsDialogFragment : ContentDialogFragment() {

    companion object {
        const val TAG = "SortOptionsDialogFragment"
    }

    interface SortOptionsSelectionListener : Parcelable {
        fun onSortOptionSelected(selected: Int)
    }

    private var listener: SortOptionsSelectionListener? = null
    private var sortOption: Int = 0



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the key, windowMode keeps the base class value.
        if (arguments != null && requireArguments().containsKey("file_manager_mode_key")) {
            windowMode = requireArguments().getInt("file_manager_mode_key")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (requireArguments().containsKey("sort_options_selection_listener")) {
            listener = requireArguments().getParcelable("sort_options_selection_listener")
        }

        if (requireArguments().containsKey("sort_option")) {
            // A missing key leaves sortOption at 0.
            sortOption = (requireArguments().getInt("sort_option"))
        }

        val context = requireContext()
        val singleChoiceAdapter = SingleChoiceAdapter(
            context,
            sortOption
        )
        val binding = ListLayoutBinding.inflate(inflater, container, false)
        binding.footerText.text = resources.getString(R.string.sort_options_title)
        binding.separatorView.setOnClickListener { dismiss() }
        binding.itemList.adapter = singleChoiceAdapter
        binding.itemList.setOnItemClickListener { _, _, position, _ ->
            singleChoiceAdapter.selectedPosition = position
            submitSortOption(singleChoiceAdapter.selectedPosition)
        }
        return binding.root
    }

    fun submitSortOption(selected: Int) {
        // With no listener nothing is reported, but the dialog still dismisses.
        listener?.onSortOptionSelected(selected)
        dismiss()
    }
}
