/*
 * Ribbon button that sets a column width and handles its own taps. A tap closes any open drop-down
 * and asks the listener for the properties of this button's own command. If properties come back,
 * it forwards the stored width as a cell-format request under the UI sheet cell-format command,
 * then hides the ribbon panel.
 */
package com.privenex.ribbon.control.button;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class BtnCellFormatColumnWidth extends RibbonButton implements View.OnClickListener {

	public static BtnCellFormatColumnWidth createInstance(RibbonControlStyle style) {
		return new BtnCellFormatColumnWidth(style);
	}

	public BtnCellFormatColumnWidth() {
		super();
	}

	public BtnCellFormatColumnWidth(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public void onClick(View v) {

		// The drop-down is dismissed before the property lookup, so it closes even when no
		// properties come back.
		if (mDropDownDismissListener != null)
			mDropDownDismissListener.onDismissRibbonDropDown();

		BaseBundle property = mListener.getProperties(mCommand);
		// With null properties nothing is sent and the panel stays open.
		if (property != null) {
			Bundle uiCommand = BundleUtils.createBundle("type","cell-column-width");
			// BaseBundle.getInt yields 0 when "width" is absent, so the value sent would then be
			// 0.
			uiCommand.putInt("value", property.getInt("width"));
			mListener.onCommand(CommandClassNames.uiSheetCellFormatCommandName, uiCommand);
			if (mPanelStateChangeListener != null)
				mPanelStateChangeListener.hideRibbonPanel();
		}
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_column_width;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_col_width;
	}
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}
	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellFormatColumnWidthCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		// Hands this object back as the click listener, tying taps to onClick.
		return this;
	}
}
