/*
 * Reuses DdFontColor and substitutes only the sheet font colour command name.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdSheetFontColor extends DdFontColor
{
	@Override
	public String initCommand() { return CommandClassNames.sheetFontColorCommandName; }
	
}
