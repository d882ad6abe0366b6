/*
 * Reads and writes the accounting display format of the selected cells. fetch asks IGetFormatInfo
 * for the current format and turns its numeric accounting code into a "currency-..." string. fire
 * turns the same strings back into codes on a SHEET_FORMAT, sets format code 3 and applies it with
 * ISheetFormat. The two switches are mirror tables, so a new currency must be added to both to
 * round-trip.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to accounting.
 *
 * id:type, string, Currency type (ex. currency-krw)
 * id:cell-display-format-decimal-places, int, Decimal places
 */
public class CellDisplayFormatAccountingCommand extends EvCommand {

    private final EvInterface evInterface;

    public CellDisplayFormatAccountingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {

        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();

        if (info == null) {
            return CommandResult.unhandled();
        }

        Bundle resultData = new Bundle();
        resultData.putInt("cell-display-format-decimal-places", info.wDecimalPlaces);

        // Codes with no entry here, including 1, leave type as the empty string instead of
        // failing.
        String type = "";
        switch (info.wAccounting) {
            case 0:
                type = "currency-none";
                break;
            case 2:
                type = "currency-krw";
                break;
            case 3:
                type = "currency-usd";
                break;
            case 4:
                type = "currency-gbp";
                break;
            case 5:
                type = "currency-eur";
                break;
            case 6:
                type = "currency-eur-r";
                break;
            case 7:
                type = "currency-jpy";
                break;
            case 8:
                type = "currency-cny";
                break;
            default:
                break;
        }

        resultData.putString("type", type);
        // on is true only when the cell's format code is 3, the same code fire writes, so the
        // caller can tell whether accounting is the active format.
        resultData.putBoolean("on", info.wFormat == 3);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 3;
        // Bundle.getInt yields 0 when the key is absent, so a missing decimal-places entry applies
        // zero places.
        sheetFormat.nDecimalPlaces = data.getInt("cell-display-format-decimal-places");

        String type = data.getString("type");
        // Switching on a String throws NullPointerException if "type" is absent. An unrecognised
        // string matches no case and leaves nAccounting as getSheetFormat returned it.
        switch (type) {
            case "currency-none":
                sheetFormat.nAccounting = 0;
                break;
            case "currency-krw":
                sheetFormat.nAccounting = 2;
                break;
            case "currency-usd":
                sheetFormat.nAccounting = 3;
                break;
            case "currency-gbp":
                sheetFormat.nAccounting = 4;
                break;
            case "currency-eur":
                sheetFormat.nAccounting = 5;
                break;
            case "currency-eur-r":
                sheetFormat.nAccounting = 6;
                break;
            case "currency-jpy":
                sheetFormat.nAccounting = 7;
                break;
            case "currency-cny":
                sheetFormat.nAccounting = 8;
                break;
        }

        sheetFormat.bUndo = 1;
        evInterface.ISheetFormat(sheetFormat);

        Bundle resultData = new Bundle();
        // The caller's skip_ribbon_update flag is echoed back unchanged, and is false when absent.
        resultData.putBoolean("skip_ribbon_update", data.getBoolean("skip_ribbon_update"));

        return new CommandResult(true, 0, resultData);
    }
}
