/*
 * Provides a ribbon drop-down with three buttons that clear cells: everything, formats only, or
 * contents only. doLayoutDropDown creates the buttons. updateDropDownState enables the formats and
 * contents buttons from the state of the format/content clear command. onClick tells which button
 * was pressed by comparing views. Clear-all sends the drop-down's own command with an empty
 * bundle, and the other two share the format/content command and differ only in the
 * sheet-clear-option value. updateDropDownState and onClick read the button fields, so layout must
 * come first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdCellClear extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Set only by doLayoutDropDown and null before it runs.
	 */
	private RibbonButton mBtnCellClearAll;
	private RibbonButton mBtnCellClearFormat;
	private RibbonButton mBtnCellClearContent;

	public DdCellClear() {
		super();
	}

	public DdCellClear(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdCellClear createInstance(RibbonControlStyle ribbonControlStyle) {
		DdCellClear control = new DdCellClear(ribbonControlStyle);
		return control;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		RibbonControlStyle style;
		if (mIsRibbonBar)
			style = RibbonControlStyle.BAR;
		else
			style = RibbonControlStyle.PANEL;
		return style;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetClearCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_clear;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_erase;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		mBtnCellClearAll = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellClearAll.setTextResource(R.string.ribbon_sheet_cell_clear_all);
		mBtnCellClearAll.setIconResource(R.drawable.ribbon_big_ico_clear_all);
		mBtnCellClearAll.setOnClickListener(this);
		mBtnCellClearAll.createRibbonControl(mContext,
				(ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnCellClearAll);

		mBtnCellClearFormat = RibbonButton
				.createInstance(RibbonControlStyle.PANEL);
		mBtnCellClearFormat.setTextResource(R.string.cm_clear_formats);
		mBtnCellClearFormat.setIconResource(R.drawable.ribbon_big_ico_clear_format);
		mBtnCellClearFormat.setOnClickListener(this);
		mBtnCellClearFormat.createRibbonControl(mContext,
				(ViewGroup) box.getBoxView(), null);
		mBtnCellClearFormat.getView().setTag(CommandClassNames.sheetClearFormatContentCommandName);
		box.addRibbonControl(mBtnCellClearFormat);

		mBtnCellClearContent = RibbonButton
				.createInstance(RibbonControlStyle.PANEL);
		mBtnCellClearContent.setTextResource(R.string.ribbon_sheet_cell_clear_contents);
		mBtnCellClearContent.setIconResource(R.drawable.ribbon_big_ico_clear_text);
		mBtnCellClearContent.setOnClickListener(this);
		mBtnCellClearContent.createRibbonControl(mContext,
				(ViewGroup) box.getBoxView(), null);
		mBtnCellClearFormat.getView().setTag(CommandClassNames.sheetClearFormatContentCommandName);
		box.addRibbonControl(mBtnCellClearContent);
	}

	@Override
	public void updateDropDownState() {
		// Both partial-clear buttons follow the enabled state of the one format/content command;
		// the clear-all button's state is not changed here.
		mBtnCellClearFormat.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetClearFormatContentCommandName));
		mBtnCellClearContent.getView().setEnabled(mListener.getEnabled(CommandClassNames.sheetClearFormatContentCommandName));
	}

	@Override
	public void onClick(View v) {
		// The drop-down is dismissed by its own tag before any command is sent.
		dismissDropDown(initDropDownTag());
		String type = (String) v.getTag();
		Bundle bundle = new Bundle();

		// Buttons are told apart by view identity, not by tag.
		if (v == mBtnCellClearAll.getView()) {
			mListener.onCommand(mCommand, bundle);
		} else if (v == mBtnCellClearFormat.getView()) {
			// Option 1 is sent from the formats button and option 0 from the contents button, both
			// to the same command.
			bundle.putInt("sheet-clear-option", 1);
			mListener.onCommand(CommandClassNames.sheetClearFormatContentCommandName,
					bundle);
		} else if (v == mBtnCellClearContent.getView()) {
			bundle.putInt("sheet-clear-option", 0);
			mListener.onCommand(CommandClassNames.sheetClearFormatContentCommandName,
					bundle);
		}

	}

}
