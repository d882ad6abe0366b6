/*
 * Rotates the current page, or every page, by a degree value from the bundle and then switches the
 * view mode. canUse requires a saveable document before deferring to the base class.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PdfRotateCommand extends EvCommand {

    private EvInterface evInterface;

    public PdfRotateCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        if (!evInterface.IIsPDFSaveAble()) {
            return new CommandResult(false, 1, null);
        }
        return super.canUse(uiType, type);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        boolean allPage = bundle.getBoolean("total-page", false);
        // page 0 rotates all pages
        int targetPage = allPage ? 0 : evInterface.IGetConfig().nCurPage;
        // A missing "degree" sends 0 to the engine.
        int degree = bundle.getInt("degree", 0);
        evInterface.ISetPDFRotatePage(targetPage, degree);
        // View mode 4 is set after every rotation, whatever the mode was before.
        evInterface.ISetViewMode(4);
        return CommandResult.handledResult();
    }
}
