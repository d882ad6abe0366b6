/*
 * Reuses its parent's fire path for PDF data management and only changes availability: canUse
 * ignores the command id and object, returning status 0 when the engine's IHasAlriRel reports true
 * and status 1 otherwise.
 */
package com.privenex.office.commands;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class UiPDFManageFormDataCommand extends UiPDFManageDataCommand {

    public UiPDFManageFormDataCommand(DocumentFragment documentFragment) {
        super(documentFragment);
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType object) {
        boolean useCommand = EvInterface.getInterface().IHasAlriRel();
        if (useCommand) {
            return new CommandResult(false, 0, null);
        }

        return new CommandResult(false, 1, null);
    }
}
