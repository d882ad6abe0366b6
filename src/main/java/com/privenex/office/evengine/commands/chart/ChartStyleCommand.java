/*
 * Reads and sets the chart's numeric style. fetch returns the engine's current style as an int
 * under "type", and fire passes a positive "type" back to the engine.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ChartStyleCommand extends EvCommand {

    private final EvInterface evInterface;

    public ChartStyleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int contentType, ObjectControlType objectControlType) {
        if (contentType == 8) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle data = new Bundle();
        // The style number is passed through as the engine gives it, with no mapping or range
        // check.
        data.putInt("type", evInterface.IGetChartStyleInfo());
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        int type = params.getInt("type");
        // Bundle.getInt returns 0 when the key is absent, so this check rejects a missing "type"
        // as well as zero and negative values.
        if (type <= 0) {
            return CommandResult.unhandled();
        }

        evInterface.IChartStyleModify(type);
        return CommandResult.handledResult();
    }

}
