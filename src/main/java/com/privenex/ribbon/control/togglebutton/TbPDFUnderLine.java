/*
 * Ribbon toggle button for the PDF underline command, in bar style and showing only its icon.
 * onClick sends the underline command with "on" flipped from the view's current selection. When
 * the view reads unselected afterwards, it passes the same Bundle with "type"="underline" to the
 * pen-setting command.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbPDFUnderLine extends RibbonToggleButton implements View.OnClickListener {
	public TbPDFUnderLine() {}
	public TbPDFUnderLine( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbPDFUnderLine createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbPDFUnderLine( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_pdf_underline; }
	@Override public int initTextResource() { return R.string.ribbon_pdf_annotation_emphasis; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.BAR; }

	@Override public String initCommand() { return CommandClassNames.pdfUnderlineCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	/**
	 * The label is set to GONE, not INVISIBLE, so it takes no room beside the icon.
	 */
	@Override public void onDoneControlVisibilitySetting(View ribbonControlIcon, View ribbonControlLabel) {
		ribbonControlIcon.setVisibility(View.VISIBLE);
		ribbonControlLabel.setVisibility(View.GONE);
	}

	@Override
	public void onClick( View v ) {
		// Any open drop-down is closed before the commands are sent, if a dismiss listener was
		// set.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = new Bundle();
		// "on" is true exactly when the button is currently unselected.
		bundle.putBoolean( "on", !v.isSelected() );
		mListener.onCommand( mCommand, bundle );

		// Selection is read again after the underline command. The pen-setting command receives
		// the same Bundle, holding both keys.
		if(!v.isSelected())
		{
			bundle.putString( "type","underline" );
			mListener.onCommand( CommandClassNames.uiPenSettingCommandName, bundle );
		}
	}
}
