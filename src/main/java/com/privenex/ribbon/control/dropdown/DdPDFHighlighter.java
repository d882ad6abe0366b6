/*
 * Configures the PDF text-annotation drop-down as the highlighter. It supplies the highlight
 * command, the default color, the "highlighter" type key, and the icon and label. All other
 * behavior comes from the text-annotation parent class.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class DdPDFHighlighter extends DdPDFTextAnnotation
{
	public DdPDFHighlighter() {
		super();
	}
	public DdPDFHighlighter(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	public static DdPDFHighlighter createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdPDFHighlighter(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.pdfHighlightCommandName;
	}
	@Override
	public int initDefaultTextAnnotationColor() {
		// Color.parseColor turns the six-digit form into an ARGB int with full alpha, giving
		// opaque yellow as the starting annotation color.
		return Color.parseColor("#FFFF00");
	}
	@Override
	public String getTextAnnotationType() { return "highlighter"; }
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pdf_highlighter;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_pdf_highlight;
	}
}
