/*
 * Reads and writes the currency display format of the selected cells. fetch turns the engine's
 * numeric currency code from IGetFormatInfo into a "currency-..." string. It also reports decimal
 * places, the negative-number style and whether the format code is 2. fire performs the reverse
 * mapping onto a SHEET_FORMAT, sets format code 2 and applies it with ISheetFormat. The
 * code-to-string table matches the accounting command's, but here it reads wCurrency and writes
 * nCurrency.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to currency
 *
 * id:type, string, Currency type (ex. currency-krw)
 * id:cell-display-format-decimal-places, int, Decimal places
 * id:cell-display-format-negative-integers, int, Display type of negative numbers
 *
 */
public class CellDisplayFormatCurrencyCommand extends EvCommand {

    private final EvInterface evInterface;

    public CellDisplayFormatCurrencyCommand(EvInterface evInterface) {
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

        // A code outside the table, such as 1, returns an empty type string.
        String type = "";
        switch (info.wCurrency) {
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

        // The negative-number style is passed through as the raw integer in both directions, with
        // no translation.
        resultData.putInt("cell-display-format-negative-integers", info.wNegative);

        // on compares against 2, the format code fire writes.
        resultData.putBoolean("on", info.wFormat == 2);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 2;
        // Absent int keys read as 0, so a missing decimal-places or negative-style entry becomes
        // 0.
        sheetFormat.nDecimalPlaces = data.getInt("cell-display-format-decimal-places");

        String type = data.getString("type");

        // A null type throws NullPointerException in this switch, and an unknown string leaves
        // nCurrency untouched.
        switch (type) {
            case "currency-none":
                sheetFormat.nCurrency = 0;
                break;
            case "currency-krw":
                sheetFormat.nCurrency = 2;
                break;
            case "currency-usd":
                sheetFormat.nCurrency = 3;
                break;
            case "currency-gbp":
                sheetFormat.nCurrency = 4;
                break;
            case "currency-eur":
                sheetFormat.nCurrency = 5;
                break;
            case "currency-eur-r":
                sheetFormat.nCurrency = 6;
                break;
            case "currency-jpy":
                sheetFormat.nCurrency = 7;
                break;
            case "currency-cny":
                sheetFormat.nCurrency = 8;
                break;
        }

        sheetFormat.nNegative = data.getInt("cell-display-format-negative-integers");
        sheetFormat.bUndo = 1;

        evInterface.ISheetFormat(sheetFormat);

        Bundle resultData = new Bundle();
        // Echoes the caller's skip_ribbon_update flag, which is false if absent.
        resultData.putBoolean("skip_ribbon_update", data.getBoolean("skip_ribbon_update"));

        return new CommandResult(true, 0, resultData);
    }
}
