package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

/**
 * DdFontSize with only the sheet command name swapped in.
 */
public class DdSheetFontSize extends DdFontSize
{
	@Override
	public String initCommand() { return CommandClassNames.sheetFontSizeCommandName; }
	
}
