/*
 * Shows a drop-down with two panel buttons that send the group and ungroup commands to mListener.
 * doLayoutDropDown creates both buttons and routes their clicks to onClick, which matches the
 * tapped view to a command, sends it and closes the drop-down. updateDropDownState enables each
 * button from the listener's report. updateState enables the ribbon control when either command is
 * enabled. The button fields are set only in doLayoutDropDown, so onClick and updateDropDownState
 * rely on the layout having run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class DdObjectGroup extends RibbonDropDown implements View.OnClickListener
{

	/**
	 * Both buttons stay null until doLayoutDropDown assigns them; onClick and updateDropDownState
	 * dereference them without a check.
	 */
	private RibbonButton   mBtnObjectGroup;
	private RibbonButton   mBtnObjectUnGroup;

	public DdObjectGroup()
	{
		super();
	}

	public DdObjectGroup(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static DdObjectGroup createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new DdObjectGroup(ribbonControlStyle);
	}

	/**
	 * The ribbon, quick-access and panel entry points all open the same drop-down anchored at the
	 * clicked view.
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
	 * Bar style when the control sits on the ribbon bar; panel style in every other case.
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
		return CommandClassNames.objectGroupCommandName;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_group;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_category_tab_contextual_group;
	}

	/**
	 * Builds the buttons in this order: group, then ungroup. Each one gets this object as its
	 * click listener and mListener at creation, and is added to the panel box only after it is
	 * created inside the box view.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// Group
		mBtnObjectGroup = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnObjectGroup.setCommand(CommandClassNames.objectGroupCommandName);
		mBtnObjectGroup.setIconResource(R.drawable.ribbon_big_ico_group);
		mBtnObjectGroup.setTextResource(R.string.ribbon_category_tab_contextual_group);
		mBtnObjectGroup.setOnClickListener(this);
		mBtnObjectGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnObjectGroup);

		// UnGroup
		mBtnObjectUnGroup = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnObjectUnGroup.setCommand(CommandClassNames.objectUnGroupCommandName);
		mBtnObjectUnGroup.setIconResource(R.drawable.ribbon_big_ico_ungroup);
		mBtnObjectUnGroup.setTextResource(R.string.ribbon_object_ungroup);
		mBtnObjectUnGroup.setOnClickListener(this);
		mBtnObjectUnGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnObjectUnGroup);
	}

	@Override
	public void onClick(View v)
	{
		// Both commands carry the same bundle, with "on" set to true; only the command name
		// differs.
		Bundle bundle = BundleUtils3.createBundle("on", true);
		String command = null;
		
		// Matches by view identity against the two buttons' views. A click from any other view
		// returns here without sending a command or dismissing the drop-down.
		if ( v == mBtnObjectGroup.getView() )
			command = CommandClassNames.objectGroupCommandName;
		else if ( v == mBtnObjectUnGroup.getView() )
			command = CommandClassNames.objectUnGroupCommandName;
		else
			return;
		
		mListener.onCommand(command, bundle);
		// Dismissal follows the command, so the drop-down closes only after a recognised button
		// has dispatched.
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void updateDropDownState()
	{
		// Both buttons start disabled, and each is re-enabled only if the listener reports its
		// command enabled. For example, if only ungroup is enabled, the group button stays
		// disabled.
		mBtnObjectGroup.getView().setEnabled(false);
		mBtnObjectUnGroup.getView().setEnabled(false);
		
		if ( mListener.getEnabled(CommandClassNames.objectGroupCommandName) )
			mBtnObjectGroup.getView().setEnabled(true);
		if ( mListener.getEnabled(CommandClassNames.objectUnGroupCommandName) )
			mBtnObjectUnGroup.getView().setEnabled(true);
	}

	@Override
	public void updateState()
	{
		// With no listener or context this does nothing, leaving the control's enabled state
		// unchanged.
		if ( mListener != null && mContext != null )
		{
			onConfigurationChanged(mContext.getResources().getConfiguration());
			// Enabled if either command is enabled. For example, group disabled and ungroup
			// enabled gives an enabled control.
			mRibbonControlView.setEnabled(mListener.getEnabled(CommandClassNames.objectGroupCommandName) || mListener.getEnabled(CommandClassNames.objectUnGroupCommandName) );
		}
	}
}
