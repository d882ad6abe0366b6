/*
 * Builds a drop-down of four paragraph-alignment toggles (left, center, right, justify) and marks
 * the one that matches the current alignment. Unlike the page drop-downs, it has no click handler
 * of its own. Each toggle is a separate control class, created with the shared command listener,
 * and this drop-down is registered as each toggle's dismiss listener. The layout depends on the
 * control's style: on the quick-access toolbar the toggles are panel-styled and placed straight in
 * the box, and elsewhere they are small icons grouped in one row. updateDropDownState reads
 * "horizontal-align" from the listener's properties to choose a toggle.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.ribbon.control.togglebutton.TbParaAlignCenter;
import com.privenex.ribbon.control.togglebutton.TbParaAlignJustify;
import com.privenex.ribbon.control.togglebutton.TbParaAlignLeft;
import com.privenex.ribbon.control.togglebutton.TbParaAlignRight;

import unnamed.CommandClassNames;

/**
 * Implements the dismiss callback instead of a click listener, because the toggles handle their
 * own clicks.
 */
public class DdWordParaAlign extends RibbonDropDown implements DropDownDismissListener
{
	/**
	 * Declared with the base toggle type but filled with the specific alignment classes in
	 * doLayoutDropDown.
	 */
	private RibbonToggleButton mTbParaAlignLeft;
	private RibbonToggleButton mTbParaAlignCenter; 
	private RibbonToggleButton mTbParaAlignRight; 
	private RibbonToggleButton mTbParaAlignJustify; 
	
	public DdWordParaAlign()
	{
		super();
	}

	public DdWordParaAlign(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
	}
	
	public static DdWordParaAlign createInstance(RibbonControlStyle controlStyle)
	{
		return new DdWordParaAlign(controlStyle);
	}
	
	@Override
	public int initDropDownWidth()
	{
		// Fixed width passed to the ribbon framework for the four alignment toggles.
		return 248;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Always bar style; unlike the page drop-downs, it does not check mIsRibbonBar.
		return RibbonControlStyle.BAR;
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox rpBox)
	{
		// For the QAT style, the four toggles go directly into the box with PANEL style; any other
		// style nests PANEL_SMALL_ICON toggles in one row container.
		if( mRibbonControlStyle == RibbonControlStyle.QAT )
		{
			mTbParaAlignLeft = TbParaAlignLeft.createInstance(RibbonControlStyle.PANEL);
			// Registering this drop-down gives the toggle a way to close it through
			// onDismissRibbonDropDown.
			mTbParaAlignLeft.setDropDownDismissListener(this);
			// The toggle receives mListener rather than null, unlike the row containers, so it is
			// created with the same command listener this drop-down uses.
			mTbParaAlignLeft.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), mListener);
			rpBox.addRibbonControl(mTbParaAlignLeft);
			
			mTbParaAlignCenter = TbParaAlignCenter.createInstance(RibbonControlStyle.PANEL);
			mTbParaAlignCenter.setDropDownDismissListener(this);
			mTbParaAlignCenter.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), mListener);
			rpBox.addRibbonControl(mTbParaAlignCenter);
			
			mTbParaAlignRight = TbParaAlignRight.createInstance(RibbonControlStyle.PANEL);
			mTbParaAlignRight.setDropDownDismissListener(this);
			mTbParaAlignRight.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), mListener);
			rpBox.addRibbonControl(mTbParaAlignRight);
			
			mTbParaAlignJustify = TbParaAlignJustify.createInstance(RibbonControlStyle.PANEL);
			mTbParaAlignJustify.setDropDownDismissListener(this);
			mTbParaAlignJustify.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), mListener);
			rpBox.addRibbonControl(mTbParaAlignJustify);
		}
		else
		{
			// The row container gets a null listener, while each toggle inside it gets mListener,
			// as in the QAT branch.
			RibbonCompoundControls rccAlign = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
			rccAlign.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);
			
			mTbParaAlignLeft = TbParaAlignLeft.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbParaAlignLeft.setDropDownDismissListener(this);
			mTbParaAlignLeft.createRibbonControl(mContext, (ViewGroup)rccAlign.getView(), mListener);
			rccAlign.addRibbonControl(mTbParaAlignLeft);
			
			mTbParaAlignCenter = TbParaAlignCenter.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbParaAlignCenter.setDropDownDismissListener(this);
			mTbParaAlignCenter.createRibbonControl(mContext, (ViewGroup)rccAlign.getView(), mListener);
			rccAlign.addRibbonControl(mTbParaAlignCenter);
			
			mTbParaAlignRight = TbParaAlignRight.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbParaAlignRight.setDropDownDismissListener(this);
			mTbParaAlignRight.createRibbonControl(mContext, (ViewGroup)rccAlign.getView(), mListener);
			rccAlign.addRibbonControl(mTbParaAlignRight);
			
			mTbParaAlignJustify = TbParaAlignJustify.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbParaAlignJustify.setDropDownDismissListener(this);
			mTbParaAlignJustify.createRibbonControl(mContext, (ViewGroup)rccAlign.getView(), mListener);
			rccAlign.addRibbonControl(mTbParaAlignJustify);
			
			rpBox.addRibbonControl(rccAlign);
		}
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_alignleft;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_paragraph_alignment;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.paraAlignCommandName;
	}

	/**
	 * Only quick-access clicks and ribbon clicks open this drop-down; there is no panel-click
	 * override here.
	 */
	@Override
	public void onQATControlClick(View v)
	{
		this.createDropDown(v);
	}
	
	@Override
	public void onRibbonControlClick(View v)
	{
		this.createDropDown(v);
	}
	
	@Override
	public void onDismissRibbonDropDown()
	{
		// Closes this drop-down by its own tag when a toggle asks for it.
		this.dismissDropDown(initDropDownTag());
	}

	@Override
	public void updateDropDownState()
	{
		BaseBundle property = mListener.getProperties(mCommand);
		if( property != null )
		{
			// The empty-string default means a missing key selects nothing, and so does any value
			// other than the four listed in the switch.
			String align = property.getString("horizontal-align", "");
			switch (align)
			{
			case "left" :
				mTbParaAlignLeft.getView().setSelected(true);
				break;
			case "center" :
				mTbParaAlignCenter.getView().setSelected(true);
				break;
			case "right" :
				mTbParaAlignRight.getView().setSelected(true);
				break;
			case "justify" :
				mTbParaAlignJustify.getView().setSelected(true);
				break;
			}
		}
	}

}
