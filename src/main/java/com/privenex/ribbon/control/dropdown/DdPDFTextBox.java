/*
 * Text-box variant of the PDF shape annotation drop-down: it stores settings under the "textbox"
 * key and drives the PDF shape command. Clicking an unselected control starts text-box drawing
 * with the current border color, zero fill and thickness, notifies the pen settings and marks the
 * control selected. Clicking a selected control opens the drop-down.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class DdPDFTextBox extends DdPDFShapeAnnotation {

	public DdPDFTextBox() { }
	
	public DdPDFTextBox(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static DdPDFTextBox createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdPDFTextBox(ribbonControlStyle);
	}
	
	@Override
	public String getAnnotationSettingKey() {
		return "textbox";
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.pdfShapeCommandName;
	}

	@Override
	public void onControlClick(View v) {
		// Reset before either branch, so the bundle sent in the else branch always carries fill 0.
		mSelectedFillColor = 0;
		if( v.isSelected() ) {
			createDropDown(v);
		} else {
			Bundle args = BundleUtils2.createBundle("pdf-shape", "textbox");
			args.putInt("border-color", mSelectedBorderColor);
			args.putInt("fill-color", mSelectedFillColor);
			args.putInt("width", mSelectedThickness);
			mListener.onCommand(mCommand, args);
			args.putString("type", "textbox");
			mListener.onCommand(CommandClassNames.uiPenSettingCommandName, args);
			v.setSelected(true);
		}
	}

	@Override
	public int initTextResource() {
		return R.string.slide_ani_frame_text_box;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_horizontaltextbox;
	}
	
	@Override
	public int initPenColorIconResource() {
		return R.drawable.ribbon_big_ico_horizontaltextbox;
	}
	
	@Override
	public void updateSelected(Bundle bundle) {
		// A missing "pdf-shape" reads as "", which leaves the control unselected.
		String type = bundle.getString("pdf-shape", "");
		mRibbonControlView.setSelected( "textbox".equals(type) );
	}
}
