/*
 * Keeps the last chosen table border color inside the command and pushes it to the engine as the
 * pen color. fire records the on flag and the color from the bundle. fetch reports them back
 * without asking the engine, so it shows only what this instance last fired. It starts as off,
 * which fetch reports as black.
 */
package com.privenex.office.evengine.commands.table;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableBorderColorCommand extends EvCommand {

    private EvInterface evInterface;

    public TableBorderColorCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Color.TRANSPARENT serves as the "no color chosen" marker, and fetch reports off for it even
     * when mIsOn is true.
     */
    private int mSelectedBorderColor = Color.TRANSPARENT;
    private boolean mIsOn = false;

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        Bundle newBundle = new Bundle();
        // doc-type is copied unchanged from the request into the reply.
        newBundle.putInt("doc-type", bundle.getInt("doc-type"));

        if(mIsOn && mSelectedBorderColor != Color.TRANSPARENT) {
            newBundle.putBoolean("on", true);
            newBundle.putLong("color", mSelectedBorderColor);
        } else {
            newBundle.putBoolean("on", false);
            newBundle.putLong("color", Color.BLACK);
        }

        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        mIsOn = bundle.getBoolean("on");
        long color = bundle.getLong("color");

        if(mIsOn) {
            // The bundle carries the color as a long; the cast keeps the low 32 bits, which form
            // the ARGB int that Color uses.
            mSelectedBorderColor = (int) color;
        } else {
            mSelectedBorderColor = Color.TRANSPARENT;
        }

        // the engine gets black when the border color is switched off
        evInterface.ISetTablePenColor(mIsOn ? mSelectedBorderColor : Color.BLACK);

        return CommandResult.handledResult();
    }

}
