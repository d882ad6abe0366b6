/*
 * Slide animation add screen that keeps the inherited layer setup and adds a flag and two helpers
 * that hide the slide image views or show the slide image again.
 */
package com.privenex.document.slide;

import android.view.View;

public class SecSlideAnimationAddActivity extends SlideAnimationAddActivity {

	private boolean mSlideImageGone = false;
	
	@Override
	public void InitLayer()
	{
		super.InitLayer();
	}

	private void turnOffSlideShow()
	{
		mSlideImageGone = true;
        mSlideImage.setVisibility( View.GONE );
        mSlideGLImage.setVisibility( View.GONE );
	}

	private void turnOnSlideShow()
	{
		mSlideImageGone = false;
        mSlideImage.setVisibility( View.VISIBLE );
	}
}
