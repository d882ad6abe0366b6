/*
 * Lets the user pick one of four search periods and hands the choice to an AdvancedSearchViewModel
 * shared through the host activity. onDialogReady fetches that view model and registers this sheet
 * as the click listener on the four options. onClick forwards the chosen period and closes the
 * sheet, and onDestroyView detaches the listeners.
 */
package com.jalvidor.unified.ui.advancedsearch

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import advancedsearch.AdvancedSearchViewModel
import app.ui.binding.PeriodBottomSheetBinding
import com.jalvidor.email.R
import com.jalvidor.unified.ui.BaseBottomSheetDialogFragment

/**
 * Bottom sheet for choosing the period of an advanced search.
 */
class AdvancedSearchPeriodBottomSheet : BaseBottomSheetDialogFragment(), View.OnClickListener {

    override val layoutResId get() = R.layout.search_period_bottom_sheet

    /**
     * Bound lazily from requireView, so it must not be read before the view exists; the
     * unsynchronized lazy assumes it is only touched from the main thread.
     */
    val binding: PeriodBottomSheetBinding by lazy(LazyThreadSafetyMode.NONE) {
        PeriodBottomSheetBinding.bind(requireView())
    }

    lateinit var viewModel: AdvancedSearchViewModel

    override fun onDialogReady(dialog: Dialog) {
        // Scoped to the activity, so anything else that obtains the view model from the same
        // activity gets this instance and sees the period set here.
        viewModel = ViewModelProvider(context as AppCompatActivity).get(AdvancedSearchViewModel::class.java)

        binding.alltime.setOnClickListener(this)
        binding.past7days.setOnClickListener(this)
        binding.past14days.setOnClickListener(this)
        binding.past30days.setOnClickListener(this)

    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.all_time -> viewModel.setDatePeriod(AdvancedSearchPeriod.ALL_TIME)
            R.id.past_7_days -> viewModel.setDatePeriod(AdvancedSearchPeriod.PAST_7_DAYS)
            R.id.past_14_days -> viewModel.setDatePeriod(AdvancedSearchPeriod.PAST_14_DAYS)
            R.id.past_30_days -> viewModel.setDatePeriod(AdvancedSearchPeriod.PAST_30_DAYS)
        }
        // Runs after every click, including one whose id matches no period, so the sheet always
        // closes.
        dismiss()

    }

    /**
     * Listeners are cleared before the superclass tears the view down, so the views stop referring
     * to this fragment.
     */
    override fun onDestroyView() {
        binding.alltime.setOnClickListener(null)
        binding.past7days.setOnClickListener(null)
        binding.past14days.setOnClickListener(null)
        binding.past30days.setOnClickListener(null)

        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() = AdvancedSearchPeriodBottomSheet()

        val TAG: String? = AdvancedSearchPeriodBottomSheet::class.simpleName

    }
}
