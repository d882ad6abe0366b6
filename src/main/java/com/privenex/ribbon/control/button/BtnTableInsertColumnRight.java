/*
 * Ribbon panel button for inserting a table column on the right. It sets the "type" of the
 * table-cell insert command to "column-right" and sends it after closing any open ribbon
 * drop-down.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableInsertColumnRight extends RibbonButton implements View.OnClickListener {

	public BtnTableInsertColumnRight(){}

	public BtnTableInsertColumnRight( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableInsertColumnRight의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableInsertColumnRight createInstance( RibbonControlStyle style ) {
		return new BtnTableInsertColumnRight(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellInsertCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table_right_insert;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// PANEL is returned in every case, and mIsRibbonBar is not checked.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_insert_column_right;
	}

	@Override
	public void onClick(View v) {

		//테이블의 경우, 팝업 윈도우를 먼저 닫는다.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		// Unlike the delete buttons, no selection command is sent first. The insert command is the
		// only command this click sends.
		Bundle args = BundleUtils2.createBundle("type", "column-right");
		mListener.onCommand(mCommand, args);
	}

}
