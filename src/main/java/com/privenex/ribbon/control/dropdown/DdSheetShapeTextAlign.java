/*
 * Keeps DdShapeTextAlign's behaviour and changes only the command name it sends under.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdSheetShapeTextAlign extends DdShapeTextAlign {

	@Override
	public String initCommand() {
		return CommandClassNames.sheetShapeTextAlignCommandName;
	}
}
