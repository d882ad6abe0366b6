/*
 * Strike-out variant of the PDF text annotation drop-down, supplying the "strike-out" type, its
 * label, icon and command name, and a fixed default color.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class DdPDFStrikeOut extends DdPDFTextAnnotation {

	public DdPDFStrikeOut() {}
	public DdPDFStrikeOut(RibbonControlStyle style) {
		super(style);
	}

	public static DdPDFStrikeOut createInstance(RibbonControlStyle style) {
		return new DdPDFStrikeOut(style);
	}

	@Override
	public String getTextAnnotationType() { return "strike-out"; }
	@Override
	public int initTextResource() { return R.string.ribbon_font_strike_out_single; }
	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_pdf_strikethrough; }

	@Override
	public String initCommand() {
		return CommandClassNames.pdfStrikeoutCommandName;
	}

	@Override
	public int initDefaultTextAnnotationColor() {
		return -65536;
	}
}
