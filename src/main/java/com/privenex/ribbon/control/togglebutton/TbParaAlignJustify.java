/*
 * Ribbon button that asks for justified horizontal alignment through the paragraph-alignment
 * command, shown as a small panel icon. It uses the same command and "horizontal-align" key as the
 * center button and differs only in the value "justify". onClick sends that value, and
 * updateSelected selects the button when the reported state matches it.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class TbParaAlignJustify extends RibbonToggleButton implements View.OnClickListener {
	public TbParaAlignJustify() {}
	public TbParaAlignJustify( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbParaAlignJustify createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbParaAlignJustify( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_justify; }
	@Override public int initTextResource() { return R.string.ribbon_paragraph_alignment_justify; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL_SMALL_ICON; }
	
	@Override public String initCommand() { return CommandClassNames.paraAlignCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	
	@Override
	public void onClick( View v ) {
		// Any drop-down is closed before the command, when a dismiss listener exists.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();
		
		// The view's selection is not read, so a click on a selected button repeats the justify
		// request.
		Bundle bundle = BundleUtils2.createBundle( "horizontal-align", "justify" );
		mListener.onCommand( mCommand, bundle );
	}
	
	@Override
	public void updateSelected( Bundle properties ) {
		// With no properties, the selection stays unchanged.
		if( properties == null ) return;
		// For example {on=true, horizontal-align="JUSTIFY"} selects it. {on=true,
		// horizontal-align="center"}, a null alignment or a missing "on" key unselect it.
		setRibbonControlSelected( properties.getBoolean( "on" ) && "justify".equalsIgnoreCase( properties.getString( "horizontal-align" ) ) );
	}
}
