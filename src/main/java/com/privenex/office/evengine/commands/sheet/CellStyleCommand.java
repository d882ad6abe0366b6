/*
 * Reports and applies a built-in cell style by its numeric id, which callers exchange as a decimal
 * string under "type". fetch fills the engine's cell-style structure through IGetCellStyleInfo and
 * returns its nBuiltinId. fire parses the string and hands the id to ICellStyle.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellStyleCommand extends EvCommand {
    private EvInterface evInterface;

    public CellStyleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_CELL_STYLE cellStyle = this.evInterface.EV().getSheetCellStyle();
        if (cellStyle == null)
            return null;

        // The structure is filled in place, so nBuiltinId is read only after this call.
        this.evInterface.IGetCellStyleInfo(cellStyle);

        Bundle result = new Bundle();
        result.putString("type", Integer.toString(cellStyle.nBuiltinId));

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type", "");
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();

        // A non-numeric type makes Integer.parseInt throw NumberFormatException; empty or missing
        // strings were already turned away above.
        this.evInterface.ICellStyle(Integer.parseInt(type));

        return CommandResult.handledResult();
    }
}
