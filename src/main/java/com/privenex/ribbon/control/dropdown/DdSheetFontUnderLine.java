/*
 * Offers single and double underline toggle buttons for sheet text and sends the choice as "on"
 * plus "type" through mListener.onCommand. In the drop-down, a tap closes it and inverts the
 * tapped toggle's selected state. onQATControlClick toggles underline without opening anything and
 * uses single when turning it on. updateDropDownState reads "on" and "type" from the listener's
 * properties and applies "on" to the toggle named by "type".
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

public class DdSheetFontUnderLine extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Both toggles are created in doLayoutDropDown and compared by view identity in onClick.
	 */
	private RibbonToggleButton mTbSingleLine;
	private RibbonToggleButton mTbDoubleLine;

	public static DdSheetFontUnderLine createInstance(RibbonControlStyle _eStyle){	return new DdSheetFontUnderLine(_eStyle);}
	public DdSheetFontUnderLine()	{	super();	}
	public DdSheetFontUnderLine(RibbonControlStyle eStyle)	{	super(eStyle);	}
	
	@Override
	public int initDropDownWidth() { return 280; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.BAR; }

	@Override
	public int initTextResource() { return R.string.ribbon_cell_underline; }
	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_underline; }

	@Override
	public String initCommand() { return CommandClassNames.sheetFontUnderlineCommandName; }

	@Override
	public void doLayoutDropDown(RibbonPanelBox _panel)
	{
		mTbSingleLine = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbSingleLine.setTextResource(R.string.ribbon_font_underline);
		mTbSingleLine.setIconResource(R.drawable.ribbon_big_ico_underline);
		mTbSingleLine.setOnClickListener(this);
		mTbSingleLine.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mTbSingleLine);
		
		mTbDoubleLine = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbDoubleLine.setTextResource(R.string.ribbon_font_underline_double);
		mTbDoubleLine.setIconResource(R.drawable.ribbon_big_ico_underline_double);
		mTbDoubleLine.setOnClickListener(this);
		mTbDoubleLine.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mTbDoubleLine);
	}
	
	@Override
	public void onClick(View _v)
	{
		dismissDropDown(initDropDownTag());
		Bundle bUndoRedo = new Bundle();
		// Same inversion as the script drop-down: a selected single toggle sends on=false, and an
		// unselected one sends on=true.
		bUndoRedo.putBoolean("on", !_v.isSelected());
		
		if(mTbSingleLine.getView() == _v)
		{
			bUndoRedo.putString("type", "single");
			mListener.onCommand(mCommand, bUndoRedo);
		}
		else if(mTbDoubleLine.getView() == _v)
		{
			bUndoRedo.putString("type", "double");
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
	public void onQATControlClick(View _view)
	{
		// The control view's own selected flag decides the result. When selected, only on=false is
		// sent, with no type; otherwise on=true is sent with type "single", so this path never
		// picks double.
		Bundle bUndoRedo = new Bundle();
		
		if(_view.isSelected() == true)
			bUndoRedo.putBoolean("on", false);
		else
		{
			bUndoRedo.putBoolean("on", true);
			bUndoRedo.putString("type", "single");
		}
		
		mListener.onCommand(mCommand, bUndoRedo);
	}
	
	@Override
	public void updateDropDownState()
	{
		super.updateDropDownState();
		
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;
		
		// The defaults are "on" false and "type" a single space, which matches neither case, so
		// nothing changes when the type is missing.
		boolean bOn = properties.getBoolean("on", false);
		String type = properties.getString("type" , " ");
				
		// Only the toggle named by type is set to bOn; the other keeps its previous selected
		// state. For example, on=true with type "double" selects the double toggle and leaves
		// single untouched.
		switch (type)
		{
			case "single":
				mTbSingleLine.getView().setSelected(bOn);
	            break;
	            
			case "double":
				mTbDoubleLine.getView().setSelected(bOn);
	            break;
		}
	}
	
}
