/*
 * Ribbon toggle button that switches superscript formatting through the same font-script command
 * the subscript button uses, with "type"="super" telling them apart. onClick builds an on/off
 * request from the view's current selection and sends it to the command listener. updateSelected
 * selects the button only when the reported state is both on and of the super type.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbFontSuperScript extends RibbonToggleButton implements View.OnClickListener {
	public TbFontSuperScript() {}
	public TbFontSuperScript( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbFontSuperScript createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbFontSuperScript( ribbonControlStyle ); }
	
	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_superscript; }
	@Override public int initTextResource() { return R.string.ribbon_font_super_script; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL_SMALL_ICON; }
	
	@Override public String initCommand() { return CommandClassNames.fontScriptCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	
	@Override
	public void onClick( View v ) {
		// An open drop-down is closed before the command runs, and only when a dismiss listener
		// has been set.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();
		
		Bundle bundle = new Bundle();
		// A selected button sends only "on"=false, with no type. An unselected one sends "on"=true
		// together with "type"="super".
		if( v.isSelected() == true ) {
			bundle.putBoolean( "on", 		false );
		} else {
			bundle.putBoolean( "on", 		true );
			bundle.putString( "type", 		"super" );
		}
		mListener.onCommand( mCommand, bundle );
	}
	
	@Override
	public void updateSelected( Bundle properties ) {
		if( properties == null ) return;
		
		// For example {on=true, type="SUPER"} selects it because case is ignored. {on=true,
		// type="sub"}, a null type or a missing "on" key leave it unselected.
		setRibbonControlSelected( properties.getBoolean( "on" ) && "super".equalsIgnoreCase( properties.getString( "type" ) ) );
	}
}
