/*
 * Line-spacing drop-down with three fixed multiple spacings and a nested options drop-down.
 * doLayoutDropDown creates the three toggle buttons, which updateDropDownState and onClick then
 * rely on. On opening, the spacing in the listener's properties selects the matching toggle.
 * Tapping a toggle sends that multiple with type "multiple" and closes the drop-down.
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

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class DdParaSpace extends RibbonDropDown implements View.OnClickListener {
	
	private RibbonToggleButton mTbParaSpaceMultipleOne			= null;
	private RibbonToggleButton mTbParaSpaceMultipleOneAndHalf	= null;
	private RibbonToggleButton mTbParaSpaceMultipleTwo			= null;
	
	public DdParaSpace() {
		super();
	}
	
	public DdParaSpace(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static DdParaSpace createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdParaSpace(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.paraLineSpaceCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_line_paragraph_space;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_linespacing;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	/**
	 * Ribbon and panel clicks only open the drop-down; values are sent from onClick.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void updateDropDownState() {
		// With no properties for the command, every toggle is left as it is.
		BaseBundle args = mListener.getProperties(mCommand);
		if (args == null)
			return;
		
		String type = args.getString("type", "");
		// Only the "multiple" type, compared ignoring case, selects a toggle.
		if (type.equalsIgnoreCase("multiple")) {
			double d = args.getDouble("double-value", 1);
			// The multiple is scaled by 10 and truncated. 1.5 gives 15 and selects the
			// one-and-a-half toggle, 1.25 gives 12 and selects none, and a missing value defaults
			// to 1, giving 10.
			int val = (int) (d * 10);
			if (val == 10)
				mTbParaSpaceMultipleOne.getView().setSelected(true);
			else if (val == 15)
				mTbParaSpaceMultipleOneAndHalf.getView().setSelected(true);
			else if (val == 20)
				mTbParaSpaceMultipleTwo.getView().setSelected(true);
		}
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		// paragraph space level multiple 1
		mTbParaSpaceMultipleOne = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbParaSpaceMultipleOne.setTextResource(R.string.ribbon_paragraph_space_multiple_one);
		mTbParaSpaceMultipleOne.setOnClickListener(this);
		mTbParaSpaceMultipleOne.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbParaSpaceMultipleOne);
		
		// paragraph space level multiple 1.5
		mTbParaSpaceMultipleOneAndHalf = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbParaSpaceMultipleOneAndHalf.setTextResource(R.string.ribbon_paragraph_space_multiple_one_and_half);
		mTbParaSpaceMultipleOneAndHalf.setOnClickListener(this);
		mTbParaSpaceMultipleOneAndHalf.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbParaSpaceMultipleOneAndHalf);
		
		// paragraph space level multiple 2
		mTbParaSpaceMultipleTwo = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbParaSpaceMultipleTwo.setTextResource(R.string.ribbon_paragraph_space_multiple_two);
		mTbParaSpaceMultipleTwo.setOnClickListener(this);
		mTbParaSpaceMultipleTwo.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbParaSpaceMultipleTwo);
		
		panelBox.addSeparator(false);
		
		// paragraph space option
		DdParaSpaceOption ddParaSpaceOption = DdParaSpaceOption.createInstance(RibbonControlStyle.PANEL);
		ddParaSpaceOption.setTextResource(R.string.ribbon_paragraph_space_option);
		ddParaSpaceOption.setContainerDialogFragment(initDropDownTag());
		ddParaSpaceOption.setPanelStateChangeListener(mPanelStateChangeListener);
		ddParaSpaceOption.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(ddParaSpaceOption);
	}
	
	@Override
	public void onClick(View v) {
		// The tapped view is matched by identity against the three toggles; any other view returns
		// without sending a command or closing.
		Bundle args = BundleUtils2.createBundle("type", "multiple");
		
		if( v == mTbParaSpaceMultipleOne.getView() ) {
			args.putDouble("double-value", 1.0);
		} else if( v == mTbParaSpaceMultipleOneAndHalf.getView() ) {
			args.putDouble("double-value", 1.5);
		} else if( v == mTbParaSpaceMultipleTwo.getView() ) {
			args.putDouble("double-value", 2.0);
		} else {
			return;
		}
		mListener.onCommand(mCommand, args);
		dismissDropDown(initDropDownTag());
	}
}
