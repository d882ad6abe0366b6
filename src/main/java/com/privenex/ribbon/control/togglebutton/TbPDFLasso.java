/*
 * Ribbon toggle button for the PDF lasso command, drawn as a small panel icon or in bar style. A
 * click flips the "on" state from the view's selection and sends it to the lasso command. When the
 * view then reads unselected, it also sends the pen-setting command with "type"="lasso". In every
 * layout only the icon is shown.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbPDFLasso extends RibbonToggleButton implements View.OnClickListener {
	public TbPDFLasso() {}
	public TbPDFLasso( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbPDFLasso createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbPDFLasso( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_trap; }
	@Override public int initTextResource() { return R.string.ribbon_pen_lasso; }
	@Override public RibbonControlStyle initRibbonControlStyle() {
		// Outside the ribbon bar the small-icon panel style is used, and inside it the bar style.
		if(mIsRibbonBar == false)	return RibbonControlStyle.PANEL_SMALL_ICON;
		else						return RibbonControlStyle.BAR;
	}

	@Override public String initCommand() { return CommandClassNames.pdfLassoCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }

	@Override
	public void onClick( View v ) {
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = new Bundle();
		// "on" is the inverse of the current selection, so a selected button asks to turn off and
		// an unselected one asks to turn on.
		bundle.putBoolean( "on", 		!v.isSelected() );
		mListener.onCommand( mCommand, bundle );

		// Selection is read again here, after the lasso command has run. The pen-setting command
		// gets the same Bundle, holding both "on" and "type".
		if(!v.isSelected())
		{
			bundle.putString( "type", 		"lasso" );
			mListener.onCommand( CommandClassNames.uiPenSettingCommandName, bundle );
		}
	}

	@Override
	public void onDoneControlVisibilitySetting(View ribbonControlIcon, View ribbonControlLabel) {
		// The label is gone rather than invisible, so it takes no layout space.
		ribbonControlIcon.setVisibility(View.VISIBLE);
		ribbonControlLabel.setVisibility(View.GONE);
	}
}
