/*
 * A PDF annotation show/hide switch with its own handlers. A user tap sends the annotation command
 * with an "on" flag. Only when that command reports it was handled does the UI annotation command
 * follow with the same bundle.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;
import unnamed.CommandResult;

public class SwPDFAnnotationShowHide extends RibbonSwitch implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	public SwPDFAnnotationShowHide() {
		super();
	}
	
	public SwPDFAnnotationShowHide(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
		
	}
	
	public static SwPDFAnnotationShowHide createInstance(RibbonControlStyle ribbonStyle){
		return new SwPDFAnnotationShowHide(ribbonStyle);
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.pdfShowAnnotationCommandName;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pdf_annotationview;
	}
	
	@Override
	public CompoundButton.OnCheckedChangeListener initOnCheckedChangedListener() {
		// This object handles the switch's check changes itself, in onCheckedChanged below.
		return this;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		// Clicks reach onClick below, which acts only for the control view.
		return this;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_pdf_show_annotation;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only changes made by the user's touch pass this check; changes made from code do not
		// send commands.
		if (buttonView.isPressed() == true) {
			Bundle args = BundleUtils3.createBundle("on", isChecked);
			CommandResult result = (CommandResult) mListener.onCommand(mCommand, args);
			// This is the reverse of SwCellMerge: here the UI command is sent only on a handled
			// result, and for either value of isChecked.
			if (result.handled) {
				mListener.onCommand(CommandClassNames.uiPdfShowAnnotationCommandName, args);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on any other view, including the switch, are ignored here; the switch is handled
		// through onCheckedChanged instead.
		if ( v == mRibbonControlView ) {
			// The view's selected state has not flipped yet, so its inverse is the requested
			// state. For example, showing annotations selected sends "on" false.
			Bundle args = BundleUtils3.createBundle( "on", !(v.isSelected()) );
			CommandResult result = (CommandResult) mListener.onCommand(mCommand, args);
			if (result.handled) {
				mListener.onCommand(CommandClassNames.uiPdfShowAnnotationCommandName, args);
			}
		} 
		
	}
}
