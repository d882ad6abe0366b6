/*
 * Ribbon drop-down listing an "all" switch and one switch per reviewer name, with the names taken
 * from the listener's properties at layout time. A click or a toggle builds an int array of the
 * reviewer indices that should end up checked, sends it under "reviewer", and then calls
 * updateDropDownState. That refresh sets every switch from "reviewer-show-list". A flag blocks
 * onCheckedChanged during the refresh so those setChecked calls do not send more commands.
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

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdTrackChangeReviewer extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * "All" switch, checked only when every reviewer is shown.
	 */
	private RibbonSwitch mSwTrackChangeReviewerAll;
	/**
	 * Switches are kept in the order of reviewer-name-list, so a switch's position is both the
	 * index sent in commands and its index into reviewer-show-list.
	 */
	final private ArrayList<RibbonSwitch> mTrackChangeReviewerList = new ArrayList<>();
	/**
	 * True only while updateDropDownState is setting switches programmatically.
	 */
	private boolean mIsAvoidOnCheckedChangedListener = false;
	
	public DdTrackChangeReviewer() {
		super();
	}
	
	public DdTrackChangeReviewer(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static DdTrackChangeReviewer createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTrackChangeReviewer(ribbonControlStyle);
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		// Pushed onto the parent drop-down's stack rather than opened as a new drop-down.
		pushDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		
		mSwTrackChangeReviewerAll = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwTrackChangeReviewerAll.setTextResource(R.string.ribbon_track_change_reviewer_all);
		mSwTrackChangeReviewerAll.setOnClickListener(this);
		mSwTrackChangeReviewerAll.setOnCheckedChangedListener(this);
		mSwTrackChangeReviewerAll.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwTrackChangeReviewerAll);
		
		// 문서의 검토자 이름마다 스위치를 만든다.
		Bundle properties = mListener.getProperties(mCommand);
		if (properties != null) {
			
			ArrayList<String> reviewerNameList = properties.getStringArrayList("reviewer-name-list");
			
			for (int i = 0; i < reviewerNameList.size(); ++i) {
				RibbonSwitch trackChangeReviewer = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
				trackChangeReviewer.setText(reviewerNameList.get(i));
				trackChangeReviewer.setOnClickListener(this);
				trackChangeReviewer.setOnCheckedChangedListener(this);
				trackChangeReviewer.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
				mTrackChangeReviewerList.add(trackChangeReviewer);
				panelBox.addRibbonControl(trackChangeReviewer);
			}
		}
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordTrackChangeReviewerCommandName;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_track_change_reviewer;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onClick(View v) {
		
		// Checked states are read before the switch toggles, so the array describes the state
		// after the click: with 3 reviewers and "all" unchecked, clicking it sends {0,1,2}; with
		// "all" checked it sends an empty array.
		int[] reviewerList = null;
		
		if (v == mSwTrackChangeReviewerAll.getView()) {
			if (!mSwTrackChangeReviewerAll.isChecked()) {
				reviewerList = new int[mTrackChangeReviewerList.size()];
				for (int i = 0; i < reviewerList.length; ++i) {
					reviewerList[i] = i;
				}
			} else {
				reviewerList = new int[0];
			}
		} else {
			// The clicked reviewer is included only if it is unchecked now, since it is about to
			// turn on; every other reviewer is included if checked. For example, with 0 and 2
			// checked, clicking 2 sends {0}.
			ArrayList<Integer> indexList = new ArrayList<>();
			for (RibbonSwitch ribbonSwitch : mTrackChangeReviewerList) {
				if (v == ribbonSwitch.getView()) {
					if (!ribbonSwitch.isChecked()) {
						indexList.add(mTrackChangeReviewerList.indexOf(ribbonSwitch));
					}
				} else {
					if (ribbonSwitch.isChecked()) {
						indexList.add(mTrackChangeReviewerList.indexOf(ribbonSwitch));
					}
				}
			}
			reviewerList = new int[indexList.size()];
			for (int i = 0; i < reviewerList.length; ++i) {
				reviewerList[i] = indexList.get(i);
			}
		}
		
		Bundle args = new Bundle();
		args.putIntArray("reviewer", reviewerList);
		
		mListener.onCommand(mCommand, args);
		
		// The switches are then set from the listener's state instead of being left as toggled
		// locally.
		updateDropDownState();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Skips the changes made by updateDropDownState.
		if (mIsAvoidOnCheckedChangedListener)
			return;
		
		int[] reviewerList = null;
		
		if (buttonView == mSwTrackChangeReviewerAll.getSwitchCompat()) {
			// Here isChecked is already the new state, unlike the pre-toggle read in onClick.
			if (isChecked) {
				reviewerList = new int[mTrackChangeReviewerList.size()];
				for (int i = 0; i < reviewerList.length; ++i) {
					reviewerList[i] = i;
				}
			} else {
				reviewerList = new int[0];
			}
		} 
		else {
			ArrayList<Integer> indexList = new ArrayList<>();
			
			for (RibbonSwitch ribbonSwitch : mTrackChangeReviewerList) {
				// The toggled switch counts by its new state and the others by their current
				// state; with 1 checked and 0 turned on, {0,1} is sent.
				if (buttonView == ribbonSwitch.getSwitchCompat()) {
					if (isChecked) {
						indexList.add(mTrackChangeReviewerList.indexOf(ribbonSwitch));
					}
				} 
				else {
					if (ribbonSwitch.isChecked()) {
						indexList.add(mTrackChangeReviewerList.indexOf(ribbonSwitch));
					}
				}
			}
			
			reviewerList = new int[indexList.size()];
			for (int i = 0; i < reviewerList.length; ++i) {
				reviewerList[i] = indexList.get(i);
			}
		}
		
		Bundle args = new Bundle();
		args.putIntArray("reviewer", reviewerList);
		
		mListener.onCommand(mCommand, args);
		
		updateDropDownState();
	}
	
	@Override
	public void updateDropDownState() {
		
		Bundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			return;
		}
		
		// Set before any setChecked call so that onCheckedChanged ignores them.
		mIsAvoidOnCheckedChangedListener = true;
		
		boolean isAllChecked = true;
		// Read in step with mTrackChangeReviewerList; "all" is checked only if every entry is
		// true, and with no reviewers it ends up checked.
		boolean[] checkedReviewerList = properties.getBooleanArray("reviewer-show-list");
		for (int i = 0; i < mTrackChangeReviewerList.size(); ++i) {
			
			if (!checkedReviewerList[i]) {
				isAllChecked = false;
			}
			
			mTrackChangeReviewerList.get(i).setChecked(checkedReviewerList[i]);
		}
		
		mSwTrackChangeReviewerAll.setChecked(isAllChecked);
		
		// Cleared so that later user toggles send commands again.
		mIsAvoidOnCheckedChangedListener = false;
	}

}
