/*
 * Reuses the pen-eraser drop-down for PDFs, issuing the PDF delete command. Selection follows
 * whether the reported "type" is "eraser", compared ignoring case. Drop-down state updates do
 * nothing.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class DdPDFErase extends DdPenErase {

	public DdPDFErase() {
		super();
	}
	public DdPDFErase(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	public static DdPDFErase createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdPDFErase(ribbonControlStyle);
	}
	@Override
	public String initCommand() {
		return CommandClassNames.pdfDeleteCommandName;
	}
	@Override
	public void updateSelected(Bundle property) {
		// Null properties leave the current selection unchanged.
		if ( property == null )
			return;

		// A missing "type" reads as an empty string and deselects the control. "ERASER" selects it
		// like "eraser".
		if ( property.getString("type", "").equalsIgnoreCase("eraser") )
			setRibbonControlSelected(true);
		else
			setRibbonControlSelected(false);
	}
	@Override
	public void updateDropDownState()
	{
	}
}
