/*
 * Shows a multi-select list of filter options and reports the chosen ids to a listener. The window
 * mode, the listener and the starting selection all come from the fragment arguments. Item taps
 * toggle options through MultiChoiceAdapter. The title text acts as the apply button: it is
 * enabled only while hasValidSelection() holds, and tapping it submits selectedOptions and
 * dismisses. Tapping the separator dismisses without reporting.
 */
package com.lanrilor.contentuiframework.filterAndSort

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.content3.ContentDialogFragment
import app.norvatra.MultiChoiceAdapter
import app.ui.binding2.ListLayoutBinding
import com.lanrilor.contentuiframework.R

class FilterOptionsDialogFragment : ContentDialogFragment() {

    companion object {
        const val TAG = "FilterOptionsDialogFragment"
    }


    /**
     * Set in onCreateView; calling updateApplyButton() before then throws because the lateinit is
     * still unset.
     */
    private lateinit var binding: ListLayoutBinding
    /**
     * hasValidSelection() and submitSelection() read this list, the same reference passed to the
     * adapter's constructor.
     */
    private var selectedOptions: ArrayList<Int> = ArrayList()
    private var listener: FilterOptionsSelectionListener? = null

    interface FilterOptionsSelectionListener : Parcelable {
        fun onFilterOptionsSelected(selected: ArrayList<Int>)
    }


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
    ): View? {

        if (requireArguments().containsKey("filter_options_selections_listener")) {
            listener = requireArguments().getParcelable("filter_options_selections_listener")
        }

        if (requireArguments().containsKey("selected_Options_List")) {
            // getIntegerArrayList returns null when the stored value is null or of another type,
            // so !! throws even though the key exists.
            selectedOptions =
                requireArguments().getIntegerArrayList("selected_Options_List")!!
        }


        val context = requireContext()
        val multiChoiceAdapter = MultiChoiceAdapter(
            context,
            selectedOptions
        )
        binding = ListLayoutBinding.inflate(inflater, container, false)
        binding.footerText.text = resources.getString(R.string.filter_options_title)
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.setOnClickListener {
            submitSelection(selectedOptions)
        }

        binding.separatorView.setOnClickListener { dismiss() }

        binding.itemList.adapter = multiChoiceAdapter

        binding.itemList.setOnItemClickListener { _, _, position, _ ->
            multiChoiceAdapter.toggleOption(position)
            multiChoiceAdapter.notifyDataSetChanged()
            updateApplyButton(hasValidSelection())
        }

        updateApplyButton(hasValidSelection())

        return binding.root
    }

    /**
     * Example: [] and [-1] give false, while [4] and [-1, 4] give true. A -1 blocks apply only
     * when it is the sole entry.
     */
    fun hasValidSelection(): Boolean {
        if (selectedOptions.isEmpty()){
            return false
        }
        if (selectedOptions.size == 1 && selectedOptions[0] == -1){
            return false
        }
        return true
    }

    fun updateApplyButton(enabled: Boolean) {
        // A disabled view delivers no clicks, so the apply tap cannot submit while the selection
        // is invalid.
        binding.titleText.isEnabled = enabled
        if (enabled) {
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.apply_button_enabled
                )
            )
        } else {
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.apply_button_disabled
                )
            )
        }
    }

    fun submitSelection(selectionId: ArrayList<Int>) {
        // With no listener the selection is dropped, but the dialog still closes.
        listener?.onFilterOptionsSelected(selectionId)
        dismiss()
    }
}
