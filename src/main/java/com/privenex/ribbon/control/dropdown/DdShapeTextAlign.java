/*
 * Builds the shape text alignment drop-down as two rows of toggle buttons: one with top, middle
 * and bottom icons, the other with left, center and right vertical icons. Only the row that fits
 * the current text flow is shown. doLayoutDropDown creates the buttons and must run before
 * updateDropDownState or onClick, which read the fields it sets. updateDropDownState picks the row
 * from the text-flow command's properties and marks the current alignment. onClick turns a button
 * from either row into a "vertical-align" value of top, middle or bottom and sends it with the
 * alignment command.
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

public class DdShapeTextAlign extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Row holding top, middle and bottom, shown when isTextFlowHorizontal() is true.
	 */
	private RibbonCompoundControls mCcShapeTextHorizontalAlignList;
	/**
	 * Row holding left, center and right, shown for every other text flow, including when the
	 * text-flow properties are missing.
	 */
	private RibbonCompoundControls mCcShapeTextVerticalAlignList;
	private RibbonToggleButton mTbShapeTextAlignTop;
	private RibbonToggleButton mTbShapeTextAlignMiddle;
	private RibbonToggleButton mTbShapeTextAlignBottom;
	private RibbonToggleButton mTbShapeTextAlignLeft;
	private RibbonToggleButton mTbShapeTextAlignCenter;
	private RibbonToggleButton mTbShapeTextAlignRight;

	public DdShapeTextAlign() { super(); }
	public DdShapeTextAlign(RibbonControlStyle ribbonControlStyle) {super(ribbonControlStyle);}

	public static DdShapeTextAlign createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new DdShapeTextAlign(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.shapeTextAlignCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_aligntext;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_text_alignment;
	}

	@Override
	public int initDropDownWidth() {
		return 192;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	/**
	 * Reads the text-flow command's properties rather than this control's, and returns false when
	 * there are none. Both "horizontal" and "rotate-full-word-270" count as horizontal, compared
	 * case-insensitively.
	 */
	private boolean isTextFlowHorizontal() {
		BaseBundle properties = mListener.getProperties(CommandClassNames.textFlowCommandName);
		if (properties == null)
			return false;

		String textFlowType = properties.getString("type");

		return (textFlowType.equalsIgnoreCase("horizontal")||textFlowType.equalsIgnoreCase("rotate-full-word-270"));
	}

	@Override
	public void onClick(View v) {

		// The drop-down closes before the view is matched, so a click on an unrecognised view
		// closes it without sending a command.
		dismissDropDown(initDropDownTag());

		Bundle bundle = new Bundle();
		// Both rows map to the same three values: Right sends top, Center sends middle and Left
		// sends bottom, so the vertical row uses the same alignment names as the horizontal row.
		if(v == mTbShapeTextAlignTop.getView() || v == mTbShapeTextAlignRight.getView())
			bundle.putString("vertical-align", "top");
		else if(v == mTbShapeTextAlignMiddle.getView() || v == mTbShapeTextAlignCenter.getView())
			bundle.putString("vertical-align", "middle");
		else if(v == mTbShapeTextAlignBottom.getView() || v == mTbShapeTextAlignLeft.getView())
			bundle.putString("vertical-align", "bottom");
		else return;

		mListener.onCommand(mCommand, bundle);
	}


	/**
	 * Creates both rows each time the layout runs and overwrites the fields, so onClick and
	 * updateDropDownState compare against the latest buttons.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonControlArea) {
		// Add Create Control
		mCcShapeTextHorizontalAlignList = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		mCcShapeTextHorizontalAlignList.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(), null);

		// Top Align Button
		mTbShapeTextAlignTop = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignTop.setIconResource(R.drawable.ribbon_big_ico_aligntop);
		mTbShapeTextAlignTop.setOnClickListener(this);
		mTbShapeTextAlignTop.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextHorizontalAlignList.addRibbonControl(mTbShapeTextAlignTop);

		// Middle Align Button
		mTbShapeTextAlignMiddle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignMiddle.setIconResource(R.drawable.ribbon_big_ico_alignmiddle);
		mTbShapeTextAlignMiddle.setOnClickListener(this);
		mTbShapeTextAlignMiddle.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextHorizontalAlignList.addRibbonControl(mTbShapeTextAlignMiddle);

		// Bottom Align Button
		mTbShapeTextAlignBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignBottom.setIconResource(R.drawable.ribbon_big_ico_alignbottom);
		mTbShapeTextAlignBottom.setOnClickListener(this);
		mTbShapeTextAlignBottom.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextHorizontalAlignList.addRibbonControl(mTbShapeTextAlignBottom);

		// Add List to Ribbon
		ribbonControlArea.addRibbonControl(mCcShapeTextHorizontalAlignList);

		// Add Create Control
		mCcShapeTextVerticalAlignList = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		mCcShapeTextVerticalAlignList.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(), null);

		// Left Align Button
		mTbShapeTextAlignLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignLeft.setIconResource(R.drawable.ribbon_big_ico_alignleft_vertical);
		mTbShapeTextAlignLeft.setOnClickListener(this);
		mTbShapeTextAlignLeft.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextVerticalAlignList.addRibbonControl(mTbShapeTextAlignLeft);

		// Center Align Button
		mTbShapeTextAlignCenter= RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignCenter.setIconResource(R.drawable.ribbon_big_ico_alignmiddle_vertical);
		mTbShapeTextAlignCenter.setOnClickListener(this);
		mTbShapeTextAlignCenter.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextVerticalAlignList.addRibbonControl(mTbShapeTextAlignCenter);

		// Right Align Button
		mTbShapeTextAlignRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeTextAlignRight.setIconResource(R.drawable.ribbon_big_ico_alignright_vertical);
		mTbShapeTextAlignRight.setOnClickListener(this);
		mTbShapeTextAlignRight.createRibbonControl(mContext, (ViewGroup)ribbonControlArea.getBoxView(),null);

		mCcShapeTextVerticalAlignList.addRibbonControl(mTbShapeTextAlignRight);

		// Add List to Ribbon
		ribbonControlArea.addRibbonControl(mCcShapeTextVerticalAlignList);

	}

	/**
	 * Changes nothing when this command has no properties. Otherwise it shows one row, hides the
	 * other, then selects the button in the visible row that matches "vertical-align".
	 */
	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		if(isTextFlowHorizontal()) {
			mCcShapeTextHorizontalAlignList.getView().setVisibility(View.VISIBLE);
			mCcShapeTextVerticalAlignList.getView().setVisibility(View.GONE);
		}
		else {
			mCcShapeTextHorizontalAlignList.getView().setVisibility(View.GONE);
			mCcShapeTextVerticalAlignList.getView().setVisibility(View.VISIBLE);
		}

		// The empty-string default keeps a null out of the string switch, which would throw. A
		// missing or unrecognised value matches no case and selects nothing.
		switch(properties.getString("vertical-align","")) {
		case "top":
			if(isTextFlowHorizontal()) mTbShapeTextAlignTop.getView().setSelected(true);
			else mTbShapeTextAlignRight.getView().setSelected(true);
			break;
		case "middle":
			if(isTextFlowHorizontal()) mTbShapeTextAlignMiddle.getView().setSelected(true);
			else mTbShapeTextAlignCenter.getView().setSelected(true);
			break;
		case "bottom":
			if(isTextFlowHorizontal()) mTbShapeTextAlignBottom.getView().setSelected(true);
			else mTbShapeTextAlignLeft.getView().setSelected(true);
			break;
		}
	}

	/**
	 * Both entry points open the drop-down the same way.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);

	}
}
