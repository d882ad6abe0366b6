/*
 * Reuses DdFontFace for sheets and overrides only the command name; the factory and constructors
 * just pass the style through to DdFontFace.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class DdSheetFontFace extends DdFontFace
{
	public static DdSheetFontFace createInstance(RibbonControlStyle _eStyle) { return new DdSheetFontFace(_eStyle); }
	public DdSheetFontFace() { super(); }
	public DdSheetFontFace(RibbonControlStyle eStyle) { super(eStyle);}

	@Override
	public String initCommand() { return CommandClassNames.sheetFontFaceCommandName; }

}
