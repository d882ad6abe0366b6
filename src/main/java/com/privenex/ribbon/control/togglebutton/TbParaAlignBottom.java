/*
 * Ribbon button that asks for bottom vertical alignment through the shape-text alignment command,
 * shown as a small panel icon. onClick sends a request keyed "vertical-align" with the value
 * "bottom". updateSelected selects the button only when the reported state is on and its vertical
 * alignment is bottom.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class TbParaAlignBottom extends RibbonToggleButton implements View.OnClickListener {
	public TbParaAlignBottom() {}
	public TbParaAlignBottom( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }
	public static TbParaAlignBottom createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbParaAlignBottom( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_alignbottom; }
	@Override public int initTextResource() { return R.string.ribbon_paragraph_alignment_bottom; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL_SMALL_ICON; }
	
	@Override public String initCommand() { return CommandClassNames.shapeTextAlignCommandName; }
	@Override public View.OnClickListener initOnClickListener() { return this; }
	
	@Override
	public void onClick( View v ) {
		// Any open drop-down is closed before the request, when a dismiss listener is set.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();
		
		// The request does not depend on the view's selection, so clicking an already selected
		// button sends the same bottom request again.
		Bundle bundle = BundleUtils2.createBundle( "vertical-align", "bottom" );
		mListener.onCommand( mCommand, bundle );
	}
	
	@Override
	public void updateSelected( Bundle properties ) {
		// Null properties leave the selection as it is.
		if( properties == null ) return;
		// For example {on=true, vertical-align="Bottom"} selects it because case is ignored.
		// {on=true, vertical-align="top"}, a null alignment or a missing "on" key leave it
		// unselected.
		setRibbonControlSelected( properties.getBoolean( "on" ) && "bottom".equalsIgnoreCase( properties.getString( "vertical-align" ) ) );
	}
}
