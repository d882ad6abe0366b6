/*
 * Slide transition screen that keeps the inherited layer setup and adds a flag and two helpers:
 * one hides the slide image views and the page number, the other shows the page number and slide
 * image again.
 */
package com.privenex.document.slide;

import android.view.View;

public class SecSlideTransitionActivity extends SlideTransitionActivity
{
	private boolean mSlideImageGone = false;
	@Override
	public void InitLayer()
	{
		super.InitLayer();
	}

    private void turnOffSlideShow() {
		
		mSlideImageGone = true;
        mSlideImage.setVisibility( View.GONE );
        mSlideGLImage.setVisibility( View.GONE );
        mPageNum.setVisibility( View.GONE );
    }

    private void turnOnSlideShow() {
    	
    	mSlideImageGone = false;
        mPageNum.setVisibility( View.VISIBLE );
        mSlideImage.setVisibility( View.VISIBLE );
    }
}
