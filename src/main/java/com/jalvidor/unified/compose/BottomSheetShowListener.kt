/*
 * When a bottom-sheet dialog is shown, this finds its sheet container by the design_bottom_sheet
 * id and sets the sheet's behavior state to expanded.
 */
package com.jalvidor.unified.compose

import android.content.DialogInterface
import android.widget.FrameLayout
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                }
    }
}
