/*
 * Ribbon toggle that switches the word print layout view on or off. A click sends the inverse of
 * the view's selected state to mCommand. It then re-sends an on parameter to the show-ink and
 * gridlines commands, each only if its properties report value true.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.office.evengine.EvCommandParams;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbViewPrintLayout extends RibbonToggleButton implements View.OnClickListener {

	public TbViewPrintLayout() {
		super();
	}

	public TbViewPrintLayout(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbViewPrintLayout createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbViewPrintLayout(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_printshape;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_print_layout;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		// Outside the ribbon bar this button uses the full panel style, not the small-icon panel
		// style of the other buttons.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordViewPrintModeCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("on", !v.isSelected());
		this.mListener.onCommand(mCommand, bundle);

		// The properties are read right after the layout command is sent. Each setting that
		// reports true is sent again with an on parameter, and a setting that reports false gets
		// no command.
		if(mListener.getProperties(CommandClassNames.penShowInkCommandName).getBoolean("value")) {
			mListener.onCommand(CommandClassNames.penShowInkCommandName, EvCommandParams.makeOnParam());
		}

		if(mListener.getProperties(CommandClassNames.wordViewGridlinesCommandName).getBoolean("value")) {
			mListener.onCommand(CommandClassNames.wordViewGridlinesCommandName, EvCommandParams.makeOnParam());
		}
	}

}
