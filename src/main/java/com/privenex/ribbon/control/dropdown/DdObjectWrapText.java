/*
 * Shows a drop-down with five text-wrapping toggle buttons: inline, rect, top-bottom, forward and
 * backward. A click on any toggle closes the drop-down and sends mCommand with a bundle whose
 * "type" names the chosen mode. updateDropDownState reads the same "type" key back from the
 * listener's properties to mark the current mode as selected. updateState also closes the
 * drop-down's container on phones once the wrapping command becomes disabled. doLayoutDropDown
 * must run before onClick and updateDropDownState, because it assigns the toggle fields they read.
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
import com.privenex.util.Utils;

import unnamed.CommandClassNames;

public class DdObjectWrapText extends RibbonDropDown implements View.OnClickListener
{

	/**
	 * The five toggles are null until doLayoutDropDown assigns them; onClick and
	 * updateDropDownState compare with or change their views.
	 */
	private RibbonToggleButton mTbObjectWrapTextInline;
	private RibbonToggleButton mTbObjectWrapTextRect;
	private RibbonToggleButton mTbObjectTextTopBottom;
	private RibbonToggleButton mTbObjectWrapTextForward;
	private RibbonToggleButton mTbObjectWrapTextBackward;

	public DdObjectWrapText()
	{
		super();
	}

	public DdObjectWrapText(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static DdObjectWrapText createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new DdObjectWrapText(ribbonControlStyle);
	}

	/**
	 * The ribbon, quick-access and panel entry points all open the same drop-down.
	 */
	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onQATControlClick(View v)
	{
		createDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v)
	{
		createDropDown(v);
	}

	/**
	 * Bar style on the ribbon bar; panel style elsewhere.
	 */
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth()
	{
		return 280;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.objectTextWrappingCommandName;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_linebreak;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_object_wrap_text;
	}

	/**
	 * The toggles are created with null in place of mListener; their clicks reach onClick through
	 * setOnClickListener, and commands are sent from there.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{

		// Wrap Text Inline
		mTbObjectWrapTextInline = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbObjectWrapTextInline.setIconResource(R.drawable.ribbon_big_ico_linechangein);
		mTbObjectWrapTextInline.setTextResource(R.string.ribbon_object_wrap_text_inline);
		mTbObjectWrapTextInline.setOnClickListener(this);
		mTbObjectWrapTextInline.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbObjectWrapTextInline);

		// Wrap Text Rect
		mTbObjectWrapTextRect = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbObjectWrapTextRect.setIconResource(R.drawable.ribbon_big_ico_linechangethrough);
		mTbObjectWrapTextRect.setTextResource(R.string.ribbon_object_wrap_text_rect);
		mTbObjectWrapTextRect.setOnClickListener(this);
		mTbObjectWrapTextRect.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbObjectWrapTextRect);

		// Text Top Bottom
		mTbObjectTextTopBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbObjectTextTopBottom.setIconResource(R.drawable.ribbon_big_ico_linechangetb);
		mTbObjectTextTopBottom.setTextResource(R.string.ribbon_object_wrap_text_top_bottom);
		mTbObjectTextTopBottom.setOnClickListener(this);
		mTbObjectTextTopBottom.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbObjectTextTopBottom);

		// Wrap Text Forward
		mTbObjectWrapTextForward = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbObjectWrapTextForward.setIconResource(R.drawable.ribbon_big_ico_linechangefront);
		mTbObjectWrapTextForward.setTextResource(R.string.ribbon_object_wrap_text_forward);
		mTbObjectWrapTextForward.setOnClickListener(this);
		mTbObjectWrapTextForward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbObjectWrapTextForward);

		// Wrap Text Backward
		mTbObjectWrapTextBackward = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbObjectWrapTextBackward.setIconResource(R.drawable.ribbon_big_ico_linechangeback);
		mTbObjectWrapTextBackward.setTextResource(R.string.ribbon_object_wrap_text_backward);
		mTbObjectWrapTextBackward.setOnClickListener(this);
		mTbObjectWrapTextBackward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbObjectWrapTextBackward);

		// After the five toggles are in place, the drop-down's own tag is handed to
		// setContainerDialogFragment.
		this.setContainerDialogFragment(this.initDropDownTag());
	}

	@Override
	public void onClick(View v)
	{
		// Dismissal happens before the view is matched, so even a click from an unmatched view
		// closes the drop-down, though it then sends nothing.
		dismissDropDown(initDropDownTag());
		Bundle bundle = new Bundle();

		// Maps the tapped toggle to its "type" string by view identity. For example, tapping the
		// top-bottom toggle sends mCommand with "type" = "top-bottom".
		if ( v == mTbObjectWrapTextInline.getView() )
			bundle.putString("type", "inline");
		else if ( v == mTbObjectWrapTextRect.getView() )
			bundle.putString("type", "rect");
		else if ( v == mTbObjectTextTopBottom.getView() )
			bundle.putString("type", "top-bottom");
		else if ( v == mTbObjectWrapTextForward.getView() )
			bundle.putString("type", "forward");
		else if ( v == mTbObjectWrapTextBackward.getView() )
			bundle.putString("type", "backward");
		else
			return;

		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateDropDownState()
	{
		// With null properties, neither enabled nor selected state is touched.
		BaseBundle bdl = mListener.getProperties(mCommand);
		if ( bdl != null )
		{
			// A missing "enabled" key counts as false. Only the inline toggle's enabled state
			// follows this flag.
			if ( bdl.getBoolean("enabled", false) )
				mTbObjectWrapTextInline.getView().setEnabled(true);
			else
				mTbObjectWrapTextInline.getView().setEnabled(false);
			
			// Selects the toggle whose string matches "type", using the same five strings that
			// onClick sends. A value matching none of them selects nothing.
			switch(bdl.getString("type"))
			{
			case "inline":
				mTbObjectWrapTextInline.getView().setSelected(true);
				break;
			case "rect":
				mTbObjectWrapTextRect.getView().setSelected(true);
				break;
			case "top-bottom":
				mTbObjectTextTopBottom.getView().setSelected(true);
				break;
			case "forward":
				mTbObjectWrapTextForward.getView().setSelected(true);
				break;
			case "backward":
				mTbObjectWrapTextBackward.getView().setSelected(true);
				break;
			}
		}
	}
	
	@Override
	public void updateState()
	{
		// The base update runs first; the extra check below applies only when Utils.isPhone
		// reports a phone.
		super.updateState();
		if ( Utils.isPhone(mContext) ) {
			// On a phone, once the wrapping command is disabled, the container tracked by
			// mContainerDialogTag is popped from the back stack.
			if ( mListener.getEnabled(CommandClassNames.objectTextWrappingCommandName) == false )
			{
				popBackStackDropDown(mContainerDialogTag);	
			}
		}
	}
	
}
