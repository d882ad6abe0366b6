/*
 * Lets the user pick one of eleven line-arrow styles and sends it as an integer "type" under the
 * arrow command. doLayoutDropDown lays out eleven icon-only toggle buttons in two rows: six in the
 * first, then five plus a disabled filler. onClick maps the clicked button to type 1 to 11 and
 * passes it to mListener.onCommand before dismissing the container dialog. updateDropDownState
 * reads "type" back from mListener.getProperties and selects the matching button. The numbering
 * must stay the same in onClick and updateDropDownState, or the selected button will not match the
 * sent type.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdShapeBorderArrow extends RibbonDropDown implements View.OnClickListener {

	/**
	 * The two-digit suffix of each field equals the "type" value it sends in onClick and matches
	 * in updateDropDownState.
	 */
	private RibbonToggleButton 		mTbShapeBorderArrowStyle01;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle02;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle03;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle04;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle05;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle06;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle07;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle08;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle09;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle10;
	private RibbonToggleButton 		mTbShapeBorderArrowStyle11;

	public DdShapeBorderArrow() { }

	public DdShapeBorderArrow(RibbonControlStyle style) {
		super(style);
	}

	public static DdShapeBorderArrow createInstance(RibbonControlStyle style) {
		return new DdShapeBorderArrow(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {

		// One variable is reused for both rows; each row is filled completely before it is added
		// to the panel box.
		RibbonCompoundControls compControls = null;

		{	// 1. first row: arrow styles 1 to 6
			// A compound control with style NONE serves as the row container, and its view is the
			// parent of each button created in it.
			compControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
			compControls.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

			// Small-icon panel toggles with no text resource, so only the arrow icon identifies
			// each style.
			mTbShapeBorderArrowStyle01 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle01.setOnClickListener(this);
			mTbShapeBorderArrowStyle01.setIconResource(R.drawable.p7_rb_ico_arrow01);
			mTbShapeBorderArrowStyle01.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle01);

			mTbShapeBorderArrowStyle02 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle02.setOnClickListener(this);
			mTbShapeBorderArrowStyle02.setIconResource(R.drawable.p7_rb_ico_arrow02);
			mTbShapeBorderArrowStyle02.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle02);

			mTbShapeBorderArrowStyle03 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle03.setOnClickListener(this);
			mTbShapeBorderArrowStyle03.setIconResource(R.drawable.p7_rb_ico_arrow03);
			mTbShapeBorderArrowStyle03.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle03);

			mTbShapeBorderArrowStyle04 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle04.setOnClickListener(this);
			mTbShapeBorderArrowStyle04.setIconResource(R.drawable.p7_rb_ico_arrow04);
			mTbShapeBorderArrowStyle04.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle04);

			mTbShapeBorderArrowStyle05 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle05.setOnClickListener(this);
			mTbShapeBorderArrowStyle05.setIconResource(R.drawable.p7_rb_ico_arrow05);
			mTbShapeBorderArrowStyle05.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle05);

			mTbShapeBorderArrowStyle06 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle06.setOnClickListener(this);
			mTbShapeBorderArrowStyle06.setIconResource(R.drawable.p7_rb_ico_arrow06);
			mTbShapeBorderArrowStyle06.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle06);

			// The first row is complete with styles 1 to 6.
			panelBox.addRibbonControl(compControls);
		}

		{	// 2. second row: arrow styles 7 to 11
			compControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
			compControls.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

			mTbShapeBorderArrowStyle07 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle07.setOnClickListener(this);
			mTbShapeBorderArrowStyle07.setIconResource(R.drawable.p7_rb_ico_arrow07);
			mTbShapeBorderArrowStyle07.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle07);

			mTbShapeBorderArrowStyle08 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle08.setOnClickListener(this);
			mTbShapeBorderArrowStyle08.setIconResource(R.drawable.p7_rb_ico_arrow08);
			mTbShapeBorderArrowStyle08.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle08);

			mTbShapeBorderArrowStyle09 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle09.setOnClickListener(this);
			mTbShapeBorderArrowStyle09.setIconResource(R.drawable.p7_rb_ico_arrow09);
			mTbShapeBorderArrowStyle09.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle09);

			mTbShapeBorderArrowStyle10 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle10.setOnClickListener(this);
			mTbShapeBorderArrowStyle10.setIconResource(R.drawable.p7_rb_ico_arrow10);
			mTbShapeBorderArrowStyle10.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle10);

			mTbShapeBorderArrowStyle11 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			mTbShapeBorderArrowStyle11.setOnClickListener(this);
			mTbShapeBorderArrowStyle11.setIconResource(R.drawable.p7_rb_ico_arrow11);
			mTbShapeBorderArrowStyle11.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			compControls.addRibbonControl(mTbShapeBorderArrowStyle11);

			// disabled placeholder that fills the last slot of the row
			RibbonToggleButton tmpToggleButton = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			// Without this cell the second row would have five buttons to the first row's six. It
			// has no click listener, and its view matches no branch in onClick.
			tmpToggleButton.createRibbonControl(mContext, (ViewGroup)compControls.getView(), null);
			tmpToggleButton.getView().setEnabled(false);
			compControls.addRibbonControl(tmpToggleButton);

			panelBox.addRibbonControl(compControls);
		}
	}

	@Override
	public String initCommand() {
		// Sends to the arrow-style command; DdShapeBorder reads this same command's enabled state
		// to show or hide this drop-down.
		return CommandClassNames.shapeBorderArrowCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_arrow;
	}

	@Override
	public int initDropDownWidth() {
		// Same width as the parent border drop-down.
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_border_arrow;
	}

	@Override
	public void onClick(View v) {
		// The Bundle is filled only if the view matches one of the eleven buttons.
		Bundle args = new Bundle();

		// Views are matched by identity in style order. For example, tapping the seventh button,
		// the first in row two, sends type 7.
		if (v == mTbShapeBorderArrowStyle01.getView())
			args.putInt("type", 1);
		else if (v == mTbShapeBorderArrowStyle02.getView())
			args.putInt("type", 2);
		else if (v == mTbShapeBorderArrowStyle03.getView())
			args.putInt("type", 3);
		else if (v == mTbShapeBorderArrowStyle04.getView())
			args.putInt("type", 4);
		else if (v == mTbShapeBorderArrowStyle05.getView())
			args.putInt("type", 5);
		else if (v == mTbShapeBorderArrowStyle06.getView())
			args.putInt("type", 6);
		else if (v == mTbShapeBorderArrowStyle07.getView())
			args.putInt("type", 7);
		else if (v == mTbShapeBorderArrowStyle08.getView())
			args.putInt("type", 8);
		else if (v == mTbShapeBorderArrowStyle09.getView())
			args.putInt("type", 9);
		else if (v == mTbShapeBorderArrowStyle10.getView())
			args.putInt("type", 10);
		else if (v == mTbShapeBorderArrowStyle11.getView())
			args.putInt("type", 11);
		else{
			// Any other view, such as the placeholder, sends nothing and leaves the drop-down
			// open.
			return;
		}

		// The command is sent first, then the dialog is closed, the reverse of DdShapeBorder's
		// handlers.
		mListener.onCommand(mCommand, args);

		// Closes the dialog named by mContainerDialogTag, not one from initDropDownTag.
		dismissDropDown(mContainerDialogTag);
	}

	@Override
	public void onPanelControlClick(View v) {
		// Panel and ribbon clicks open this as a pushed drop-down; there is no quick-access
		// override here, so that case uses the inherited behavior.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// With no properties, no button is selected.
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null) return;

		// Defaults to 0 when "type" is absent; 0 or any value outside 1 to 11 matches no case and
		// selects nothing.
		int type = properties.getInt("type", 0);
		// Each case only sets its own button selected and does not touch the other ten.
		switch (type) {
		case 1:
			mTbShapeBorderArrowStyle01.getView().setSelected(true);
			break;
		case 2:
			mTbShapeBorderArrowStyle02.getView().setSelected(true);
			break;
		case 3:
			mTbShapeBorderArrowStyle03.getView().setSelected(true);
			break;
		case 4:
			mTbShapeBorderArrowStyle04.getView().setSelected(true);
			break;
		case 5:
			mTbShapeBorderArrowStyle05.getView().setSelected(true);
			break;
		case 6:
			mTbShapeBorderArrowStyle06.getView().setSelected(true);
			break;
		case 7:
			mTbShapeBorderArrowStyle07.getView().setSelected(true);
			break;
		case 8:
			mTbShapeBorderArrowStyle08.getView().setSelected(true);
			break;
		case 9:
			mTbShapeBorderArrowStyle09.getView().setSelected(true);
			break;
		case 10:
			mTbShapeBorderArrowStyle10.getView().setSelected(true);
			break;
		case 11:
			mTbShapeBorderArrowStyle11.getView().setSelected(true);
			break;
		}
	}

}
