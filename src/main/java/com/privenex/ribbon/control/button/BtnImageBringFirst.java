/*
 * Subclass of BtnObjectBringFirst that only swaps in the image position command.
 */
package com.privenex.ribbon.control.button;

import unnamed.CommandClassNames;

public class BtnImageBringFirst extends BtnObjectBringFirst {
    @Override
    public String initCommand() {
        return CommandClassNames.imagePositionCommandName;
    }
}
