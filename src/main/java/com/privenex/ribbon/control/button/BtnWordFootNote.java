/*
 * A ribbon button for the foot-note command, built the same way as BtnWordEndNote. Its onClick
 * hides the ribbon panel when mPanelStateChangeListener is set, then passes mCommand and an empty
 * Bundle to mListener. Unlike the view-fit buttons, it sends no type entry.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnWordFootNote extends RibbonButton implements View.OnClickListener{

	public BtnWordFootNote() {
	}

	public BtnWordFootNote(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static BtnWordFootNote createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnWordFootNote(ribbonControlStyle);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_foot_note;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_footnote;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordFootNoteCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v)
	{
		// Hiding comes first, so the hide request is issued before mListener sees the command.
		if( mPanelStateChangeListener != null )
		{
			mPanelStateChangeListener.hideRibbonPanel();
		}

		mListener.onCommand(mCommand, new Bundle());
	}
}
