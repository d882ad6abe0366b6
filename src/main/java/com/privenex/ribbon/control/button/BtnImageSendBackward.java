/*
 * Subclass of BtnObjectSendBackward that only swaps in the image position command.
 */
package com.privenex.ribbon.control.button;

import unnamed.CommandClassNames;

public class BtnImageSendBackward extends BtnObjectSendBackward {
    @Override
    public String initCommand() {
        return CommandClassNames.imagePositionCommandName;
    }
}
