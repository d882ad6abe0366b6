/*
 * Ribbon button for the cell-split UI command. It does not override the click listener, so clicks
 * are handled by the RibbonButton base class using the command name set up here.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnTableCellSplit extends RibbonButton {

	public BtnTableCellSplit(){}

	public BtnTableCellSplit( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableCellSplit의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableCellSplit createInstance( RibbonControlStyle style ) {
		return new BtnTableCellSplit(style);
	}

	@Override
	public String initCommand() {
		// The UI-command flag is raised inside initCommand, so it is set when the command name is
		// initialised rather than at construction.
		setUiCommand( true );
		return CommandClassNames.uiTableCellSplitCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_cellsplit;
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
		return R.string.ribbon_cell_split;
	}

}
