/*
 * Prints through the app's own print-range dialog, giving it the PrintHelper supplied at
 * construction. Only the DocumentFragment overload of doPrint does anything here. The Activity
 * overload and makePdf are empty, and isPossibleMakePdf reports false.
 */
package com.privenex.branovex6.print.others;

import android.app.Activity;
import android.widget.Toast;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintJop;

public class DefaultPrint implements OfficePrintJop {

	PrintHelper mPrintHelper;
	
	public DefaultPrint(PrintHelper printHelper)
	{
		mPrintHelper = printHelper;
	}
	@Override
	public Boolean isPossibleMakePdf() {
		return false;
	}

	@Override
	public void makePdf() {}

	@Override
	public void doPrint(Activity mAct) {}

	@Override
	public void doPrint(DocumentFragment fragment) {
		EvInterface ei = EvInterface.getInterface();
		// A Word editor fragment in web mode (IsWebMode returns 1) gets a short toast with the
		// reflow-text message instead of the dialog, since a toast duration of 0 means
		// LENGTH_SHORT.
		if (fragment instanceof WordEditorFragment && ei.IsWebMode() == 1) {
			Toast.makeText( fragment.getActivity().getApplicationContext(), fragment.getActivity().getString(R.string.toastpopup_cannot_print_for_reflow_text ), 0 ).show();
		} else {
			// The document's extension type is passed so that the range dialog can match the
			// document being printed.
			fragment.onDialog(DialogViewType.POPUP_PRINT_RANGE, fragment.getDocInfo().getDocExtType(), mPrintHelper);
		}
	}

}
