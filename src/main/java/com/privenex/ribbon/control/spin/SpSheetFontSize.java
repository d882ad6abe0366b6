/*
 * The same 1 to 72 font size spin as SpFontSize, but it sends the sheet font size command.
 */
package com.privenex.ribbon.control.spin;

import unnamed.CommandClassNames;

public class SpSheetFontSize extends SpFontSize {

    @Override
    public String initCommand() {
        return CommandClassNames.sheetFontSizeCommandName;
    }
}
