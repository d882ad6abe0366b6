/*
 * Adds one case to shape text alignment: a template text caret makes it code 1, and any other
 * object type falls back to the category rules.
 */
package com.privenex.office.evengine.commands.shape;

import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetShapeTextAlignCommand extends ShapeTextAlignCommand {

    public SheetShapeTextAlignCommand(EvInterface ei) {
        super(ei);
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        if ( objectType == ObjectControlType.eObjCtrTemplateTextCaret ) {
            return new CommandResult(false, 1, null);
        }
        return super.canUse(categoryId, objectType);
    }
}
