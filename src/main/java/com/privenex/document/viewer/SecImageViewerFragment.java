/*
 * Extends the image viewer fragment with the extended document function, gesture controller, print
 * helper and edit action bar, and reacts when the main layout changes bounds. onCreateBase binds
 * the EvBaseView from the layout to both mSurfaceView and mView before onCreateBaseExt runs, then
 * builds the helpers that take this fragment. The layout listener is registered in
 * onActivityCreated only after the superclass has run and only if the activity is not finishing.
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

public class SecImageViewerFragment extends ImageViewerFragment {
	
	public View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			if (v == mMainLinearLayout && mMainLinearLayout != null) {
				// Layout passes that leave all four bounds unchanged return early, so only a real
				// move or resize reaches the action bar.
				if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom){
					return;
				}

				// hideChild is called only when the action bar exists and isChildShowing reports
				// false.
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
		
		// mMainLinearLayout is used here without a null check, so it must be set by the
		// superclass's onActivityCreated.
		mMainLinearLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
	}
}
