/*
 * Shows suggested time slots in a dialog that shares the host activity's VisualSchedulerViewModel,
 * so list picks and confirm or cancel actions land in activity-scoped state. Creation picks a
 * framed tablet style or a full-screen phone style. View setup inflates the data-bound layout,
 * wires the callback, builds the list, sets up the toolbar on phones, then starts observing UI
 * state and the slot list. User actions arrive through SuggestionsTimeSlotsCallback or the options
 * menu and go to the view model, and confirm or cancel also dismiss the dialog, which then
 * notifies the activity.
 */
package com.jalvidor.calendar.visualscheduler.suggestiontimeslots

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvidor.common.fragment.LockSafeDialogFragment
import com.jalvidor.common.ui.EmptyStateView
import com.jalvidor.email.R
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.visualscheduler.VisualSchedulerViewModel
import com.jalvidor.unified.utilsmvvm.AppExecutors
import com.jalvidor.databinding.FragmentSuggestionsBinding
import com.jalvidor.di.ObjectGraphController
import util.android.view.dimension.DimensionUtils

class SuggestionsDialogFragment : LockSafeDialogFragment(), SuggestionsTimeSlotsCallback {

    companion object {
        const val TAG = "SuggestionsDialogFragment"

        @JvmStatic
        fun newInstance() = SuggestionsDialogFragment()
    }

    @VisibleForTesting
    lateinit var viewModel: VisualSchedulerViewModel
    @VisibleForTesting
    lateinit var binding: FragmentSuggestionsBinding
    private lateinit var adapter: SuggestionTimeSlotsListAdapter
    /**
     * Resolved once when the fragment is constructed and handed to the list adapter.
     */
    private val appExecutors: AppExecutors = ObjectGraphController.getObjectGraph().appExecutors

    private fun initList() {
        // The adapter must exist before observeTimeSlotsListData runs, because its observer calls
        // submitList on this lateinit field.
        adapter = SuggestionTimeSlotsListAdapter(appExecutors, this)
        binding.root.findViewById<RecyclerView>(R.id.rvTimeSlotItems).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        binding.root.findViewById<RecyclerView>(R.id.rvTimeSlotItems).adapter = adapter

    }

    private fun observeTimeSlotsListData() {
        // Each emitted list replaces the adapter's contents.
        viewModel.getTimeSlotsLiveData().observe(this, Observer { list ->
            adapter.submitList(list)
        })
    }

    private fun observeUiLiveData() {
        viewModel.getUiLiveData().observe(this, Observer {
            binding.uiState = it
        })
    }

    private fun setActionBar() {
        val isTablet = CalendarUtils.isTablet(activity)
        // On tablets the dialog keeps its own frame and the activity's action bar is left
        // unchanged. On phones the binding's toolbar becomes the activity's support action bar.
        if(!isTablet) {
            val actionBar = activity as AppCompatActivity
            actionBar.setSupportActionBar(binding.toolbar as Toolbar)
            actionBar.supportActionBar?.let {
                setMenuVisibility(true)
                it.setHomeButtonEnabled(true)
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeAsUpIndicator(R.drawable.ic_back)
                // Elevation is set only while a context is attached; 4dp is converted to pixels
                // for the current density.
                context?.let { context ->
                    it.setElevation(DimensionUtils.dpToPx(context, 4f))
                }
                it.title = getString(R.string.fragment_invitees_view_time_slots)
            }
        }
    }

    private fun setEmptyView() {
        binding.root.findViewById<EmptyStateView>(R.id.esvEmptyState).setEmptyState(R.string.vs_time_slots_no_results,
                R.string.vs_time_slots_no_results_msg, R.drawable.ic_table)
    }

    override fun handleOnCreate(savedInstanceState: Bundle?) {
        super.handleOnCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val isTablet = CalendarUtils.isTablet(activity)
        // The style is chosen here because it has to be in place before the dialog is built.
        if(isTablet) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.tabletDialogCustomStyle)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        }
    }

    override fun onShowMoreClicked() {
        viewModel.onShowMore()
    }

    override fun onCancelBtnClicked() {
        viewModel.onCancel()
        dismiss()
    }

    override fun onTimeSlotChanged() {
        viewModel.onTimeSlotChanged()
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host activity is notified when the dialog goes away
        val listener = activity as DialogInterface.OnDismissListener
        listener.onDismiss(dialog)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Stays true for the confirm and home items; any other item takes its result from the
        // superclass.
        var consumed = true
        when(id) {
            R.id.check -> {
                // The check item confirms the current selection, and the home arrow follows the
                // same path as the cancel button.
                onTimeSlotChanged()
            }
            android.R.id.home ->{
                onCancelBtnClicked()
            }
            else -> {
                consumed = super.onOptionsItemSelected(item)
            }
        }
        return consumed
    }

    override fun handleOnCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping to the activity returns the same view model instance the activity holds. It is
        // set before the binding and before handleOnViewCreated, whose observers read it.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(VisualSchedulerViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_suggestions, container, false)
        return binding.root

    }

    override fun handleOnViewCreated(view: View?, state: Bundle?) {
        super.handleOnViewCreated(view, state)
        // Lets the layout's bound click handlers call back into this fragment.
        binding.callback = this
        initList()
        setActionBar()
        observeUiLiveData()
        observeTimeSlotsListData()
        setEmptyView()

    }

    /**
     * Selecting a slot only updates the view model. The dialog stays open until the user confirms
     * or cancels.
     */
    override fun onItemClicked(item: SuggestedTimeSlot) {
        viewModel.onItemSelected(item)
    }
}
