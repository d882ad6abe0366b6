/*
 * Ribbon panel button that deletes table columns. A click closes any open ribbon drop-down and
 * sends the table-selection command with "type" "cell". It then sends the table-cell delete
 * command with "type" "column" to the same listener.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableDeleteColumn extends RibbonButton implements View.OnClickListener {

	public BtnTableDeleteColumn(){}

	public BtnTableDeleteColumn( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableDeleteColumn의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableDeleteColumn createInstance( RibbonControlStyle style ) {
		return new BtnTableDeleteColumn(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellDeleteCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_column_delete;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is always PANEL, whatever mIsRibbonBar holds.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_delete_column;
	}

	@Override
	public void onClick(View v) {

		//테이블의 경우, 팝업 윈도우를 먼저 닫는다.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		// The selection command is sent before the delete, on the same listener. The delete
		// command is shared with the row-delete button, and only its "type" value, here "column",
		// tells the two apart.
		Bundle args = BundleUtils2.createBundle("type", "cell");
		mListener.onCommand(CommandClassNames.tableSelectionCommandName, args);

		Bundle args2 = new Bundle();
		args2.putString("type", "column");
		mListener.onCommand(mCommand, args2);
	}

}
