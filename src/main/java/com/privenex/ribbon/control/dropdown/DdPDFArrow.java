/*
 * Provides the arrow tool of the PDF shape-annotation drop-downs, issuing the PDF shape command
 * with "pdf-shape" = "arrow". A first tap on an unselected control applies the arrow with the
 * selected border color, fill color and width, tells the pen-setting command the type, and marks
 * the control selected. A tap on the already selected control opens the settings drop-down
 * instead. getCommandParam reports only the values that changed since the last call, and
 * updateSelected follows the shape type reported back.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class DdPDFArrow extends DdPDFShapeAnnotation
{
	public DdPDFArrow() {
		super();
	}
	public DdPDFArrow(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	public static DdPDFArrow createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdPDFArrow(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.pdfShapeCommandName;
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pdf_arrow;
	}
	@Override
	public int initTextResource() {
		return R.string.cm_arrow;
	}
	@Override
	public int initPenColorIconResource() {
		return R.drawable.ribbon_big_ico_pdf_arrow;
	}

	/**
	 * Selection state decides the branch: selected opens the drop-down, unselected activates the
	 * tool.
	 */
	@Override
	public void onControlClick(View v)
	{
		if ( v.isSelected() ) {
			createDropDown(v);
		} else {
			Bundle bundle = BundleUtils2.createBundle("pdf-shape", "arrow");
			bundle.putInt("border-color", mSelectedBorderColor);
			bundle.putInt("fill-color", mSelectedFillColor);
			bundle.putInt("width", mSelectedThickness);
			mListener.onCommand(mCommand, bundle);

			// The same bundle is reused, so the pen-setting command receives the shape, colors and
			// width as well as "type" = "arrow".
			bundle.putString("type", "arrow");
			mListener.onCommand(CommandClassNames.uiPenSettingCommandName, bundle);

			v.setSelected(true);
		}
	}

	@Override
	public void getCommandParam(Bundle bundle)
	{
		bundle.putString("pdf-shape", "arrow");
		// Each value is sent only if it differs from the last one sent, and the current value is
		// then updated. For example, after the border changes to a new color, the first call adds
		// "border-color" and later calls omit it until the color changes again.
		if ( mCurrentBorderColor != mSelectedBorderColor ) {
			bundle.putInt("border-color", mSelectedBorderColor);
			mCurrentBorderColor = mSelectedBorderColor;
		}
		if ( mCurrentFillColor != mSelectedFillColor ) {
			bundle.putInt("fill-color", mSelectedFillColor);
			mCurrentFillColor = mSelectedFillColor;
		}
		if ( mCurrentThickness != mSelectedThickness ) {
			bundle.putInt("width", mSelectedThickness);
			mCurrentThickness = mSelectedThickness;
		}
	}

	@Override
	public void updateSelected(Bundle bundle)
	{	
		// A missing "pdf-shape" key reads as an empty string, so the control is deselected.
		String type = bundle.getString("pdf-shape", "");
		mRibbonControlView.setSelected("arrow".equals(type));
	}

	@Override
	public String getAnnotationSettingKey() { return "arrow"; }
}
