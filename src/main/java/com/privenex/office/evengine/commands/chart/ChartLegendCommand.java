/*
 * Exposes the chart legend position as a string command. fetch reads the engine's current chart
 * info and maps its integer legend code to one of "none", "left", "top", "right" or "bottom". fire
 * maps such a string back to its code and writes it through the engine. Both directions use the
 * same five-entry table, so a value read by fetch can be passed unchanged to fire.
 */
package com.privenex.office.evengine.commands.chart;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ChartLegendCommand extends EvCommand {

    /**
     * Engine handle shared by fetch and fire; each call re-reads the chart info instead of caching
     * it.
     */
    private final EvInterface evInterface;

    public ChartLegendCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int contentType, ObjectControlType objectControlType) {
        // Only the content type decides the result, and objectControlType is ignored. Both
        // branches pass false and no data; only the second argument differs, 2 for content type 8
        // and 1 otherwise.
        if (contentType == 8) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);
        // When the engine returns no chart info, fetch reports unhandled instead of an empty
        // result.
        if (chartData == null) {
            return CommandResult.unhandled();
        }

        Bundle data = new Bundle();
        // Example: nLegend 3 yields type "right". Codes outside 0 to 4 leave the bundle without a
        // "type" key, but fetch still returns success.
        switch (chartData.nLegend) {
            case 0:
                data.putString("type", "none");
                break;
            case 1:
                data.putString("type", "left");
                break;
            case 2:
                data.putString("type", "top");
                break;
            case 3:
                data.putString("type", "right");
                break;
            case 4:
                data.putString("type", "bottom");
                break;
            default:
                break;
        }
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");
        // A missing or empty "type" is rejected before the engine is queried.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        // The current chart info is modified in place, so every other chart field is sent back
        // unchanged.
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);
        if (chartData == null) {
            return CommandResult.unhandled();
        }

        // Matching is exact and case-sensitive: "Top" falls to default and returns unhandled
        // without calling the engine.
        switch (type) {
            case "none":
                chartData.nLegend = 0;
                break;
            case "left":
                chartData.nLegend = 1;
                break;
            case "top":
                chartData.nLegend = 2;
                break;
            case "right":
                chartData.nLegend = 3;
                break;
            case "bottom":
                chartData.nLegend = 4;
                break;
            default:
                return CommandResult.unhandled();
        }

        evInterface.IChartCreateModify(16, chartData, true, false);
        return CommandResult.handledResult();
    }

}
