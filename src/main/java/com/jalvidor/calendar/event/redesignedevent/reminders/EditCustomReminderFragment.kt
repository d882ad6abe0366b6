/*
 * Binds the custom reminder form to the activity-scoped RemindersViewModel in both directions: the
 * count field, the interval spinner, the all-day time picker and the reminder type radio group.
 * Each view writes user changes to the view model, and each LiveData observer writes back to its
 * view only when the view differs, so a write never loops back. Defaults must exist before the
 * views bind, and the spinner labels must be observed before the defaults are set.
 */
package com.jalvidor.calendar.event.redesignedevent.reminders

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentEditCustomReminderBinding
import calendar.reminders.RemindersViewModel
import calendar.reminders.bindTypeRadioGroup
import calendar.reminders.logTag
import com.jalvidor.email.R
import logging.Logger
import java.util.Calendar
import java.util.TimeZone

/**
 * The custom reminder screen of [RemindersActivity]: a count (day offset), its unit from the
 * interval spinner and, for all-day events, the time of day. Every change goes to the activity's
 * [RemindersViewModel]; the activity's check button confirms the custom reminder.
 */
class EditCustomReminderFragment : Fragment() {

    companion object {
        fun newInstance() = EditCustomReminderFragment()
    }

    private lateinit var viewModel: RemindersViewModel

    private lateinit var binding: FragmentEditCustomReminderBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Scoping to the activity makes this the same instance EditRemindersFragment gets, so
        // choices made on either screen are shared.
        viewModel = ViewModelProvider(requireActivity())[RemindersViewModel::class.java]
        binding = FragmentEditCustomReminderBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // The view lifecycle owner keeps binding expressions live only while this view exists, not
        // for the fragment's whole life.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The spinner's labels follow the count (plurals), so they are observed before the
        // defaults (10 minutes, or 1 day at 9:00 for all-day events) are set.
        viewModel.observeDayLabels()
        viewModel.initCustomDefaults()

        bindCount()
        bindInterval()
        bindTimeOfDay()
        bindTypeRadioGroup(context, viewModel, binding.typeRadioGroupLayout)
        if (viewModel.hasCustomMinutes()) {
            val typeGroup = binding.typeRadioGroupLayout.typesRadioGroup
            viewModel.getSelectedCustomIndexData().observe(viewLifecycleOwner) { index ->
                if (index != null && typeGroup.checkedRadioButtonId != index + 1) {
                    typeGroup.check(index + 1)
                }
            }
        }
    }

    /** The count field: a number sets the day offset, an empty or invalid field clears it. */
    private fun bindCount() {
        val countField = binding.timeEditText
        viewModel.getDayOffsetData().observe(viewLifecycleOwner) { offset ->
            val text = offset?.toString() ?: ""
            // A null offset, from an empty, negative or non-numeric entry, leaves the field as
            // typed, so "-3" stays visible while the offset is cleared. The text comparison stops
            // setText from re-running afterTextChanged in a loop.
            if (countField.text?.toString() != text && offset != null) {
                countField.setText(text)
                // setText puts the cursor at the start; moving it to the end lets typing continue
                // naturally.
                countField.setSelection(text.length)
            }
        }
        countField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val offset = s?.toString()?.trim()?.toIntOrNull()
                // Zero is accepted; only negative or unparsable input clears the offset. The save
                // state is recomputed in both cases.
                if (offset == null || offset < 0) {
                    viewModel.clearDayOffset()
                } else {
                    viewModel.setDayOffset(offset)
                }
                viewModel.updateSaveEnabled()
            }
        })
    }

    /** The unit spinner: its labels come from the view model, its position is the interval index. */
    private fun bindInterval() {
        val spinner = binding.intervalSpinner
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.reminder_spinner_item, ArrayList())
        spinner.adapter = adapter
        viewModel.getLabelsData().observe(viewLifecycleOwner) { labels ->
            adapter.clear()
            adapter.addAll(labels)
            adapter.notifyDataSetChanged()
            // Replacing the adapter's contents can reset the selection, so the stored index is
            // re-applied once the new labels are in place.
            val index = viewModel.getIntervalIndexData().value
            if (index != null && index in labels.indices && spinner.selectedItemPosition != index) {
                spinner.setSelection(index)
            }
        }
        viewModel.getIntervalIndexData().observe(viewLifecycleOwner) { index ->
            if (index != null && index in 0 until adapter.count && spinner.selectedItemPosition != index) {
                spinner.setSelection(index)
            }
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.setIntervalIndex(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The icon beside the spinner opens the same dropdown.
        binding.spinnerIcon.setOnClickListener { spinner.performClick() }
    }

    /**
     * The time of day, for all-day reminders only. It is kept as hour and minute of a UTC calendar,
     * as the view model reads it back.
     */
    private fun bindTimeOfDay() {
        val allDay = viewModel.isAllDay()
        binding.hourLabelTextInput.visibility = if (allDay) View.VISIBLE else View.GONE
        binding.timePicker.visibility = if (allDay) View.VISIBLE else View.GONE
        if (!allDay) {
            return
        }
        val context = requireContext()
        viewModel.getSelectedTimeData().observe(viewLifecycleOwner) { time ->
            binding.timePicker.text = time?.let {
                val format = DateFormat.getTimeFormat(context)
                // The stored calendar is in UTC, so formatting in the device zone would shift the
                // shown hour; UTC shows the hour and minute exactly as stored.
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.format(it.time)
            } ?: ""
        }
        binding.timePicker.setOnClickListener {
            val current = viewModel.getSelectedTimeData().value ?: viewModel.createDefaultTime()
            // The dialog starts at the stored time, else the view model's default, else 9:00 when
            // neither exists.
            TimePickerDialog(
                context,
                { _, hourOfDay, minute ->
                    val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    // Only the hour and minute are set; the date and seconds keep the current
                    // instant's values, and only the hour and minute are read back.
                    picked.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    picked.set(Calendar.MINUTE, minute)
                    Logger.debug(logTag, "Custom all-day reminder time picked")
                    viewModel.setSelectedTime(picked)
                    viewModel.updateSaveEnabled()
                },
                current?.get(Calendar.HOUR_OF_DAY) ?: 9,
                current?.get(Calendar.MINUTE) ?: 0,
                DateFormat.is24HourFormat(context)
            ).show()
        }
    }
}
