/*
 * Shows a drop-down with two panel buttons, send backward and send last, under the object position
 * command. doLayoutDropDown creates each button inside the panel box with mListener and registers
 * this object as its dismiss listener. A button's action therefore ends with
 * onDismissRibbonDropDown closing the drop-down by its tag. The ribbon-bar and panel clicks open
 * it; the quick-access click is left to the base class.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnObjectSendBackward;
import com.privenex.ribbon.control.button.BtnObjectSendLast;

import unnamed.CommandClassNames;

public class DdObjectSend extends RibbonDropDown implements DropDownDismissListener {
	/**
	 * Set in doLayoutDropDown; no other method here reads them.
	 */
	private RibbonButton   mBtnObjectSendBackward;
	private RibbonButton   mBtnObjectSendLast;
	
	public DdObjectSend() {
		super();
	}

	public DdObjectSend(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdObjectSend createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdObjectSend(ribbonControlStyle);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Bar style on the ribbon bar; panel style elsewhere.
	 */
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.objectPositionCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_movebackward;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_object_arrange_send_backward;
	}

	/**
	 * Send backward is added before send last, which fixes their order in the panel box.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// Send Backward
		mBtnObjectSendBackward = BtnObjectSendBackward.createInstance(RibbonControlStyle.PANEL);
		// With this registered, the button can close the drop-down once it has run its command.
		mBtnObjectSendBackward.setDropDownDismissListener(this);
		mBtnObjectSendBackward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnObjectSendBackward);
		
		// Send Last
		mBtnObjectSendLast = BtnObjectSendLast.createInstance(RibbonControlStyle.PANEL);
		mBtnObjectSendLast.setDropDownDismissListener(this);
		mBtnObjectSendLast.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mBtnObjectSendLast);
	}

	/**
	 * Shared dismiss path for both buttons; closes this drop-down by its tag.
	 */
	@Override
	public void onDismissRibbonDropDown() {
		dismissDropDown(initDropDownTag());
	}
}
