/*
 * Underline text-annotation control: it sends the PDF underline command and, through the type
 * "underline", keeps its color in the "underline-border-color" preference.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class DdPDFUnderLine extends DdPDFTextAnnotation {

	public DdPDFUnderLine() { }
	
	public DdPDFUnderLine(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static DdPDFUnderLine createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdPDFUnderLine(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.pdfUnderlineCommandName;
	}
	
	@Override
	public String getTextAnnotationType() {
		return "underline";
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_font_underline;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pdf_underline;
	}
	
	/**
	 * The parent's field initializers call this before this class's constructor body runs; it
	 * reads no fields, only parses a constant.
	 */
	@Override
	public int initDefaultTextAnnotationColor(){
		return Color.parseColor("#00B050");
	}
}
