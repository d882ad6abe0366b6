/*
 * Ribbon panel button that sends the table-cell insert command with "type" "row-down" on click,
 * after closing any registered ribbon drop-down. It uses PANEL style in every case.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableInsertRowDown extends RibbonButton implements View.OnClickListener {

	public BtnTableInsertRowDown(){}

	public BtnTableInsertRowDown( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableInsertRowDown의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableInsertRowDown createInstance( RibbonControlStyle style ) {
		return new BtnTableInsertRowDown(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellInsertCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table_bottom_insert;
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
		return R.string.ribbon_table_insert_row_down;
	}

	@Override
	public void onClick(View v) {
		//테이블의 경우, 팝업 윈도우를 먼저 닫는다.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		// "row-down" is one of four "type" values the insert buttons send to the same command,
		// along with "row-up", "column-left" and "column-right". Changing this string changes what
		// the shared command receives.
		Bundle args = BundleUtils2.createBundle("type", "row-down");
		mListener.onCommand(mCommand, args);
	}

}
