/*
 * Ribbon drop-down that shows or hides track-change markup with two switches, memo and
 * insert-and-delete, and nests a reviewer drop-down beneath them. doLayoutDropDown builds the
 * switches, so the click and update handlers only work after the layout has run. A click or a user
 * toggle dismisses the drop-down and sends the markup command with a Bundle holding a single
 * boolean for the switch that changed. updateDropDownState reads the same keys back from the
 * listener and sets both switches from them.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdTrackChangeMarkup extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * These fields are set only in doLayoutDropDown and are dereferenced by onClick,
	 * onCheckedChanged and updateDropDownState.
	 */
	private RibbonSwitch mSwTrackChangeMarkupMemo;
	private RibbonSwitch mSwTrackChangeMarkupInsertAndDelete;
	
	public DdTrackChangeMarkup() {
		super();
	}
	
	public DdTrackChangeMarkup(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static DdTrackChangeMarkup createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTrackChangeMarkup(ribbonControlStyle);
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		// Ribbon and panel clicks both open this drop-down with createDropDown, while the nested
		// reviewer drop-down uses pushDropDown.
		createDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		
		// Child controls always use the PANEL style, whatever style this control itself has.
		final RibbonControlStyle panelControlStyle = RibbonControlStyle.PANEL;
		
		mSwTrackChangeMarkupMemo = RibbonSwitch.createInstance(panelControlStyle);
		mSwTrackChangeMarkupMemo.setTextResource(R.string.ribbon_track_change_markup_memo);
		mSwTrackChangeMarkupMemo.setOnClickListener(this);
		mSwTrackChangeMarkupMemo.setOnCheckedChangedListener(this);
		// The switches get a null listener here; their events reach this class through onClick and
		// onCheckedChanged, which then call mListener.
		mSwTrackChangeMarkupMemo.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwTrackChangeMarkupMemo);
		
		mSwTrackChangeMarkupInsertAndDelete = RibbonSwitch.createInstance(panelControlStyle);
		mSwTrackChangeMarkupInsertAndDelete.setTextResource(R.string.ribbon_track_change_markup_insert_and_delete);
		mSwTrackChangeMarkupInsertAndDelete.setOnClickListener(this);
		mSwTrackChangeMarkupInsertAndDelete.setOnCheckedChangedListener(this);
		mSwTrackChangeMarkupInsertAndDelete.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwTrackChangeMarkupInsertAndDelete);
		
		// 변경 사항 마크 대상.
		RibbonDropDown ddTrackChangeReviewer = DdTrackChangeReviewer.createInstance(panelControlStyle);
		// The reviewer drop-down takes this drop-down's tag as its container and the real
		// mListener, so it can send its own reviewer command.
		ddTrackChangeReviewer.setContainerDialogFragment(initDropDownTag());
		ddTrackChangeReviewer.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(ddTrackChangeReviewer);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordTrackChangeMarkupCommandName;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_track_showmarkup;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Uses BAR when shown in the ribbon bar, otherwise PANEL.
		return (mIsRibbonBar) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_track_change_markup;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onClick(View v) {
		
		// The drop-down is dismissed before matching the view, so even a view that is neither
		// switch closes it and then sends nothing.
		dismissDropDown(initDropDownTag());
		
		Bundle args = new Bundle();
		
		if (v == mSwTrackChangeMarkupMemo.getView()) {
			// The new checked state is the inverse of the view's selected state, and that
			// resulting state is sent; each click sends just one key.
			mSwTrackChangeMarkupMemo.setChecked(!mSwTrackChangeMarkupMemo.getView().isSelected());
			args.putBoolean("memo", mSwTrackChangeMarkupMemo.isChecked());
		}
		else if (v == mSwTrackChangeMarkupInsertAndDelete.getView()) {
			mSwTrackChangeMarkupInsertAndDelete.setChecked(!mSwTrackChangeMarkupInsertAndDelete.getView().isSelected());
			args.putBoolean("insert-and-delete", mSwTrackChangeMarkupInsertAndDelete.isChecked());
		} 
		else {
			return;
		}
		
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only changes made while the switch is pressed go on, so the setChecked calls in
		// updateDropDownState do not send the command again.
		if (!buttonView.isPressed())
			return;
			
		dismissDropDown(initDropDownTag());
		
		Bundle args = new Bundle();
		
		// Matched against the inner SwitchCompat, the button that raises this callback, rather
		// than against the control's view.
		if (buttonView == mSwTrackChangeMarkupMemo.getSwitchCompat()) {
			args.putBoolean("memo", isChecked);
		}
		else if (buttonView == mSwTrackChangeMarkupInsertAndDelete.getSwitchCompat()) {
			args.putBoolean("insert-and-delete", isChecked);
		} 
		else {
			return;
		}
		
		mListener.onCommand(mCommand, args);
	}
	
	@Override
	public void updateDropDownState() {
		
		// With no properties the switches stay as they are; a missing key counts as unchecked.
		Bundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			return;
		}
		
		mSwTrackChangeMarkupMemo.setChecked(properties.getBoolean("memo", false));
		mSwTrackChangeMarkupInsertAndDelete.setChecked(properties.getBoolean("insert-and-delete", false));
	}
	
}
