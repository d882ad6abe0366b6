/*
 * Shows a drop-down with a button that hands off to a separate chart data editing command, and a
 * switch for the show-hidden-cell-data option. The switch state travels in both directions under
 * the key "sheet-chart-show-hidden-cell-data". updateDropDownState reads it from
 * mListener.getProperties and sets the switch, while onClick and onCheckedChanged send the new
 * value through mListener.onCommand with mCommand. doLayoutDropDown must run first, because the
 * handlers and updateDropDownState use the fields it fills. Panel clicks and ribbon clicks both
 * open the drop-down with createDropDown.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdSheetChartEditData extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private RibbonButton mBtnSheetChartEditDataSelectData;
	private RibbonSwitch mSwSheetChartEditDataShowHiddenCellData;
	
	public static DdSheetChartEditData createInstance(RibbonControlStyle _eStyle) { return new DdSheetChartEditData(_eStyle); } 
	public DdSheetChartEditData() { super(); }
	public DdSheetChartEditData(RibbonControlStyle eStyle) { super(eStyle); }
	
	@Override
	public int initDropDownWidth() { return 280; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() 
	{ 
		// The style depends on mIsRibbonBar: BAR when it is true, PANEL otherwise.
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() { return R.string.ribbon_chart_edit_data; }
	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_data_edit; }

	@Override
	public String initCommand() { return CommandClassNames.sheetChartEditCommandName; }

	@Override
	public void doLayoutDropDown(RibbonPanelBox _panel)
	{
		// The select-data button is a text-only PANEL button; its click is handled in onClick.
		mBtnSheetChartEditDataSelectData = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnSheetChartEditDataSelectData.setTextResource(R.string.ribbon_sheet_chart_edit_data_select_data);
		mBtnSheetChartEditDataSelectData.setOnClickListener(this);
		mBtnSheetChartEditDataSelectData.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mBtnSheetChartEditDataSelectData);
		
		mSwSheetChartEditDataShowHiddenCellData = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwSheetChartEditDataShowHiddenCellData.setTextResource(R.string.ribbon_sheet_chart_edit_data_show_hidden_cell_data);
		// The switch gets both a click listener and a checked-change listener. onCheckedChanged
		// reacts only while the button reports isPressed, so a setChecked call from
		// updateDropDownState made without a press sends no command.
		mSwSheetChartEditDataShowHiddenCellData.setOnClickListener(this);
		mSwSheetChartEditDataShowHiddenCellData.setOnCheckedChangedListener(this);
		mSwSheetChartEditDataShowHiddenCellData.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		_panel.addRibbonControl(mSwSheetChartEditDataShowHiddenCellData);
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
		// Current properties come from the listener for this command; a null result leaves the
		// switch as it is.
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;
		
		// A missing key defaults to false, so the switch then shows as off.
		boolean bChecked = properties.getBoolean("sheet-chart-show-hidden-cell-data", false);
		mSwSheetChartEditDataShowHiddenCellData.setChecked(bChecked);
	}

	@Override
	public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked)
	{
		// The isPressed guard ignores checked changes that were not caused by a user press.
		if(_buttonView.isPressed())
		{
			// The switch view's selected flag is kept in step with the checked value, because
			// onClick reads isSelected to decide the next state.
			mSwSheetChartEditDataShowHiddenCellData.getView().setSelected(_isChecked);
			Bundle bUndoRedo = new Bundle();
			bUndoRedo.putBoolean("sheet-chart-show-hidden-cell-data", _isChecked);
			
			mListener.onCommand(mCommand, bUndoRedo);
		}
	}
	
	@Override
	public void onClick(View _v)
	{
		Bundle bUndoRedo = new Bundle();
		// Tapping the switch flips it based on the view's selected flag rather than isChecked: a
		// selected view becomes unchecked and an unselected one becomes checked. The resulting
		// isChecked value is then sent.
		if( _v == mSwSheetChartEditDataShowHiddenCellData.getView())
		{
			mSwSheetChartEditDataShowHiddenCellData.setChecked((mSwSheetChartEditDataShowHiddenCellData.getView().isSelected())?false:true);
		
			bUndoRedo.putBoolean("sheet-chart-show-hidden-cell-data", mSwSheetChartEditDataShowHiddenCellData.isChecked());
			mListener.onCommand(mCommand, bUndoRedo);
		}
		else if(_v == mBtnSheetChartEditDataSelectData.getView())
		{
			// Select data closes this drop-down first, then issues the separate UI chart edit
			// command with an empty bundle instead of mCommand.
			dismissDropDown(initDropDownTag());
			mListener.onCommand(CommandClassNames.uiSheetChartEditCommandName, new Bundle());
		}
	}
}
