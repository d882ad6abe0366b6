/*
 * Ribbon toggle button for the PDF highlight command, drawn in bar style with its icon only. A
 * click flips the "on" state from the view's selection and sends it to the command listener. When
 * the view reads unselected, it also sends a pen-setting command carrying a type.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbPDFHighlighter extends RibbonToggleButton implements View.OnClickListener {
	public TbPDFHighlighter() {}
	public TbPDFHighlighter( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbPDFHighlighter createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbPDFHighlighter( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_pdf_highlighter; }
	@Override public int initTextResource() { return R.string.ribbon_font_underline; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.BAR; }

	@Override public String initCommand() { return CommandClassNames.pdfHighlightCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	/**
	 * The icon stays visible and the label is gone, so the control takes up only icon width.
	 */
	@Override public void onDoneControlVisibilitySetting(View ribbonControlIcon, View ribbonControlLabel) {
		ribbonControlIcon.setVisibility(View.VISIBLE);
		ribbonControlLabel.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick( View v ) {		
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();
		
		Bundle bundle = new Bundle();
		// "on" is the opposite of the current selection: true when the button is unselected, false
		// when it is selected.
		bundle.putBoolean( "on", !v.isSelected() );
		mListener.onCommand( mCommand, bundle );
		
		// The check is made after the first command returns. The same Bundle, which now holds "on"
		// and "type", is passed to the pen-setting command.
		if(!v.isSelected())
		{
			bundle.putString("type", "underline" );
			mListener.onCommand( CommandClassNames.uiPenSettingCommandName, bundle );
		}
	}
}
