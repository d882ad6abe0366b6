/*
 * Ribbon button that sends the table-cell merge command, with no arguments, when clicked. It acts
 * as its own click listener and picks BAR or small-icon panel style from mIsRibbonBar.
 */
package com.privenex.ribbon.control.button;

import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnTableCellMerge extends RibbonButton implements View.OnClickListener {

	public BtnTableCellMerge(){}

	public BtnTableCellMerge( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableCellMerge의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableCellMerge createInstance( RibbonControlStyle style ) {
		return new BtnTableCellMerge(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellMergeCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_cellmerge;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_merge;
	}

	@Override
	public void onClick(View v) {
		// With no listener attached, the click does nothing. Merge takes no options, so a null
		// Bundle is passed instead of an empty one.
		if( mListener != null )
			mListener.onCommand(mCommand, null);
	}

}
