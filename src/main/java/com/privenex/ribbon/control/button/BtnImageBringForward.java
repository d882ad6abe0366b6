/*
 * Subclass of BtnObjectBringForward that only swaps in the image position command.
 */
package com.privenex.ribbon.control.button;

import unnamed.CommandClassNames;

public class BtnImageBringForward extends BtnObjectBringForward {
    @Override
    public String initCommand() {
        return CommandClassNames.imagePositionCommandName;
    }
}
