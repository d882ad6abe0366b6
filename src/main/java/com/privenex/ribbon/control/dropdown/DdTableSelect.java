/*
 * Offers a drop-down that sends the table selection command with a "type" of cell, column, row or
 * table. doLayoutDropDown creates four panel buttons whose clicks come back to onClick. onClick
 * closes the drop-down, finds the clicked button by its view and sends the matching type through
 * mListener. No state is read back from the command, so nothing in this class enables, disables or
 * marks these buttons as selected.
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

public class DdTableSelect extends RibbonDropDown implements View.OnClickListener {

	public DdTableSelect() { }
	public DdTableSelect(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdTableSelect createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTableSelect(ribbonControlStyle);
	}

	/**
	 * These are set only by doLayoutDropDown, and onClick compares against their views, so onClick
	 * depends on the layout having run first.
	 */
	private RibbonButton mBtnTableSelectionCell;
	private RibbonButton mBtnTableSelectionColumn;
	private RibbonButton mBtnTableSelectionRow;
	private RibbonButton mBtnTableSelectionTable;

	/**
	 * Each button is created with a null command listener, so its clicks reach the command only
	 * through onClick. The buttons are added in the order cell, column, row, table.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		mBtnTableSelectionCell = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableSelectionCell.setIconResource(R.drawable.ribbon_big_ico_tableselect_cell);
		mBtnTableSelectionCell.setTextResource(R.string.ribbon_cell);
		mBtnTableSelectionCell.setOnClickListener(this);
		mBtnTableSelectionCell.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableSelectionCell);

		mBtnTableSelectionColumn = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableSelectionColumn.setIconResource(R.drawable.ribbon_big_ico_tableselect_column);
		mBtnTableSelectionColumn.setTextResource(R.string.ribbon_column);
		mBtnTableSelectionColumn.setOnClickListener(this);
		mBtnTableSelectionColumn.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableSelectionColumn);

		mBtnTableSelectionRow = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableSelectionRow.setIconResource(R.drawable.ribbon_big_ico_tableselect_row);
		mBtnTableSelectionRow.setTextResource(R.string.ribbon_row);
		mBtnTableSelectionRow.setOnClickListener(this);
		mBtnTableSelectionRow.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableSelectionRow);

		mBtnTableSelectionTable = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableSelectionTable.setIconResource(R.drawable.ribbon_big_ico_tableselect_table);
		mBtnTableSelectionTable.setTextResource(R.string.ribbon_category_tab_contextual_table);
		mBtnTableSelectionTable.setOnClickListener(this);
		mBtnTableSelectionTable.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableSelectionTable);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_select;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_select;
	}

	/**
	 * At 168, this drop-down is narrower than the 280 used by the insert and delete drop-downs.
	 */
	@Override
	public int initDropDownWidth() {
		return 168;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableSelectionCommandName;
	}

	/**
	 * Both entry points pass the clicked view to createDropDown.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Dismissal comes first, so a click from an unmatched view closes the drop-down without
	 * sending a command. For example, clicking the row button sends the command with "type" set to
	 * "row".
	 */
	@Override
	public void onClick(View v) {
		dismissDropDown(initDropDownTag());

		Bundle params = new Bundle();

		if ( v == mBtnTableSelectionCell.getView() ) {
			params.putString("type", "cell");
		} else if ( v == mBtnTableSelectionColumn.getView() ) {
			params.putString("type", "column");
		} else if ( v == mBtnTableSelectionRow.getView() ) {
			params.putString("type", "row");
		} else if ( v == mBtnTableSelectionTable.getView() ) {
			params.putString("type", "table");
		} else {
			return;
		}
		// A new Bundle is made for each click, and it carries only the "type" string.
		mListener.onCommand(mCommand, params);
	}
}
