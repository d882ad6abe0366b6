/*
 * Extends the list activity so that each instance registers a receiver for the
 * com.privenex.branovex7.CLOSE action in onCreate, tagged with the INTCMD extra, and unregisters
 * it in onDestroy. Locale and orientation changes are passed to the title bar when one has been
 * assigned.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.document.extension.actionbar.BaseActionbar;
import com.privenex.document.extension.actionbar.PhViewActionBar;

public class BaseViewListActivity extends BaseListActivity{
	
	private CloseInstanceReceiver mCloseReceiver;
	public BaseActionbar mActionTitleBar;
	public PhViewActionBar mActionBar;
    public int mInternalCmdType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent Intent = getIntent();
        // This is -1 when the launching intent has no INTCMD extra, and the receiver is given the
        // same value.
        mInternalCmdType = Intent.getIntExtra("INTCMD", -1);
        
		mCloseReceiver = new CloseInstanceReceiver();
		mCloseReceiver.setInternalCmdType(mInternalCmdType);
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.privenex.branovex7.CLOSE");
    	registerReceiver(mCloseReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		if(mCloseReceiver != null) {
			unregisterReceiver(mCloseReceiver);
			mCloseReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLocaleChanged(int localeType) {
		if(mActionTitleBar != null)
			mActionTitleBar.onLocaleChanged();
	}
	
	@Override
	public void onOrientationChanged(int orientationType){
		// With no title bar this returns before super.onOrientationChanged, so the base class does
		// not see the change either.
		if(mActionTitleBar == null) {
			return;
		}
		mActionTitleBar.changeActionTitleBarHeight();
		
		// Portrait shows the title bar again after resizing it, while landscape only resizes it.
		if(orientationType == Configuration.ORIENTATION_PORTRAIT){
			mActionTitleBar.show();
		}
		super.onOrientationChanged(orientationType);
	}
}
