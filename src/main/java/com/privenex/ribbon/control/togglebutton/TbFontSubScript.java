/*
 * Ribbon toggle button that switches subscript formatting through the font-script command. A click
 * in onClick reads the view's current selection to build the request for the command listener.
 * updateSelected turns the properties reported for that command back into the button's selected
 * state. It shares its command name with the superscript button, so only the "type" value
 * separates the two.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbFontSubScript extends RibbonToggleButton implements View.OnClickListener {
	public TbFontSubScript() {}
	public TbFontSubScript( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbFontSubScript createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbFontSubScript( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_subscript; }
	@Override public int initTextResource() { return R.string.ribbon_font_sub_script; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL_SMALL_ICON; }
	
	@Override public String initCommand() { return CommandClassNames.fontScriptCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	
	@Override
	public void onClick( View v ) {
		// An open ribbon drop-down is dismissed first when a dismiss listener is set; without one
		// the click still goes through.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();
		
		Bundle bundle = new Bundle();
		// The current selection sets the direction: a selected button asks for "on"=false, and an
		// unselected one asks for "on"=true with "type"="sub".
		if( v.isSelected() == true ) {
			bundle.putBoolean( "on", false );
			mListener.onCommand( mCommand, bundle );
		} else {
			bundle.putBoolean( "on", true );
			bundle.putString( "type", "sub" );
		}
		mListener.onCommand( mCommand, bundle );
	}
	
	@Override
	public void updateSelected( Bundle properties ) {
		if( properties == null ) return;
		
		// Both parts must hold. For example {on=true, type="super"} leaves this button unselected,
		// and a missing "on" key reads as false. The string compare ignores case and is false for
		// a null type.
		setRibbonControlSelected( properties.getBoolean( "on" ) && "sub".equalsIgnoreCase( properties.getString( "type" ) ) );
	}
}
