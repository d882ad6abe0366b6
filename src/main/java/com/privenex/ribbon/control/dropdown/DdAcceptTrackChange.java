/*
 * Builds a ribbon drop-down for accepting tracked changes, with two panel buttons: one accepts the
 * current change and moves to the next, the other accepts all changes. Clicking the host control,
 * in bar or panel form, opens the drop-down through createDropDown. The buttons are built in
 * doLayoutDropDown, and updateDropDownState dims or enables the first one from mListener. onClick
 * closes the drop-down and sends a command with a "type" string in a Bundle.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

/**
 * Acts as the click listener for its own two buttons and tells them apart by comparing view
 * identity in onClick.
 */
public class DdAcceptTrackChange extends RibbonDropDown implements View.OnClickListener {
	
	private RibbonButton mBtnAcceptTrackChangeCurrentNext;
	private RibbonButton mBtnAcceptTrackChangeAll;
	
	public DdAcceptTrackChange() {}
	
	public DdAcceptTrackChange(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdAcceptTrackChange createInstance(RibbonControlStyle style) {
		return new DdAcceptTrackChange(style);
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_accept_track_change;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_apply;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// PANEL is the default, and BAR is chosen only when mIsRibbonBar is set.
		RibbonControlStyle style = RibbonControlStyle.PANEL;
		if(mIsRibbonBar) {
			style = RibbonControlStyle.BAR;
		}
		
		return style;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordTrackChangeAcceptCommandName;
	}
	
	@Override
	public int initDropDownWidth() {
		return 300;
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {		
		// Both button fields are assigned here, so doLayoutDropDown must run before
		// updateDropDownState or onClick, which dereference them.
		mBtnAcceptTrackChangeCurrentNext = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnAcceptTrackChangeCurrentNext.setTextResource(R.string.ribbon_accept_track_change_current_next);
		mBtnAcceptTrackChangeCurrentNext.setIconResource(R.drawable.ribbon_big_ico_apply);
		// Passing this routes both buttons to onClick below.
		mBtnAcceptTrackChangeCurrentNext.setOnClickListener(this);
		mBtnAcceptTrackChangeCurrentNext.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mBtnAcceptTrackChangeCurrentNext);
		
		mBtnAcceptTrackChangeAll = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnAcceptTrackChangeAll.setTextResource(R.string.ribbon_accept_track_change_all);
		mBtnAcceptTrackChangeAll.setIconResource(R.drawable.ribbon_big_ico_apply_all);
		mBtnAcceptTrackChangeAll.setOnClickListener(this);
		mBtnAcceptTrackChangeAll.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mBtnAcceptTrackChangeAll);
	}

	@Override
	public void onPanelControlClick(View _HostView) {
		createDropDown(_HostView);
	}

	@Override
	public void onRibbonControlClick(View _HostView) {
		createDropDown(_HostView);
	}

	@Override
	public void updateDropDownState() {
		
		boolean bEnable;
		
		// Only the current-next button is gated, and it follows the move command's enabled state,
		// not mCommand. The accept-all button keeps whatever state it has.
		bEnable = mListener.getEnabled(CommandClassNames.wordTrackChangeAcceptMoveCommandName);
		RibbonControl currentNextButton = mBtnAcceptTrackChangeCurrentNext;
		if(bEnable) {
			currentNextButton.getView().setEnabled(true);
			// Disabled uses alpha 0.3 and enabled restores 1.0, so the dimming always matches the
			// enabled flag.
			mBtnAcceptTrackChangeCurrentNext.getView().setAlpha(1.0f);
		} else {
			currentNextButton.getView().setEnabled(false);
			mBtnAcceptTrackChangeCurrentNext.getView().setAlpha(0.3f);
		}
	}

	@Override
	public void onClick(View v) {	
		// Dismissal comes before the view is matched, so any click here closes the drop-down even
		// if it matches neither button.
		dismissDropDown(initDropDownTag());
		
		Bundle bundle = new Bundle();		
		if(v == mBtnAcceptTrackChangeCurrentNext.getView()) {			
			// Current-next goes to the move command name, while accept-all goes to mCommand. Both
			// carry a "type" key in the same fresh Bundle.
			bundle.putString("type", "accept-current-next");
			mListener.onCommand(CommandClassNames.wordTrackChangeAcceptMoveCommandName, bundle);
			
		} else if(v == mBtnAcceptTrackChangeAll.getView()) {			
			bundle.putString("type", "accept-all");
			mListener.onCommand(mCommand, bundle);
		}
	}
}
