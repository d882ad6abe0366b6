/*
 * Sheet editor touch handling layered on the editing gesture processor: a touch down first halts
 * any running flick in the sheet fragment, and a touch up records whether checkPopupShow accepted
 * the release point before the base class handles the event.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;

public class SheetViewGesture extends EvEditGestureProc
{
	/*
	 * Member Variable
	 */
	public SheetEditorFragment	mSheetFragment;
	/**
	 * Public result of the last touch up, overwritten on every release.
	 */
	public boolean 				isFlagTouched = false;

	/*
	 * Init Constructor
	 */
	public SheetViewGesture(DocumentFragment fragment, PhSurfaceView surfaceView)
	{
		super(fragment, surfaceView);
		
		// The fragment passed to the constructor must be a SheetEditorFragment or this cast
		// throws.
		mSheetFragment = (SheetEditorFragment)fragment;
	}
	
	@Override
	public boolean onTouchDown( MotionEvent event )
	{
		if (mSheetFragment.isFlicking())
			mSheetFragment.setFlick(false);
		
		return super.onTouchDown(event);
	}

	@Override
	public boolean onTouchUp( MotionEvent event )
	{
		// Coordinates are truncated to whole pixels before the popup check.
		isFlagTouched = mEvObjectProc.checkPopupShow((int)event.getX(), (int)event.getY());
		return	super.onTouchUp(event);
	}
}
