/*
 * Remembers the chosen table border thickness in points and sends it to the engine as the pen
 * width. fetch reports only the stored value, which starts at 0.5. fire stores the new value
 * first, then converts it with pointToTwip for ISetTablePenWidth.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableBorderThicknessCommand extends EvCommand {
    private final EvInterface evInterface;

    public TableBorderThicknessCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    private double mSelectedBorderThickness = 0.5;

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        // Unlike the other table commands shown, ids 131 and 135 are not in the list that yields
        // code 2 here.
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        // The incoming bundle itself is written to and returned, so the caller's bundle gains the
        // thickness key.
        bundle.putDouble("thickness", mSelectedBorderThickness);

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        double thickness = bundle.getDouble("thickness");
        mSelectedBorderThickness = thickness;

        // A missing thickness reads as 0.0 and is stored and sent as that value.
        evInterface.ISetTablePenWidth(EvCommandManager.pointToTwip(thickness));

        // Only skip_ribbon_update is copied into the reply, and it defaults to false when absent.
        Bundle newBundle = new Bundle();
        newBundle.putBoolean(
                "skip_ribbon_update",
                bundle.getBoolean("skip_ribbon_update")
        );

        return new CommandResult(true, 0, newBundle);
    }
}
