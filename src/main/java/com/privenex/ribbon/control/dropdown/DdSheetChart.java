/*
 * Reuses DdChart and swaps in only the sheet chart command name.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdSheetChart extends DdChart
{
	@Override
	public String initCommand() { return CommandClassNames.sheetChartCommandName; }
	
}
