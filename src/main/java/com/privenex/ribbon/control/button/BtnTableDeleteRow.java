/*
 * Ribbon panel button that deletes table rows. On click it closes the drop-down if one is
 * registered, requests a cell selection, then sends the shared table-cell delete command with
 * "type" "row".
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableDeleteRow extends RibbonButton implements View.OnClickListener {

	public BtnTableDeleteRow(){}

	public BtnTableDeleteRow( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableDeleteRow의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableDeleteRow createInstance( RibbonControlStyle style ) {
		return new BtnTableDeleteRow(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellDeleteCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_row_delete;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_delete_row;
	}

	@Override
	public void onClick(View v) {
		//테이블의 경우, 팝업 윈도우를 먼저 닫는다.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		// The selection command is named directly instead of taken from mCommand, because mCommand
		// holds the delete command. Both delete buttons send "cell" as its "type".
		Bundle args = BundleUtils2.createBundle("type", "cell");
		mListener.onCommand(CommandClassNames.tableSelectionCommandName, args);

		// A new Bundle is built for the second command, so the "cell" argument sent with the
		// selection is not reused for the delete.
		Bundle args2 = new Bundle();
		args2.putString("type", "row");
		mListener.onCommand(mCommand, args2);
	}

}
