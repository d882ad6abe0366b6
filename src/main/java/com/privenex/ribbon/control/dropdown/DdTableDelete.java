/*
 * Offers a drop-down with two panel buttons that send the table-cell delete command, one with a
 * "type" of "row" and one with "column". doLayoutDropDown builds both buttons with this object as
 * their click listener. onClick closes the drop-down and sends the matching type through
 * mListener. updateDropDownState reads an integer "type" from the command's properties and enables
 * or disables each button, so it has an effect only once the layout has created the buttons.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdTableDelete extends RibbonDropDown implements View.OnClickListener {

	public DdTableDelete() { }
	public DdTableDelete(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdTableDelete createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTableDelete(ribbonControlStyle);
	}

	private RibbonButton mBtnTableDeleteRow;
	private RibbonButton mBtnTableDeleteColumn;

	/**
	 * Both buttons get a null command listener, so their clicks come back to onClick here, which
	 * is the only place the delete command is sent.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		mBtnTableDeleteRow = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableDeleteRow.setIconResource(R.drawable.ribbon_big_ico_row_delete);
		mBtnTableDeleteRow.setTextResource(R.string.ribbon_table_delete_row);
		mBtnTableDeleteRow.setOnClickListener(this);
		mBtnTableDeleteRow.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableDeleteRow);

		mBtnTableDeleteColumn = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnTableDeleteColumn.setIconResource(R.drawable.ribbon_big_ico_column_delete);
		mBtnTableDeleteColumn.setTextResource(R.string.ribbon_table_delete_column);
		mBtnTableDeleteColumn.setOnClickListener(this);
		mBtnTableDeleteColumn.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mBtnTableDeleteColumn);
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
		return R.drawable.ribbon_big_ico_deletetable;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_delete;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellDeleteCommandName;
	}

	/**
	 * The ribbon, the quick access toolbar and the panel all pass the clicked view to
	 * createDropDown in the same way.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onQATControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * The drop-down is closed before the view is matched, so a click from any other view still
	 * closes it but sends nothing. Matching is by view identity, against the buttons made in
	 * doLayoutDropDown.
	 */
	@Override
	public void onClick(View v) {
		dismissDropDown(initDropDownTag());

		Bundle params = new Bundle();

		if ( v == mBtnTableDeleteRow.getView() ) {
			params.putString("type", "row");
		} else if ( v == mBtnTableDeleteColumn.getView() ) {
			params.putString("type", "column");
		} else {
			return;
		}
		mListener.onCommand(mCommand, params);
	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		// The button checks cover calls that arrive before doLayoutDropDown has created the
		// buttons.
		if( properties == null || mBtnTableDeleteRow == null || mBtnTableDeleteColumn == null) return;
		// Without a "type" key, both buttons keep whatever enabled state they already had.
		if (properties.containsKey("type")) {
			int table_type = properties.getInt("type");

			// 0 disables both, 3 disables row deletion, 2 disables column deletion
			mBtnTableDeleteRow.getView().setEnabled(table_type != 3 && table_type != 0);
			mBtnTableDeleteColumn.getView().setEnabled(table_type != 2 && table_type != 0);
		}
	}
}
