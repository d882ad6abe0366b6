/*
 * Shows a bottom sheet that asks whether an edit applies to one event or to a series, and reports
 * the answer as CHOICE_THIS_ONLY or CHOICE_THIS_AND_FUTURE. Callers configure it through setters
 * after newInstance and before the view is built. onCreateView reads allInSeries and
 * editThisOnlyEnabled to pick the second label and to hide the first option. onViewCreated
 * attaches click handlers only when a choice listener is already set. A click notifies that
 * listener and dismisses the sheet, while cancelling the sheet notifies the cancel listener
 * instead.
 */
package app.recurrence

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.extensions.setupRootView
import app.ui.binding.EditEventTypeBottomSheetBinding
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditRecurrenceSheet : BottomSheetDialogFragment() {

    @VisibleForTesting
    private var choiceListener: ChoiceListener? = null
    @VisibleForTesting
    private var cancelListener: CancelListener? = null
    /**
     * Read only in onCreateView, so it must be set before the view is built; true selects the 'all
     * in series' label and false the 'this and future' label.
     */
    private var allInSeries: Boolean = false
    /**
     * When false, onCreateView hides the first option with GONE, leaving only the series option.
     */
    private var editThisOnlyEnabled: Boolean = true
    @VisibleForTesting
    private lateinit var editThisOnly: AWTextView
    @VisibleForTesting
    private lateinit var editThisAndFuture: AWTextView

    fun getChoiceListener(): ChoiceListener? {
        return choiceListener
    }

    fun getEditThisOnlyEnabled(): Boolean {
        return editThisOnlyEnabled
    }

    fun setAllInSeries(scope: Boolean) {
        allInSeries = scope
    }

    fun setEditThisOnlyEnabled(enabled: Boolean) {
        this.editThisOnlyEnabled = enabled
    }

    fun setCancelListener(cancelListener: CancelListener?) {
        this.cancelListener = cancelListener
    }

    fun setChoiceListener(choiceListener: ChoiceListener?) {
        this.choiceListener = choiceListener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled, not when a click handler calls dismiss(); a null
        // listener is skipped.
        cancelListener?.onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the sheet theme in onCreate so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = EditEventTypeBottomSheetBinding.inflate(inflater, container, false)

        // Assigns the lateinit views; their getters throw if called before onCreateView.
        setEditThisOnly(binding.editThisEvent)
        setEditThisAndFuture(binding.editAllOrThisAndFut)
        if (allInSeries) {
            getEditThisAndFuture().setText(R.string.edit_bottom_sheet_all_in_series)
        } else {
            getEditThisAndFuture().setText(R.string.edit_bottom_sheet_this_and_future_events_in_series)
        }
        if (!editThisOnlyEnabled) {
            getEditThisOnly().visibility = View.GONE
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // expand the sheet
        val bottomSheet: View? = dialog?.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior: BottomSheetBehavior<View?> = BottomSheetBehavior.C0(it)
            behavior.G1(ViewGroup.LayoutParams.MATCH_PARENT)
            behavior.f(BottomSheetBehavior.STATE_EXPANDED)
            behavior.L1(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is checked once here, so a listener set after view creation gets no click
        // handlers and taps do nothing.
        if (choiceListener != null) {
            getEditThisOnly().setOnClickListener { view -> onThisOnlyClick(view) }
            getEditThisAndFuture().setOnClickListener { view -> onThisAndFutureClick(view) }
        }
        view.setupRootView()
    }

    private fun onThisOnlyClick(view: View) {
        // Reports 0 to the listener, then closes the sheet.
        choiceListener!!.onChoiceSelected(CHOICE_THIS_ONLY)
        dismiss()
    }

    private fun onThisAndFutureClick(view: View) {
        choiceListener!!.onChoiceSelected(CHOICE_THIS_AND_FUTURE)
        dismiss()
    }

    /**
     * Interface which client need to implement to get click notification.
     */
    interface ChoiceListener {
        /**
         * Interface method to get choice for option 'This event' or 'This and future events'
         *
         * @param choice 0 for 'This event' and 1 for 'This and future events'
         */
        fun onChoiceSelected(choice: Int)
    }

    interface CancelListener {
        fun onCancel()
    }

    fun setEditThisAndFuture(editThisAndFuture: AWTextView) {
        this.editThisAndFuture = editThisAndFuture
    }

    fun setEditThisOnly(editThisOnly: AWTextView) {
        this.editThisOnly = editThisOnly
    }

    fun getAllInSeries(): Boolean {
        return allInSeries
    }

    fun getCancelListener(): CancelListener? {
        return cancelListener
    }

    fun getEditThisAndFuture(): AWTextView {
        return editThisAndFuture
    }

    fun getEditThisOnly(): AWTextView {
        return editThisOnly
    }

    companion object {
        /**
         * Values sent to onChoiceSelected, matching the 0 and 1 in ChoiceListener's documentation.
         */
        const val CHOICE_THIS_ONLY: Int = 0
        const val CHOICE_THIS_AND_FUTURE: Int = 1

        @JvmStatic
        fun newInstance(): EditRecurrenceSheet {
            return EditRecurrenceSheet()
        }

    }
}
