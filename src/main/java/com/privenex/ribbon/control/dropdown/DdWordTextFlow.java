/*
 * Offers five text-direction choices as toggle buttons, and each tap is a complete command.
 * onClick dismisses the drop-down and sends a Bundle whose "type" string names the chosen
 * direction. updateDropDownState works the other way: it pulls properties for mCommand from the
 * listener, enables only the buttons listed under "enabled" and selects the one named by "type".
 * The same five strings are used in both directions, so a new direction needs a button in
 * doLayoutDropDown, a case in both switches and a branch in onClick. The buttons exist only after
 * doLayoutDropDown has run.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;

/**
 * DropDown -> TextFlow
 */
public class DdWordTextFlow extends RibbonDropDown implements View.OnClickListener {

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Variables
	//--------------------------------------------------------------------------------------------------------------------------

	private RibbonToggleButton	mTbWordTextFlowHorizontal;
	private RibbonToggleButton	mTbWordTextFlowVertical;
	private RibbonToggleButton	mTbWordTextFlowRotateAllText90;
	private RibbonToggleButton	mTbWordTextFlowRotateAllText270;
	private RibbonToggleButton	mTbWordTextFlowRotateFullWord270;

	@Override public int initDropDownWidth() { return 280; }

	@Override public int initTextResource() { return R.string.ribbon_text_flow; }
	@Override public String initCommand() { return CommandClassNames.textFlowCommandName; }
	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_textdirection; }

	/**
	 * BAR when hosted in the ribbon bar, PANEL otherwise; the five buttons themselves are always
	 * PANEL style.
	 */
	@Override public RibbonControlStyle initRibbonControlStyle() { return mIsRibbonBar? RibbonControlStyle.BAR : RibbonControlStyle.PANEL; }

	public static DdWordTextFlow createInstance( final RibbonControlStyle style ) {
		return new DdWordTextFlow(style);
	}
	public DdWordTextFlow(RibbonControlStyle style) {
		super(style);
	}
	public DdWordTextFlow(){}
	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Create & Destroy
	//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void doLayoutDropDown( RibbonPanelBox box ) {
		// Each button gets an icon and a label and routes its taps to onClick; there is no apply
		// button, so a tap acts at once.
		mTbWordTextFlowHorizontal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordTextFlowHorizontal.setIconResource(R.drawable.ribbon_big_ico_textdirectionhori);
		mTbWordTextFlowHorizontal.setTextResource(R.string.ribbon_horizontal);
		mTbWordTextFlowHorizontal.setOnClickListener(this);
		mTbWordTextFlowHorizontal.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbWordTextFlowHorizontal);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbWordTextFlowVertical = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordTextFlowVertical.setIconResource(R.drawable.ribbon_big_ico_textdirectionvert);
		mTbWordTextFlowVertical.setTextResource(R.string.ribbon_vertical);
		mTbWordTextFlowVertical.setOnClickListener(this);
		mTbWordTextFlowVertical.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbWordTextFlowVertical);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbWordTextFlowRotateAllText90 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordTextFlowRotateAllText90.setIconResource(R.drawable.ribbon_big_ico_textdirection90);
		mTbWordTextFlowRotateAllText90.setTextResource(R.string.ribbon_word_text_flow_rotate_all_text_90);
		mTbWordTextFlowRotateAllText90.setOnClickListener(this);
		mTbWordTextFlowRotateAllText90.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbWordTextFlowRotateAllText90);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbWordTextFlowRotateAllText270 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordTextFlowRotateAllText270.setIconResource(R.drawable.ribbon_big_ico_textdirection270);
		mTbWordTextFlowRotateAllText270.setTextResource(R.string.ribbon_word_text_flow_rotate_all_text_270);
		mTbWordTextFlowRotateAllText270.setOnClickListener(this);
		mTbWordTextFlowRotateAllText270.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbWordTextFlowRotateAllText270);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbWordTextFlowRotateFullWord270 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordTextFlowRotateFullWord270.setIconResource(R.drawable.ribbon_big_ico_textdirectionword270);
		mTbWordTextFlowRotateFullWord270.setTextResource(R.string.ribbon_word_text_flow_rotate_full_word_270);
		mTbWordTextFlowRotateFullWord270.setOnClickListener(this);
		mTbWordTextFlowRotateFullWord270.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbWordTextFlowRotateFullWord270);
	}

	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Interface implementation
	//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onRibbonControlClick(View v) {
		// Ribbon-bar and panel taps both open the same drop-down from the tapped view.
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Left empty; this drop-down applies incoming state only in updateDropDownState.
	 */
	@Override
	public void updateSelected(Bundle properties) {}

	@Override
	public void updateDropDownState() {
		// With no properties for mCommand, the buttons keep whatever enabled and selected states
		// they already had.
		Bundle bundle = mListener.getProperties(mCommand);
		if (null != bundle) {
			// Everything is disabled first so that only the directions listed under enabled end up
			// usable; an empty list leaves all five disabled.
			mTbWordTextFlowHorizontal.getView().setEnabled(false);
			mTbWordTextFlowVertical.getView().setEnabled(false);
			mTbWordTextFlowRotateAllText90.getView().setEnabled(false);
			mTbWordTextFlowRotateAllText270.getView().setEnabled(false);
			mTbWordTextFlowRotateFullWord270.getView().setEnabled(false);

			// A non-null bundle is expected to hold both an enabled list and a type string,
			// because the loop and the switch below read them directly. Unknown entries fall
			// through to default and change nothing.
			ArrayList<String> items = bundle.getStringArrayList("enabled");
			for (String item : items) {
				switch (item) {
					case "horizontal":
						mTbWordTextFlowHorizontal.getView().setEnabled(true);
						break;
					case "vertical":
						mTbWordTextFlowVertical.getView().setEnabled(true);
						break;
					case "rotate-all-text-90":
						mTbWordTextFlowRotateAllText90.getView().setEnabled(true);
						break;
					case "rotate-all-text-270":
						mTbWordTextFlowRotateAllText270.getView().setEnabled(true);
						break;
					case "rotate-full-word-270":
						mTbWordTextFlowRotateFullWord270.getView().setEnabled(true);
						break;
					default:
						break;
				}
			}
			// Only the matching button is set selected; the others' selected states are not
			// cleared here, and an unmatched type selects none. For example, type vertical with
			// enabled [horizontal, vertical] leaves two usable buttons, with vertical selected.
			String type = bundle.getString("type");
			switch (type) {
				case "horizontal":
					mTbWordTextFlowHorizontal.getView().setSelected(true);
					break;
				case "vertical":
					mTbWordTextFlowVertical.getView().setSelected(true);
					break;
				case "rotate-all-text-90":
					mTbWordTextFlowRotateAllText90.getView().setSelected(true);
					break;
				case "rotate-all-text-270":
					mTbWordTextFlowRotateAllText270.getView().setSelected(true);
					break;
				case "rotate-full-word-270":
					mTbWordTextFlowRotateFullWord270.getView().setSelected(true);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The drop-down is dismissed before the view is matched, so a view that matches no button
		// still closes it without sending a command.
		dismissDropDown(initDropDownTag());

		Bundle bundle = new Bundle();
		// Buttons are matched by view identity, and the strings sent are the same ones
		// updateDropDownState matches.
		if ( v == mTbWordTextFlowHorizontal.getView() ) {
			bundle.putString("type", "horizontal");
		} else if ( v == mTbWordTextFlowVertical.getView() ) {
			bundle.putString("type", "vertical");
		} else if ( v == mTbWordTextFlowRotateAllText90.getView() ) {
			bundle.putString("type", "rotate-all-text-90");
		} else if ( v == mTbWordTextFlowRotateAllText270.getView() ) {
			bundle.putString("type", "rotate-all-text-270");
		} else if ( v == mTbWordTextFlowRotateFullWord270.getView() ) {
			bundle.putString("type", "rotate-full-word-270");
		} else {
			return;
		}
		// The bundle is sent under mCommand, the same key updateDropDownState uses to read
		// properties back.
		mListener.onCommand(mCommand, bundle);
	}
	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

}
