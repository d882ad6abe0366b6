/*
 * Reuses DdObjectBring as it stands and only points it at the shape position command.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdShapeBring extends DdObjectBring {

    @Override
    public String initCommand() {
        return CommandClassNames.shapePositionCommandName;
    }
}
