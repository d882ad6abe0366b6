/*
 * Shows superscript and subscript toggle buttons and sends the chosen script style for sheet text.
 * A tap closes the drop-down and sends a bundle with "on" set to the inverse of the tapped view's
 * selected state and "script-style" set to "super" or "sub". updateDropDownState reads
 * "script-style" from mListener.getProperties and marks the matching toggle as selected. Both that
 * method and onClick rely on doLayoutDropDown having created the two toggles.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdSheetFontScript extends RibbonDropDown implements View.OnClickListener
{
	private RibbonToggleButton mTbSuperscript;
	private RibbonToggleButton mTbSubscript;
	
	public static DdSheetFontScript createInstance(RibbonControlStyle _eStyle) { return new DdSheetFontScript(_eStyle); }

	public DdSheetFontScript() { super(); }
	public DdSheetFontScript(RibbonControlStyle eStyle) { super(eStyle); }
	
	@Override
	public int initDropDownWidth() { return 280; }

	/**
	 * Always BAR, unlike the edit-data drop-down, which checks mIsRibbonBar.
	 */
	@Override
	public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.BAR; }

	@Override
	public int initTextResource() { return R.string.ribbon_font_script; }
	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_superscript; }

	@Override
	public String initCommand() { return CommandClassNames.sheetFontScriptCommandName; }

	@Override
	public void doLayoutDropDown(RibbonPanelBox _panel)
	{
		mTbSuperscript = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbSuperscript.setTextResource(R.string.ribbon_font_super_script);
		mTbSuperscript.setIconResource(R.drawable.ribbon_big_ico_superscript);
		mTbSuperscript.setOnClickListener(this);
		mTbSuperscript.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mTbSuperscript);
		
		mTbSubscript = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbSubscript.setTextResource(R.string.ribbon_font_sub_script);
		mTbSubscript.setIconResource(R.drawable.ribbon_big_ico_subscript);
		mTbSubscript.setOnClickListener(this);
		mTbSubscript.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mTbSubscript);
	}
	
	@Override
	public void onClick(View _v)
	{
		// The drop-down is dismissed before the command is built, for any clicked view, including
		// one that matches neither toggle.
		dismissDropDown(initDropDownTag());
		Bundle bUndoRedo = new Bundle();
		// "on" inverts the current selection: tapping an already selected superscript toggle sends
		// on=false, and tapping an unselected one sends on=true.
		bUndoRedo.putBoolean("on", !_v.isSelected());
		
		if (mTbSuperscript.getView() == _v)
		{
			bUndoRedo.putString("script-style", "super");			
			mListener.onCommand(mCommand, bUndoRedo);
		}
		else if (mTbSubscript.getView() == _v)
		{
			bUndoRedo.putString("script-style", "sub");
			mListener.onCommand(mCommand, bUndoRedo);
		}
	}
	
	@Override
	public void onPanelControlClick(View _parent)
	{
		createDropDown(_parent);
	}
	
	@Override
	public void onRibbonControlClick(View _parent)
	{
		createDropDown(_parent);
	}
	
	@Override
	public void updateDropDownState()
	{
		// The base refresh runs before the toggles are set from the current properties.
		super.updateDropDownState();
		
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;
		
		// A missing key yields "none", which matches no case and leaves both toggles as they were.
		String script_style = properties.getString("script-style" , "none");
		
		switch (script_style)
		{
			case "sub":
				mTbSubscript.getView().setSelected(true);
	            break;
	            
			case "super":
				mTbSuperscript.getView().setSelected(true);
	            break;
		}
	}
	
}
