/*
 * Ribbon button for the PDF panning command, shown as an icon only, in bar style or as a small
 * panel icon. A click sends the panning command with an empty Bundle and then a finger-drawing off
 * request. Unlike the other PDF tool buttons, the click never reads the view's selection and never
 * dismisses a drop-down.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.office.evengine.EvCommandParams;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbPDFPanning extends RibbonToggleButton implements View.OnClickListener {
	public TbPDFPanning() {}
	public TbPDFPanning( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbPDFPanning createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbPDFPanning( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_move; }
	@Override public int initTextResource() { return R.string.ribbon_pen_panning; }
	@Override public RibbonControlStyle initRibbonControlStyle() {
		// Bar style when the button sits in the ribbon bar, the small-icon panel style otherwise.
		if(mIsRibbonBar == true)	return RibbonControlStyle.BAR;
		else						return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override public String initCommand() { return CommandClassNames.pdfPanningCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	@Override public void onDoneControlVisibilitySetting(View ribbonControlIcon, View ribbonControlLabel) {
		// The icon is shown and the label removed from layout, whatever the style.
		ribbonControlIcon.setVisibility(View.VISIBLE);
		ribbonControlLabel.setVisibility(View.GONE);
	}

	@Override
	public void onClick( View v ) {
		// The request carries no "on" flag, so the same Bundle contents are sent whether the
		// button is selected or not.
		mListener.onCommand( mCommand, new Bundle() );

		// Turn finger drawing off while panning
		mListener.onCommand( CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam() );
	}
}
