/*
 * Shows a bottom sheet that offers two ways to edit a recurring event and reports the choice as an
 * integer code. The caller gets an instance from create(), sets allInSeries and the listeners, and
 * then shows it. onCreateView picks the label of the second option from allInSeries. onViewCreated
 * makes a tap call the selection listener and dismiss the sheet, while a user cancel goes to the
 * cancel listener.
 */
package com.jalvidor.common.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.email.R
import e.b.y0
import kotlin.jvm.JvmStatic

class EditEventBottomSheet: com.google.android.material.bottomsheet.BottomSheetDialogFragment() {

    @BindView(R.id.edit_this_event)
    lateinit var editThisOnly: AWTextView
    @BindView(R.id.edit_all_or_this_and_fut)
    lateinit var editThisAndFuture: AWTextView

    /**
     * Read only in onCreateView, so it must be set before the view is created; it changes only the
     * label, and that option still reports EDIT_THIS_AND_FUTURE.
     */
    var allInSeries: Boolean = false
    var selectionListener: EditTypeSelectedListener? = null
    var cancelListener: CancelListener? = null

    /**
     * Runs when the user cancels the sheet, such as by back press or a touch outside it; the
     * dismiss() after a selection does not come here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel()
    }

    fun  interface EditTypeSelectedListener {
        fun onEditTypeSelected(position: Int)
    }

    fun interface CancelListener {
        fun onCancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.edit_event_type_bottom_sheet, container, false)
        ButterKnife.bind(this, view)
        if (allInSeries) {
            editThisAndFuture.setText(R.string.edit_bottom_sheet_all_in_series)
        } else {
            editThisAndFuture.setText(R.string.edit_bottom_sheet_this_and_future_events_in_series)
        }
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are attached only if a selection listener exists at this point, so a
        // listener set later is never called.
        if (selectionListener != null) {
            editThisOnly.setOnClickListener {
                selectionListener!!.onEditTypeSelected(EDIT_THIS_ONLY)
                dismiss()
            }
            editThisAndFuture.setOnClickListener {
                selectionListener!!.onEditTypeSelected(EDIT_THIS_AND_FUTURE)
                dismiss()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @y0
        const val EDIT_THIS_ONLY: Int = 0
        @y0
        const val EDIT_THIS_AND_FUTURE: Int = 1

        @JvmStatic
        fun create(): EditEventBottomSheet {
            return EditEventBottomSheet()
        }
    }
}
