/*
 * A variant of the external-display slide show activity that replaces the common controller with
 * its own button row and handles those buttons. Each navigation button asks SlideAPI to move the
 * show and adjusts the inherited mPageMoveCount offset, and the slide note text is then refreshed.
 * The TV-out button pauses or resumes drawing on the external surface.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.branovex6.R;

public class SecSlideShowExternalDisplayActivity extends SlideShowExternalDisplayActivity
{
	private LinearLayout mControllerLayout = null;
	private RelativeLayout mCommonControllerLayout = null;
	private ImageView mControllerFirst = null;
	private ImageView mControllerLast = null;
	private ImageView mControllerPrev = null;
	private ImageView mControllerNext = null;
	private ImageView mControllerTVOut = null;
	private ImageView mNoteOnOff = null; 
	
	@Override
	public void onClickController(View v)
	{
		// The TV-out button flips mbPauseTVOut, swaps its icon and passes the negated flag to
		// setConnected; only resuming also redraws all contents.
		if(v == mControllerTVOut)
		{
			if(mbPauseTVOut)
			{
				mbPauseTVOut = false;
				mControllerTVOut.setImageResource(R.drawable.slideshow_divice_control_tvpause);
				mSlideExternalImage.setConnected(!mbPauseTVOut);
				mSlideExternalImage.drawAllContents();
			}
			else
			{
				mbPauseTVOut = true;
				mControllerTVOut.setImageResource(R.drawable.slideshow_divice_control_tvresume);
				mSlideExternalImage.setConnected(!mbPauseTVOut);
			}
		}
		else if(v == mControllerPrev)
		{
			SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
			// The offset changes only when a move is possible, so on page 1 the previous button
			// leaves it alone.
			if(mPageNum > 1)
				mPageMoveCount--;
		}
		else if(v == mControllerNext)
		{
			SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
			if(mPageNum < mEvInterface.IGetConfig().nTotalPages)
				mPageMoveCount++;
		}
		else if(v == mControllerFirst)
		{
			SlideAPI.getInstance().playSlideShow(3, 1, -1, false);
			// First and last set the offset outright from the show range: start page 1 with
			// current page 4 gives -3, and end page 10 with current page 4 gives 6.
			if(mPageNum > 1)
				mPageMoveCount = mEvInterface.IGetSlideShowSetting().nStartPage - mEvInterface.IGetConfig().nCurPage;
		}
		else if(v == mControllerLast)
		{
			SlideAPI.getInstance().playSlideShow(4, 1, -1, false);
			if(mPageNum < mEvInterface.IGetConfig().nTotalPages)
				mPageMoveCount = mEvInterface.IGetSlideShowSetting().nEndpage - mEvInterface.IGetConfig().nCurPage;
		}
		// Runs after every controller button, TV out included.
		getSlideNoteString();
	}
	
	@Override
	@SuppressLint("NewApi") 
	public void onClickNote(View v)
	{
		// Toggles the note's visibility and its open/close background; the note text is reloaded
		// only when the note becomes visible.
		if(mNote.getVisibility() == View.VISIBLE)
		{
			mNote.setVisibility(View.GONE);
			mNoteOnOff.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_open_selector));
		}
		else
		{
			mNote.setVisibility(View.VISIBLE);
			mNoteOnOff.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_close_selector));

			getSlideNoteString();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mCommonControllerLayout = (RelativeLayout)findViewById(R.id.slide_show_controller);
		mControllerLayout =(LinearLayout)findViewById(R.id.sec_slide_show_controller);
		mControllerFirst = (ImageView)findViewById(R.id.sec_slide_show_controller_first);
		mControllerLast  = (ImageView)findViewById(R.id.sec_slide_show_controller_last);
		mControllerPrev  = (ImageView)findViewById(R.id.sec_slide_show_controller_previous);
		mControllerNext  = (ImageView)findViewById(R.id.sec_slide_show_controller_next);
		mControllerTVOut = (ImageView)findViewById(R.id.sec_slide_show_controller_tvout);
		mNoteOnOff = (ImageView)findViewById(R.id.sec_slide_show_note_close);
		
		// The device-specific controller row is shown and the common one hidden, so only one set
		// of buttons appears.
		mControllerLayout.setVisibility(View.VISIBLE);
		mCommonControllerLayout.setVisibility(View.GONE);
	}
}
