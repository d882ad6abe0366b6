/*
 * Shows a list of suggested time slots and lets the user pick one, cancel, or ask for more, all
 * backed by a VisualSchedulerViewModel scoped to the host activity. onCreateViewCompat must run
 * first: it assigns viewModel and binding, which every later step reads. onViewCreatedCompat then
 * builds the list adapter, styles the toolbar and starts two observers. suggestedTimeSlots feeds
 * the adapter, and slotPicker swaps the ui model bound to the layout. Slot clicks and menu items
 * write back into the view model, and the menu items and the done and cancel hooks end with
 * dismiss, whose result the host activity also receives.
 */
package app.suggestions

import analytics.fragment.GatedFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import annotations.Keep
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.applyVerticalPadding
import app.mvvm.AppExecutors
import app.ui.util.dpToPx
import availability.VisualSchedulerViewModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R
import app.ui.binding.FragmentSuggestionsBinding

/**
 * Dialog fragment that shows suggested time slots and lets the user pick one.
 *
 * It is shown full screen on phones and as a dialog on tablets.
 */
class SuggestionsDialogFragment : GatedFragment(), SuggestionsListener
{
    // Taken from the app component when the fragment is constructed and handed to the list adapter
    // in setupRecycler.
    private val appExecutors: AppExecutors = AppComponent.get().appExecutors
    // Lateinits
    @Keep
    lateinit var viewModel: VisualSchedulerViewModel
    // Inflated in onCreateViewCompat; like the other lateinits, reading it earlier throws
    // UninitializedPropertyAccessException.
    @Keep
    lateinit var binding: FragmentSuggestionsBinding
    @Keep
    lateinit var adapter: SuggestionTimeSlotsListAdapter

    // Refreshes the selected slot in the shared view model before closing, so the choice stays
    // there after this dialog is gone.
    override fun onDone() {
        viewModel.refreshSelectedTimeSlot()
        dismiss()
    }

    @Keep
    fun setupRecycler() = with(viewModel) {
        adapter = SuggestionTimeSlotsListAdapter(appExecutors, this@SuggestionsDialogFragment)

        // Vertical, non-reversed list; the adapter is attached after the layout manager is set.
        with(binding.suggestionsContent) {
            timeSlotItems.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            timeSlotItems.adapter = adapter
        }
    }

    private fun observeTimeSlots() = with(viewModel) {
        // The observer is tied to the fragment's own lifecycle, and each emitted list replaces the
        // adapter's contents.
        suggestedTimeSlots.observe(this@SuggestionsDialogFragment, Observer {
            submitTimeSlots(it)
        })
    }

    private fun observeSelection() = with(viewModel) {
        slotPicker.observe(this@SuggestionsDialogFragment, Observer {
            bindUiModel(it)
        })
    }

    /**
     * Colors the toolbar and status bar and, outside the tablet layout, sets the toolbar up as the action bar.
     */
    private fun updateToolbar() {
        // Color the toolbar and the status bar
        val toolBarColor = viewModel.accountTypeHint

        // A null color hint skips tinting entirely; otherwise the status bar color is derived from
        // the toolbar color.
        toolBarColor?.let {
            val color = it
            binding.toolbar?.toolBar?.setBackgroundColor(color)
            val statusBarColor = CalendarUtils.getStatusBarColor(color)

            dialog?.window?.statusBarColor = statusBarColor
        }

        // Tablets show the dialog without an action bar, so only the phone layout makes the
        // toolbar the support action bar with a back arrow and title.
        if (!CalendarUtils.isTabletLayout(activity)) {
            val activity = activity as AppCompatActivity

            activity.setSupportActionBar(binding.toolbar?.toolBar)
            activity.supportActionBar?.let {
                setMenuVisibility(true)

                with(it) {
                    setHomeButtonEnabled(true)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)

                    // Elevation is converted from 4dp to pixels and skipped when the fragment has
                    // no context.
                    context?.let { context ->
                        elevation = context.dpToPx(4.0f)
                    }

                    setTitle(getString(R.string.fragment_invitees_view_time_slots))
                }
            }
        }
    }

    @Keep
    fun showEmptyState() {
        with(binding.suggestionsContent.emptyStateView) {
            configure(R.string.vs_time_slots_no_results,
                R.string.vs_time_slots_no_results_msg,
                R.drawable.ic_table)
        }
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)
        setHasOptionsMenu(true)

        // setStyle only takes effect before the dialog is created, which is why it is chosen here
        // rather than when the view is built.
        if (CalendarUtils.isTabletLayout(activity)) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.tabletDialogCustomStyle)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        }
    }

    // Asks the view model for more slots; new results arrive through the suggestedTimeSlots
    // observer.
    override fun onReset() {
        viewModel.loadMoreTimeSlots()
    }

    // Clears the suggestions in the view model, unlike onDone, which keeps them and refreshes the
    // selection.
    override fun onCancel() {
        viewModel.clearSuggestedTimeSlots()
        dismiss()
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws if the host is not an AppCompatActivity, and scoping the view model to
        // it shares state with the rest of that activity.
        val lifecycleOwner = context as AppCompatActivity

        viewModel = ViewModelProvider(lifecycleOwner).get(VisualSchedulerViewModel::class.java)
        binding = DataBindingUtil.inflate<FragmentSuggestionsBinding>(inflater,
                R.layout.fragment_suggestions,
                container,
                false)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // After the base dismissal the event goes to the host activity, which must implement
        // DialogInterface.OnDismissListener or the cast throws.
        super.onDismiss(dialog)
        (activity as DialogInterface.OnDismissListener).onDismiss(dialog);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Both the up arrow and the check item reset the initialized flag before leaving.
                viewModel.setTimeSlotsInitialized(false)
                onCancel()
                true
            }
            R.id.check -> {
                viewModel.setTimeSlotsInitialized(false)
                onDone()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Only records the choice; the updated ui model comes back through slotPicker into
    // bindUiModel.
    override fun onTimeSlotClicked(item: SuggestedTimeSlotUIModel) {
        viewModel.selectTimeSlot(item)
    }

    override fun onViewCreatedCompat(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(itemView, savedInstanceState)

        // The layout's viewModel variable receives the fragment itself, so layout handlers call
        // these listener methods.
        binding.viewModel = this
        setupRecycler()

        updateToolbar()
        observeSelection()
        observeTimeSlots()

        showEmptyState()
        // Apply edge-to-edge padding to the toolbar and the scroll view
        binding.toolbar?.toolBar?.apply { applyPaddingForEdgeToEdge() }
        // The toolbar and scroll view are nullable in the binding, so each padding step is skipped
        // when that view is absent.
        binding.suggestionsScroll?.let { it.applyVerticalPadding() }
    }

    private fun submitTimeSlots(list: List<SuggestedTimeSlotUIModel>) {
        adapter.submitList(list)
    }

    private fun bindUiModel(uiModel: SuggestionsDialogUiModel) {
        // Each slotPicker emission replaces the whole bound ui model instead of updating fields in
        // place.
        binding.itemHandler = uiModel
    }

    companion object {
        /**
         * The fragment tag.
         */
        const val TAG = "SuggestionsDialogFragment"


        /**
         * Creates a new instance of this fragment.
         */
        @JvmStatic
        fun newInstance(): SuggestionsDialogFragment {
            // No arguments are attached; all data comes from the activity-scoped view model.
            return SuggestionsDialogFragment()
        }
    }
}
