/*
 * Ribbon button that switches a chart's rows and columns and handles its own taps. Each tap sends
 * this button's command to the listener with no argument bundle, and the base reads the icon,
 * label, style and command through the init methods.
 */
package com.privenex.ribbon.control.button;

import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnChartChangeRowCol extends RibbonButton implements View.OnClickListener {

	public static BtnChartChangeRowCol createInstance(RibbonControlStyle style) {
		return new BtnChartChangeRowCol(style);
	}

	public BtnChartChangeRowCol() {
		super();
	}

	public BtnChartChangeRowCol(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_change_rowcolumn;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_chart_change_row_column;
	}
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Bar style in the ribbon bar, panel style elsewhere.
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}
	@Override
	public String initCommand() {
		return CommandClassNames.chartChangeRowColCommandName;
	}
	@Override
	public void onClick(View v) {
		// No bundle is built, and null is passed in its place.
		mListener.onCommand(mCommand, null);
	}
	@Override
	public View.OnClickListener initOnClickListener() {
		// Hands this object back as the click listener, tying taps to the onClick above.
		return this;
	}
}
