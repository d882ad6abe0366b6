/*
 * Ribbon panel button whose click closes any registered ribbon drop-down and then sends the
 * table-cell insert command with "type" "row-up".
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableInsertRowUp extends RibbonButton implements View.OnClickListener {

	public BtnTableInsertRowUp(){}

	public BtnTableInsertRowUp( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableInsertRowUp의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableInsertRowUp createInstance( RibbonControlStyle style ) {
		return new BtnTableInsertRowUp(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellInsertCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table_top_insert;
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
		return R.string.ribbon_table_insert_row_up;
	}

	/**
	 * If mDropDownDismissListener is null, the dismiss step is skipped and only the command is
	 * sent.
	 */
	@Override
	public void onClick(View v) {
		//테이블의 경우, 팝업 윈도우를 먼저 닫는다.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		// This button differs from BtnTableInsertRowDown only in this "type" value, its icon and
		// its label.
		Bundle args = BundleUtils2.createBundle("type", "row-up");
		mListener.onCommand(mCommand, args);
	}
}
