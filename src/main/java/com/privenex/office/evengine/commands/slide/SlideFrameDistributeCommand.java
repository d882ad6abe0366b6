/*
 * Distributes frames through the engine's IFrameDistribute using row, column, margin and spacing
 * values. canUse checks the selected object count first, then the object type, then the command
 * id. fire copies the bundle values into the FRAME_DISTRIBUTE struct returned by EV() and passes
 * that struct to the engine.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * Handles the command to distribute the Objects on the current Slide according to the provided values.
 */
public class SlideFrameDistributeCommand extends EvCommand {

    /**
     * Creates a new instance of {@code SlideFrameDistributeCommand}.
     * @param evInterface The engine interface the command calls.
     */
    public SlideFrameDistributeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * {@inheritDoc}
     * @param commandID {@inheritDoc}
     * @param objectType {@inheritDoc}
     */
    @Override
    public CommandResult canUse(int commandID, ObjectControlType objectType) {
        // The count check comes first. With 33 selected objects the status is 1 even for a
        // multi-object selection, while exactly 32 continues to the next checks.
        if (evInterface.IGetCurrentSelectedObjectCount() > 32) {
            return new CommandResult(false, 1, null);
        } else if (objectType == ObjectControlType.eObjCtrMultiObject) {
            return new CommandResult(false, 0, null);
        }

        // When the selection is not multi-object, only command ids 114, 115, 116, 118 and 120 give
        // status 0.
        switch (commandID) {
            case 114:
            case 115:
            case 116:
            case 118:
            case 120:
                return new CommandResult(false, 0, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    /**
     * fetch returns the given bundle unchanged with success status.
     */
    @Override
    public CommandResult fetch(Bundle param) {
        return new CommandResult(true, 0, param);
    }

    @Override
    public CommandResult fire(Bundle param) {
        // A null bundle returns unhandled before any key is read.
        if (param == null) return CommandResult.unhandled();

        // Missing keys give a 1 by 1 layout with zero margins and zero distance.
        int row = param.getInt("row", 1);
        int column = param.getInt("column", 1);
        float topMargin = param.getFloat("margin-top", 0.0f);
        float leftMargin = param.getFloat("margin-left", 0.0f);
        float bottomMargin = param.getFloat("margin-bottom", 0.0f);
        float rightMargin = param.getFloat("margin-right", 0.0f);
        // This key uses an underscore, where the other keys use hyphens.
        float distance = param.getFloat("object_distance", 0.0f);

        // Every bundle value overwrites its field before the call, so these fields never keep
        // values from an earlier call.
        EV.FRAME_DISTRIBUTE frameDistribute = com.privenex.office.evengine.EV().getFrameDistribute();
        frameDistribute.ePanelType = 0;
        frameDistribute.nRow = row;
        frameDistribute.nColumn = column;
        frameDistribute.fTopMargin = topMargin;
        frameDistribute.fLeftMargin = leftMargin;
        frameDistribute.fBottomMargin = bottomMargin;
        frameDistribute.fRightMargin = rightMargin;
        frameDistribute.fDistance = distance;
        evInterface.IFrameDistribute(frameDistribute);

        return CommandResult.handledResult();
    }

    private final EvInterface evInterface;
}
