/*
 * Ribbon toggle button for the PDF sticky-note command. The style follows the ribbon bar flag, and
 * only the icon is shown. A click flips the "on" state from the view's current selection and sends
 * it to the command listener. When the view reads unselected, it also sends the pen-setting
 * command with "type"="sticky-note". updateSelected mirrors only the reported "on" flag, not any
 * type.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbPDFStickyNote extends RibbonToggleButton implements View.OnClickListener {

	public TbPDFStickyNote() {}

	public TbPDFStickyNote( RibbonControlStyle ribbonControlStyle ) { super( ribbonControlStyle ); }

	public static TbPDFStickyNote createInstance( RibbonControlStyle ribbonControlStyle ) { return new TbPDFStickyNote( ribbonControlStyle ); }

	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_pdf_sticky_new; }

	@Override public int initTextResource() { return R.string.ribbon_pdf_annotation_sticker_note; }

	@Override public RibbonControlStyle initRibbonControlStyle() {
		// BAR inside the ribbon bar, PANEL_SMALL_ICON in panels.
		if(mIsRibbonBar)	return RibbonControlStyle.BAR;
		else 				return RibbonControlStyle.PANEL_SMALL_ICON;

	}

	@Override public String initCommand() { return CommandClassNames.pdfStickerNoteCommandName; }

	@Override public View.OnClickListener initOnClickListener() { return this; }

	/**
	 * In bar and panel layouts alike, the icon is made visible and the label is removed from
	 * layout.
	 */
	@Override
	public void onDoneControlVisibilitySetting(View ribbonControlIcon, View ribbonControlLabel) {
		if(mIsRibbonBar) {
			ribbonControlIcon.setVisibility(View.VISIBLE);
			ribbonControlLabel.setVisibility(View.GONE);
		}
		else
		{
			ribbonControlIcon.setVisibility(View.VISIBLE);
			ribbonControlLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A pending drop-down is closed before any command, but only when a dismiss listener
		// exists.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		Bundle bundle = new Bundle();
		// "on" is the negation of the selection: an unselected button sends true, a selected one
		// sends false.
		bundle.putBoolean( "on", !v.isSelected() );
		mListener.onCommand( mCommand, bundle );

		// Selection is read after the sticky-note command returns. The same Bundle, now also
		// holding "type", goes to the pen-setting command.
		if(!v.isSelected())
		{
			bundle.putString("type", "sticky-note" );
			mListener.onCommand( CommandClassNames.uiPenSettingCommandName, bundle );
		}
	}

	@Override
	public void updateSelected( Bundle properties ) {

		// Null properties leave the current selection unchanged.
		if( properties == null )
			return;

		// A missing "on" key reads as false and unselects the button. Unlike the font buttons, no
		// "type" is checked, so any properties with on=true select it.
		if( properties.getBoolean( "on", false ) )
		{
			setRibbonControlSelected( true );
		}
		else
		{
			setRibbonControlSelected( false );
		}
	}
}
