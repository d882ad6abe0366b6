/*
 * Lays out an indent dropdown with decrease and increase buttons, a separator and a nested
 * DdIndentOption dropdown, all wired to the same command listener. Each button gets this class as
 * its dismiss listener, so pressing one closes the dropdown through onDismissRibbonDropDown.
 * updateDropDownState reads a bit mask from the listener's properties for the paragraph indent
 * command and enables each button by its own bit.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnDecreaseIndent;
import com.privenex.ribbon.control.button.BtnIncreaseIndent;

import unnamed.CommandClassNames;

public class DdIndent extends RibbonDropDown implements DropDownDismissListener
{
	private RibbonButton mBtnIncreaseIndent;
	private RibbonButton mBtnDecreaseIndent;
	/**
	 * Bit flags for the "slide-indent-available" mask: bit 0 allows increasing, bit 1 decreasing,
	 * and they combine, e.g. 0x03 allows both.
	 */
	private final int INDENT_NO				= 0x00;
	private final int INDENT_INCREASE_CAN	= 0x01;
	private final int INDENT_DECREASE_CAN	= 0x02;
	
	public static DdIndent createInstance(RibbonControlStyle style)
	{
		return new DdIndent(style);
	}
	
	public DdIndent()
	{
		super();
	}
	
	public DdIndent(RibbonControlStyle style)
	{
		super(style);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return RibbonControlStyle.BAR;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// Decrease is added before increase, so it comes first in the panel.
		mBtnDecreaseIndent = BtnDecreaseIndent.createInstance(RibbonControlStyle.PANEL);
		mBtnDecreaseIndent.setDropDownDismissListener(this);
		mBtnDecreaseIndent.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnDecreaseIndent);
		
		mBtnIncreaseIndent = BtnIncreaseIndent.createInstance(RibbonControlStyle.PANEL);
		mBtnIncreaseIndent.setDropDownDismissListener(this);
		mBtnIncreaseIndent.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnIncreaseIndent);
		
		panelBox.addSeparator(false);
		
		// The nested option dropdown learns its container from this dropdown's tag; unlike the
		// buttons, it gets no dismiss listener here.
		DdIndentOption ddIndentOption = DdIndentOption.createInstance(RibbonControlStyle.PANEL);
		ddIndentOption.setContainerDialogFragment(initDropDownTag());
		ddIndentOption.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(ddIndentOption);
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.paraIndentCommandName;
	}

	@Override
	public int initDropDownWidth() 
	{
		return 360;
	}

	@Override
	public int initTextResource() 
	{
		return R.string.ribbon_increase_indent;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_indent;
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}
	
	@Override
	public void updateDropDownState()
	{
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;
		
		// Both buttons exist only after doLayoutDropDown; before that there is nothing to enable.
		if(mBtnIncreaseIndent == null || mBtnDecreaseIndent == null)
			return;
		
		// Each button is enabled only if its bit is set: 1 enables only increase, 2 only decrease,
		// 3 both, 0 neither. Without the key both buttons keep their current state.
		if(properties.containsKey("slide-indent-available"))
		{
			int result = properties.getInt("slide-indent-available");
			mBtnIncreaseIndent.getView().setEnabled((result & INDENT_INCREASE_CAN) == INDENT_INCREASE_CAN);
			mBtnDecreaseIndent.getView().setEnabled((result & INDENT_DECREASE_CAN) == INDENT_DECREASE_CAN);
		}
	}
	
	@Override
	public void onDismissRibbonDropDown() 
	{
		dismissDropDown(initDropDownTag());
	}
}
