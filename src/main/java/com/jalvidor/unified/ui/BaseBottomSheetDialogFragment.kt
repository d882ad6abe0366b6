/*
 * Shows a layout chosen by a subclass in a bottom sheet dialog that opens fully expanded, and
 * reports an integer choice back through selectionListener. Subclasses supply the layout through
 * getLayoutResId and receive the built dialog in onDialogReady once the activity is created. They
 * call selectAndDismiss to deliver a choice and close the sheet.
 */
package com.jalvidor.unified.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvidor.unified.ui.ConversationListHost.IntCallback

/**
 * Base class for bottom sheet dialog classes
 */
abstract class BaseBottomSheetDialogFragment() : BottomSheetDialogFragment() {

    @VisibleForTesting
    var selectionListener: IntCallback? = null

    // Expands the bottom sheet once the dialog is shown
    private val onShowListener = DialogInterface.OnShowListener { dialog ->
        val bottomSheet = (dialog as BottomSheetDialog).findViewById(R.id.design_bottom_sheet) as FrameLayout?
        bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }

    abstract fun getLayoutResId(): Int

    abstract fun onDialogReady(dialog: Dialog)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Attached before the dialog is returned, so the expand step is in place for the first
        // show.
        dialog.setOnShowListener(onShowListener)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onDialogReady(requireDialog())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment places the returned view in the dialog
        // itself.
        val searchPanelView = inflater.inflate(getLayoutResId(), container, false)
        return searchPanelView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        selectionListener = null
    }

    protected fun selectAndDismiss(selection: Int) {
        // The listener gets the value before dismiss starts closing the sheet.
        selectionListener?.accept(selection)
        this.dismiss()
    }
}
