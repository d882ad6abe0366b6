/*
 * Hands the open document to a separate print app or, when that package is not installed, opens
 * the in-app download screen for it. The app is started by an explicit intent that carries the
 * file path under key_filename. A handoff happens only for a document whose open type is 0 and
 * which the editor reports as unmodified. Any other case shows activity dialog 28 instead.
 */
package com.privenex.branovex6.print.others;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PolarisPrintDownloadActivity;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.print.OfficePrintJop;
import com.privenex.util.Utils;

public class PolarisPrint implements OfficePrintJop {

	private PhSurfaceView mView = null;
	private String mstrOpenFilePath = null;
	
	public PolarisPrint(PhSurfaceView mView, String mstrOpenFilePath)
	{
		this.mView = mView;
		this.mstrOpenFilePath = mstrOpenFilePath;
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
		// Both tests must pass, because only the path of the stored file is handed on and not the
		// editor's in-memory content.
		if(fragment.getDocInfo().getOpenType() == 0 && ei.IDocumentModified_Editor() == false)
		{
			// The installed check decides between launching the print app directly and sending the
			// user to the download activity.
			if( Utils.isInstalled( fragment.getActivity(), "com.privenex.polarisprint2" ) )
			{
				Intent nPrintIntent = new Intent();
				nPrintIntent.setAction( "com.privenex.polarisprint2.PRINTVIEW" );
				// setClassName names the launcher activity inside that package, so the action
				// string alone does not choose the receiver.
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
		else
			fragment.getActivity().showDialog(28);
		
	}

	
	
}
