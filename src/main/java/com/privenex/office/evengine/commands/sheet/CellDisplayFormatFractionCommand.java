/*
 * Reads and writes the fraction display format of the selection. fetch translates the engine's
 * wFraction index, 0 through 8, into a "fraction-..." string and reports whether the format code
 * is 7. fire maps the same strings back onto nFraction, sets format code 7 and the locale, and
 * applies the SHEET_FORMAT with ISheetFormat. The two switches are inverse tables and must stay in
 * step.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to fraction.
 *
 * id:type, string, Type of fraction (ex. fraction-up-to-1-digit)
 */
public class CellDisplayFormatFractionCommand extends EvCommand {

    private EvInterface evInterface;

    public CellDisplayFormatFractionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {

        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();

        if (info == null) {
            return CommandResult.unhandled();
        }

        Bundle resultData = new Bundle();

        String type = "";
        // Indexes 0 to 2 are the up-to-N-digit kinds and 3 to 8 the fixed denominators; for
        // example, wFraction 5 gives "fraction-by-8". Any other index returns an empty type.
        switch (info.wFraction) {
            case 0:
                type = "fraction-up-to-1-digit";
                break;
            case 1:
                type = "fraction-up-to-2-digit";
                break;
            case 2:
                type = "fraction-up-to-3-digit";
                break;
            case 3:
                type = "fraction-by-2";
                break;
            case 4:
                type = "fraction-by-4";
                break;
            case 5:
                type = "fraction-by-8";
                break;
            case 6:
                type = "fraction-by-16";
                break;
            case 7:
                type = "fraction-by-10";
                break;
            case 8:
                type = "fraction-by-100";
                break;
            default:
                break;
        }

        resultData.putString("type", type);
        // on is true only for format code 7, matching fire.
        resultData.putBoolean("on", info.wFormat == 7);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 7;
        // A missing locale key applies language 0, since getInt defaults to 0.
        sheetFormat.nLanguage = data.getInt("locale");

        String type = data.getString("type");
        // A null type throws NullPointerException, and an unmatched string leaves nFraction as
        // getSheetFormat returned it.
        switch (type) {
            case "fraction-up-to-1-digit":
                sheetFormat.nFraction = 0;
                break;
            case "fraction-up-to-2-digit":
                sheetFormat.nFraction = 1;
                break;
            case "fraction-up-to-3-digit":
                sheetFormat.nFraction = 2;
                break;
            case "fraction-by-2":
                sheetFormat.nFraction = 3;
                break;
            case "fraction-by-4":
                sheetFormat.nFraction = 4;
                break;
            case "fraction-by-8":
                sheetFormat.nFraction = 5;
                break;
            case "fraction-by-16":
                sheetFormat.nFraction = 6;
                break;
            case "fraction-by-10":
                sheetFormat.nFraction = 7;
                break;
            case "fraction-by-100":
                sheetFormat.nFraction = 8;
                break;
        }

        sheetFormat.bUndo = 1;
        evInterface.ISheetFormat(sheetFormat);

        return CommandResult.handledResult();
    }
}
