/*
 * A list screen that, in library mode, forwards its create, pause and resume callbacks to the
 * activity-event hook held by the SDK interface; start and stop only call the superclass.
 */
package com.privenex.porting;

import android.os.Bundle;

import com.privenex.sdk.InterfaceManager;

public class PLListActivity extends CustomListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook may be absent, so the null check lets the screen run without one; each forward
		// passes this activity after the superclass step has run.
		if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
			InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onCreate(this);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
			InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onPause(this);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (B2BConfig.isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
			InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onResume(this);
		}
	}
	
}
