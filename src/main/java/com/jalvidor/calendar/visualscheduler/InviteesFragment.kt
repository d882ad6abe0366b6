/*
 * Shows a meeting's invitees with each attendee's availability, the meeting time and a busy or
 * free summary, all fed by a VisualSchedulerViewModel shared with the host activity. onCreateView
 * inflates a data-bound layout. onViewCreated then fetches the view model, sets the phone flag,
 * wires LiveData observers and turns the suggested time slots button on or off. When its feature
 * flag is on, tapping that button notifies the view model and opens a single
 * SuggestionsDialogFragment.
 */
package com.jalvidor.calendar.visualscheduler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.visualscheduler.suggestiontimeslots.SuggestionsDialogFragment
import com.jalvidor.databinding.FragmentInviteesBinding
import com.jalvidor.di.ObjectGraphController
import com.jalvidor.email.R
import kotlinx.android.synthetic.main.fragment_invitees.*

class InviteesFragment : Fragment() {

    @VisibleForTesting
    lateinit var viewModel: VisualSchedulerViewModel
    private val adapter = InviteesRecyclerViewAdapter()
    private lateinit var binding: FragmentInviteesBinding
    @VisibleForTesting
    val flags = 1

    private fun setupViewModelObservers() {
        rvInvitees.adapter = adapter
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again each time onViewCreated runs.
        viewModel.attendeeAvailability.observe(viewLifecycleOwner, Observer { statuses ->
            if (statuses != null && !statuses.isEmpty()) {
                // Null or empty lists are skipped, so the adapter keeps showing the last non-empty
                // statuses.
                adapter.updateAvailability(statuses)
            }
        })

        viewModel.meetingTimeText.observe(viewLifecycleOwner, Observer { time ->
            meetingTime.text = time
        })

        viewModel.busyAttendeeCount.observe(viewLifecycleOwner, Observer { availableAttendees ->
            if (availableAttendees != 0) {
                // A non-zero count fills the busy string with that count and uses the busy color,
                // e.g. 2 puts 2 into the text. Zero shows the fixed free text in the free color.
                availabilityStatus.text = getString(R.string.fragment_invitees_view_busy_availability, availableAttendees)
                availabilityStatus.setTextColor(resources.getColor(R.color.visual_scheduler_invitees_busy))
            } else {
                availabilityStatus.text = getString(R.string.fragment_invitees_view_free_availability)
                availabilityStatus.setTextColor(resources.getColor(R.color.visual_scheduler_invitees_free))
            }
        })

    }

    private fun toggleSuggestions() {
        if (ObjectGraphController.getObjectGraph().featureFlags.isEnabled("enable_scheduler_suggested_time_slots")) {
            suggestedTimeSlots.setOnClickListener {
                viewModel.onSuggestedTimeSlotsClicked()
                showSuggestionDialog()
            }
        } else {
            // With the flag off, no click listener is set, and the button is made unclickable and
            // unfocusable and recolored with the default letter tile color.
            suggestedTimeSlots.isClickable = false
            suggestedTimeSlots.isFocusable = false
            suggestedTimeSlots.setTextColor(ContextCompat.getColor(requireContext(), R.color.letter_tile_default_color))
        }
    }

    @VisibleForTesting
    fun showSuggestionDialog() {
        val existingDialog = parentFragmentManager.findFragmentByTag("SuggestionsDialogFragment")
        // The tag lookup stops repeated taps from stacking a second dialog while one is still
        // added.
        if (existingDialog == null || !existingDialog.isAdded) {
            SuggestionsDialogFragment.newInstance().show(parentFragmentManager, "SuggestionsDialogFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invitees, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModelOwner = context as AppCompatActivity
        // Scoping to the activity lets sibling fragments share one view model instance. The cast
        // above throws if the host is not an AppCompatActivity.
        viewModel = ViewModelProvider(viewModelOwner).get(VisualSchedulerViewModel::class.java)
        binding.setIsPhone(!CalendarUtils.isTablet(context))
        // viewModel must be assigned before these two calls, because both read the lateinit
        // property.
        setupViewModelObservers()
        toggleSuggestions()
    }

    companion object {
        @JvmStatic
        fun newInstance(): InviteesFragment {
            return InviteesFragment()
        }
    }
}
