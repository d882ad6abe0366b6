/*
 * Ribbon button that sends the table-cell distribute command with "type" set to "row". The
 * framework reads the command name, icon, label, style and click listener from the init*
 * overrides. The click handler then passes the stored mCommand to the base class's mListener.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnTableCellDistributeRows extends RibbonButton implements View.OnClickListener {

	public BtnTableCellDistributeRows(){}

	public BtnTableCellDistributeRows( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTableCellDistributeRows의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTableCellDistributeRows createInstance( RibbonControlStyle style ) {
		return new BtnTableCellDistributeRows(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellDistributeCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_sameheight;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// On the ribbon bar the button uses the BAR style. Anywhere else it uses a small-icon
		// panel entry.
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_object_alignment_distribute_vertically;
	}

	@Override
	public void onClick(View v) {
		// The command's only argument goes under the key "type", and this button always sets it to
		// "row".
		String type = "row";
		Bundle args = BundleUtils2.createBundle("type", type);
		mListener.onCommand(mCommand, args);
	}

}
