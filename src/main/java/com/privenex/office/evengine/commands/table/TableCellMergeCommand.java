/*
 * Merges the selected table cells with ICellMergeSeparate(0, 0, 0); TableCellSplitCommand calls
 * the same method with first argument 1. canUse gates the command on bit 0x100 of
 * IGetBWPCellStatusInfo. For ids 4 and 27 it also checks the document type read from the interface
 * returned by EvInterface.getInterface().
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellMergeCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellMergeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 131:
                // Bit 0x100 set yields code 2; when it is clear these ids yield code 1.
                if ((evInterface.IGetBWPCellStatusInfo() & 0x100) != 0) {
                    return new CommandResult(false, 2, null);
                }
                return new CommandResult(false, 1, null);
            case 4:
            case 27:
                // merging is only offered here for the document types 3 and 15
                EvInterface viewerInterface = EvInterface.getInterface();
                int doctype = viewerInterface.IGetDocType();
                int nStatus = evInterface.IGetBWPCellStatusInfo();
                // When either check fails, control falls through into default and returns code 1.
                if((doctype == 3 || doctype == 15) && ((nStatus & 0x100) != 0)){
                    return new CommandResult(false, 2, null);
                }
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        evInterface.ICellMergeSeparate(0, 0, 0);

        return CommandResult.handledResult();
    }
}
