/*
 * Builds a drop-down of four paper-size toggles (letter, A3, A4, A5) and exchanges the size with
 * the host as one "type" string. doLayoutDropDown places the toggles in a single row.
 * updateDropDownState selects the toggle that matches the reported size, and onClick turns a
 * tapped toggle back into the same string and sends it with the control's command. Reading and
 * writing use the same four values, so a size sent from here selects the same toggle when the
 * state is next read. The layout must run before either of the other two methods, because both
 * read the toggle fields.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordPageSize extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * One toggle per size; they appear in the row in the order doLayoutDropDown creates them.
	 */
	private RibbonToggleButton mTbWordPageSizeLetter;
	private RibbonToggleButton mTbWordPageSizeA3;
	private RibbonToggleButton mTbWordPageSizeA4;
	private RibbonToggleButton mTbWordPageSizeA5;
	
	public DdWordPageSize()
	{
		super();
	}
	
	public DdWordPageSize(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
	}
	
	public static DdWordPageSize createInstance(RibbonControlStyle controlStyle)
	{
		return new DdWordPageSize(controlStyle);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox rpBox)
	{
		// A single row holds all four toggles. Each uses the same paper icon and differs only by
		// its text label.
		RibbonCompoundControls rcgOrientation = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rcgOrientation.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);
		
			mTbWordPageSizeLetter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
			mTbWordPageSizeLetter.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
			mTbWordPageSizeLetter.setTextResource(R.string.ribbon_word_page_size_letter);
			mTbWordPageSizeLetter.setOnClickListener(this);
			mTbWordPageSizeLetter.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageSizeLetter);

			mTbWordPageSizeA3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
			mTbWordPageSizeA3.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
			mTbWordPageSizeA3.setTextResource(R.string.ribbon_word_page_size_a3);
			mTbWordPageSizeA3.setOnClickListener(this);
			mTbWordPageSizeA3.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageSizeA3);

			mTbWordPageSizeA4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
			mTbWordPageSizeA4.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
			mTbWordPageSizeA4.setTextResource(R.string.ribbon_word_page_size_a4);
			mTbWordPageSizeA4.setOnClickListener(this);
			mTbWordPageSizeA4.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageSizeA4);

			mTbWordPageSizeA5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
			mTbWordPageSizeA5.setTextResource(R.string.ribbon_word_page_size_a5);
			mTbWordPageSizeA5.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
			mTbWordPageSizeA5.setOnClickListener(this);
			mTbWordPageSizeA5.createRibbonControl(mContext, (ViewGroup)rcgOrientation.getView(), null);
			rcgOrientation.addRibbonControl(mTbWordPageSizeA5);

		rpBox.addRibbonControl(rcgOrientation);
	}

	@Override
	public int initDropDownWidth()
	{
		// Fixed width passed to the ribbon framework, wide enough here for four labelled toggles.
		return 360;
	}
	
	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_pagescale;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_size;
	}
	
	@Override
	public String initCommand()
	{
		return CommandClassNames.wordPageSizeCommandName;
	}

	@Override
	public void onPanelControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Bar style on the ribbon bar and panel style elsewhere, chosen from the inherited
		// mIsRibbonBar.
		if( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}
	
	@Override
	public void updateDropDownState()
	{
		// The current size is read under this control's command name; with no properties, no
		// toggle changes.
		BaseBundle property = mListener.getProperties(mCommand);
		if(property == null)
			return;

		String type = property.getString("type");
		// Case labels are lower-case. For example, "a4" selects the A4 toggle, while "A4" or
		// "legal" matches no case and selects nothing.
		switch(type)
		{
		case "letter" :
			mTbWordPageSizeLetter.getView().setSelected(true);
			break;
		case "a3":
			mTbWordPageSizeA3.getView().setSelected(true);
			break;
		case "a4":
			mTbWordPageSizeA4.getView().setSelected(true);
			break;
		case "a5":
			mTbWordPageSizeA5.getView().setSelected(true);
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The drop-down closes before matching, so even an unmatched view closes it.
		dismissDropDown(initDropDownTag());
		
		Bundle data = new Bundle();
		
		// Checks run in creation order. For example, a tap on A3 fails the letter check, matches
		// the second one and sends type "a3".
		if( mTbWordPageSizeLetter.getView() == v )
		{
			data.putString("type", "letter");
		}
		else if( mTbWordPageSizeA3.getView() == v )
		{
			data.putString("type", "a3");
		}
		else if( mTbWordPageSizeA4.getView() == v )
		{
			data.putString("type", "a4");
		}
		else if( mTbWordPageSizeA5.getView() == v )
		{
			data.putString("type", "a5");
		}
		else
		{
			return;
		}
		
		// The Bundle carries only "type", under the command name from initCommand.
		mListener.onCommand(mCommand, data);
	}
}
