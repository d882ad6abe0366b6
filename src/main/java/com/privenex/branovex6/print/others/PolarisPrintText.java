/*
 * Prints from the plain-text editor by the same external handoff used for other documents. The
 * open file's path is passed under key_filename, or the download screen opens when the print
 * package is missing. Before any handoff, printing is refused when the editor holds unsaved
 * changes or is a new file with empty text. In that case activity dialog 28 is shown.
 */
package com.privenex.branovex6.print.others;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PolarisPrintDownloadActivity;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.branovex6.print.OfficePrintJop;
import com.privenex.util.Utils;

public class PolarisPrintText implements OfficePrintJop {

	private String mstrOpenFilePath = null;
	private EditCtrl m_EditText = null;
	
	public PolarisPrintText(EditCtrl m_EditText, String mstrOpenFilePath)
	{
		this.mstrOpenFilePath = mstrOpenFilePath;
		this.m_EditText = m_EditText;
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
		// bChanged gathers two blocking cases: pending edits, and a new file whose text is empty,
		// such as a just-created file with nothing typed.
		boolean bChanged = false;
		if( m_EditText.isChanged() )
			bChanged = true;
		
		if( m_EditText.isNewFile() && m_EditText.getText().toString().equals("") )
			bChanged = true;
		
		// The early return keeps both blocking cases away from the external app, which only
		// receives the path on disk.
		if( bChanged )
		{				
			fragment.getActivity().showDialog( 28 );
			return;
		}
		
		
		// The same explicit intent as for other documents, naming the launcher activity in the
		// print package.
		if( Utils.isInstalled( fragment.getActivity(), "com.privenex.polarisprint2" ) )
		{
			Intent nPrintIntent = new Intent();
			nPrintIntent.setAction( "com.privenex.polarisprint2.PRINTVIEW" );
			nPrintIntent.setClassName( "com.privenex.polarisprint2", "com.privenex.polarisprint2.OfficeLauncherActivity" );
			nPrintIntent.putExtra( "key_filename", mstrOpenFilePath );
			fragment.getActivity().startActivity(nPrintIntent);
		}
		else
		{
			Intent nPrintIntent = new Intent(fragment.getActivity(), PolarisPrintDownloadActivity.class);
			fragment.getActivity().startActivity( nPrintIntent );
		}
	}
	
	
	
}
