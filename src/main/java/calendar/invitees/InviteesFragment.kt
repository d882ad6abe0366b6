/*
 * Shows a meeting's invitees with their availability, the meeting time and a free or busy status
 * line, all read from a VisualSchedulerViewModel shared across the activity. The binding, adapter
 * and contact loaders are built lazily on first use. onViewCreated ties the adapter to the view
 * lifecycle, starts the observers, adds the account holder as an attendee for local accounts, then
 * settles whether the suggested time slots button shows, with uiMode 1 always hiding it.
 */
package calendar.invitees

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import app.suggestions.SuggestionsDialogFragment
import app.ui.binding.FragmentInviteesBinding
import availability.VisualSchedulerViewModel
import calendar.contact.ContactDataLoader
import calendar.contact.GetContactDataUseCase
import app.calendar3.CalendarTimeZones
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.email.R
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import v.k1_2

class InviteesFragment : Fragment(R.layout.fragment_invitees) {

    @delegate:k1_2
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Must first be read once the view exists, since requireView throws before that.
        DataBindingUtil.bind<FragmentInviteesBinding>(requireView())!!
    }

    /** Used to indicate which UX to be displayed for this fragment. */
    private var uiMode: Int = 0

    @delegate:k1_2
    val viewModel by lazy {
        // Scoped to the activity, so this fragment reads the same scheduler state as other
        // fragments of that activity.
        ViewModelProvider(requireActivity()).get<VisualSchedulerViewModel>()
    }

    private val calendarType by lazy {
        // Null when there is no activity or the intent lacks the extra, and the lazy value then
        // stays null.
        activity?.intent?.getStringExtra("key_calendar_type")
    }

    private val displayName by lazy {
        activity?.intent?.getStringExtra("key_calendar_display_name")
    }

    private val attendeeLoader by lazy {
        ContactDataLoader(requireContext(), LoaderManager.getInstance(this))
    }

    private val availabilityTracker by lazy {
        GetContactDataUseCase(attendeeLoader, viewModel.getAccountEmail())
    }

    private val adapter by lazy {
        InviteesRecyclerViewAdapter(
            requireContext().applicationContext,
            calendarType,
            displayName,
            availabilityTracker
        )
    }

    /**
     * Add self as default attendee.
     */
    @k1_2
    fun loadSelfAsAttendee() {
        if (CalendarTimeZones.isLocalAccountType(calendarType)) {
            // For local accounts the display name serves as both attendee name and email, marked
            // free, and the suggested time slots button is hidden.
            val selfAttendee = mapOf(
                CalendarEventModel.Attendee(displayName, displayName, 0, null, null, true, 0) to Availability.FREE
            )
            adapter.updateAttendees(selfAttendee)
            binding.suggestedTimeSlots.visibility = View.GONE
        } else {
            binding.suggestedTimeSlots.visibility = View.VISIBLE
        }
    }

    /**
     * Setups observers for live data corresponding to the fragment lifecycle.
     *
     * Checks and updates the current state of view with the values returned from ViewModel.
     */
    private fun setupObservers() {
        binding.rvInvitees.adapter = adapter
        viewModel.getAttendeeAvailability().observe(viewLifecycleOwner, Observer {
            // Null or empty lists are skipped, so the adapter keeps what it showed before, such as
            // the self attendee.
            if (!it.isNullOrEmpty()) {
                adapter.updateAttendees(it)
            }
        })

        viewModel.getTitle().observe(viewLifecycleOwner, Observer {
            binding.meetingTime.text = it
        })

        // Applies any busy count already held at once, before the observer delivers it.
        viewModel.getBusyCount().value?.let { showAvailability(it) }
        viewModel.getBusyCount().observe(viewLifecycleOwner, Observer {
            showAvailability(it)
        })
    }

    @k1_2
    fun showSuggestionsDialog() {
        val existingDialog = parentFragmentManager.findFragmentByTag("SuggestionsDialogFragment")
        // Repeated taps would otherwise stack a second suggestions dialog over the one already
        // added.
        if (existingDialog != null && existingDialog.isAdded) {
            return
        }

        SuggestionsDialogFragment.newInstance().show(parentFragmentManager, "SuggestionsDialogFragment")
    }

    /**
     * Binds listeners corresponding to the element of this fragment.
     */
    private fun bindListeners() {
        binding.suggestedTimeSlots.setOnClickListener {
            viewModel.initSuggestedTimeSlotsData()
            showSuggestionsDialog()
        }
    }

    /**
     * Changes the view state of the availability view of this fragment.
     */
    @k1_2
    fun showAvailability(busy: Int) {
        // A count of 0 gives the free text in the free color; a count of 3 formats the busy text
        // with 3 and uses the busy color.
        val (text, color) = if (busy == 0) {
            getString(R.string.fragment_invitees_view_free_availability) to R.color.visual_scheduler_invitees_free
        } else {
            getString(R.string.fragment_invitees_view_busy_availability, busy) to R.color.visual_scheduler_invitees_busy
        }

        binding.availabilityStatus.apply {
            this.text = text
            setTextColor(
                ContextCompat.getColor(requireContext(), color)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The drawer handle shows on phones only: the other copy of this fragment binds isPhone = !isTablet.
        binding.setDrawerOpen(CalendarUtils.isTablet(context))
        // The adapter observes the view lifecycle, so it is tied to this view rather than to the
        // fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(adapter)

        arguments?.let {
            uiMode = it.getInt("key_visual_scheduler_ui_mode", 0)
        }

        setupObservers()
        bindListeners()
        loadSelfAsAttendee()

        // Runs after loadSelfAsAttendee, which may have made the button visible, so uiMode 1 hides
        // it in every case.
        if (uiMode == 1) {
            binding.suggestedTimeSlots.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(uiMode: Int): InviteesFragment {
            val fragment = InviteesFragment()
            val args = Bundle().apply {
                // Fragment arguments are restored when the system recreates the fragment, where
                // onViewCreated reads the mode back with 0 as default.
                putInt("key_visual_scheduler_ui_mode", uiMode)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
