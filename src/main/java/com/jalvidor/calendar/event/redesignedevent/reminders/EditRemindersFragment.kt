package com.jalvidor.calendar.event.redesignedevent.reminders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentEditRemindersBinding
import calendar.reminders.RemindersViewModel
import calendar.reminders.addRadioOptions
import calendar.reminders.bindTypeRadioGroup
import calendar.reminders.logTag
import com.jalvidor.email.R
import logging.Logger

/**
 * The first screen of [RemindersActivity]: the preset reminder times as a radio list, the reminder
 * types when the calendar offers several, and the button that opens [EditCustomReminderFragment].
 * It shares the activity's [RemindersViewModel], which holds every choice; the activity saves it.
 */
class EditRemindersFragment : Fragment() {

    companion object {
        fun newInstance() = EditRemindersFragment()
    }

    private lateinit var viewModel: RemindersViewModel

    private lateinit var binding: FragmentEditRemindersBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(requireActivity())[RemindersViewModel::class.java]
        binding = FragmentEditRemindersBinding.inflate(inflater, container, false)
        binding.setReminder(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        // The preset rows: minute labels for timed events, the 9:00 labels for all-day ones. Row
        // ids are one-based (addRadioOptions), so id n is option n - 1.
        val timeGroup = binding.reminderTimeOptionsRadioGroup
        timeGroup.removeAllViews()
        addRadioOptions(context, timeGroup, viewModel.getLabels())
        viewModel.getSelectedMinuteIndexData().observe(viewLifecycleOwner) { index ->
            // A custom reminder clears the preset index, which unchecks every row.
            val id = if (index == null) -1 else index + 1
            if (timeGroup.checkedRadioButtonId != id) {
                if (id == -1) timeGroup.clearCheck() else timeGroup.check(id)
            }
        }
        timeGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId > 0) {
                Logger.debug(logTag, "Preset reminder option selected: ${checkedId - 1}")
                viewModel.selectMinute(checkedId - 1)
            }
        }

        // The reminder types (when the calendar allows several), with the chosen one checked.
        bindTypeRadioGroup(context, viewModel, binding.typeRadioGroupLayout)
        if (viewModel.hasCustomMinutes()) {
            val typeGroup = binding.typeRadioGroupLayout.typesRadioGroup
            viewModel.getSelectedCustomIndexData().observe(viewLifecycleOwner) { index ->
                if (index != null && typeGroup.checkedRadioButtonId != index + 1) {
                    typeGroup.check(index + 1)
                }
            }
        }

        binding.addCustomReminderButton.setOnClickListener { showCustomReminder() }
    }

    /**
     * Opens the custom reminder screen over this one (back returns here), under the back stack
     * name that [RemindersActivity] gives it.
     */
    private fun showCustomReminder() {
        Logger.info(logTag, "Show custom reminder screen")
        viewModel.initCustomDefaults()
        parentFragmentManager.beginTransaction()
            .replace(R.id.edit_reminders_container, EditCustomReminderFragment.newInstance())
            .addToBackStack("EditCustomReminder")
            .commit()
    }
}
