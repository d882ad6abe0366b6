/*
 * Daemon thread that creates its own Looper, shows a non-cancelable progress dialog with the given
 * title and message resources, and then runs the loop until `stop`. `stop` dismisses the dialog,
 * sleeps 100 ms and quits the loop. It relies on `run` having already reached the point where
 * `mLoop` is set; otherwise `mLoop` is null and the quit throws.
 */
package com.privenex.office.baseframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.branovex6.common.DlgFactory;

public class EvInterfaceDlg extends Thread 
{
	Context			mContext;
	Looper			mLoop;
	ProgressDialog	mProgress;
	int				mTitleId;
	int				mMessageId;
	
	public EvInterfaceDlg(Context context, int titleId, int msgId)
	{
		super("EvInterfaceDlg");
		mContext = context;
		mTitleId = titleId;
		mMessageId = msgId;
		setDaemon(true);
	}

	public void run()
	{
		// The dialog is created on this thread, so the thread needs a Looper prepared first.
		Looper.prepare();
		
		mProgress = 
			DlgFactory.getInstance().createSimpleProgressDlg(mContext, mTitleId, mMessageId);
		
		mProgress = new ProgressDialog(mContext, PhAlertDialog.getAlertDialogTheme());
		mProgress.setTitle( mTitleId );
		mProgress.setMessage( mContext.getResources().getString( mMessageId) );
		mProgress.setCancelable(false);
		mProgress.show();
		
		// Set only after `show` returns; a `stop` that arrives before this line finds `mLoop`
		// null.
		mLoop = Looper.myLooper();
		
		Looper.loop();
	}
	
	static void stop(EvInterfaceDlg dlg)
	{
		if(dlg.mProgress != null)
			dlg.mProgress.dismiss();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			// nop
		}
		dlg.mLoop.quit();
	}
}
