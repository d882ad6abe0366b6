/*
 * Extends the RTF viewer fragment with the extended document function, gesture controller, print
 * helper and edit action bar, and reacts to bound changes of the main layout. onCreateBase binds
 * the EvBaseView to both mSurfaceView and mView before onCreateBaseExt, then builds the helpers
 * around this fragment. onActivityCreated registers the layout listener only after the superclass
 * has set up the views and only while the activity is not finishing.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex6.R;

public class SecRtfViewerFragment extends RtfViewerFragment {

	public View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			if (v == mMainLinearLayout && mMainLinearLayout != null) {
				// Passes with identical old and new bounds return early, so the action bar is
				// touched only on a real move or resize.
				if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom){
					return;
				}

				if( mActionBar != null ){
					if( !mActionBar.isChildShowing() ){
						mActionBar.hideChild();
					}
				}
			}
		}
	};
	
	@Override
	public void onCreateBase()
	{
		// EvBaseView //////////////////////////////////
		mSurfaceView = (EvBaseView)findViewById(R.id.EvBaseView);
		mView = (EvBaseView)mSurfaceView;
		onCreateBaseExt();
		mDocFunction = new SecDocViewExtFunction(this);
		mGestureCtrl = new SecGestureEditCtrl(this);
		mPrintHelper = new PrintHelper(this);
	}
	
	@Override
	public void onCreateExtension() {
		mActionBar = new SecPhEditActionBar(this, mDocInfo.getOpenPath());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if( isFinishing() ){
			return;
		}
		
		// mMainLinearLayout is not null-checked here, so the superclass setup must have assigned
		// it.
		mMainLinearLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
	}
}
