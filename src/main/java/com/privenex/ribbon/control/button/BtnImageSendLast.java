/*
 * Subclass of BtnObjectSendLast that only swaps in the image position command.
 */
package com.privenex.ribbon.control.button;

import unnamed.CommandClassNames;

public class BtnImageSendLast extends BtnObjectSendLast {
    @Override
    public String initCommand() {
        return CommandClassNames.imagePositionCommandName;
    }
}
