/*
 * Converts selected text to a table. canUse reports status 2 when the engine allows the conversion
 * and 1 otherwise. fetch asks the engine how many rows and columns the text would yield for a
 * delimiter, then returns the row count, the column count for the chosen delimiter type and that
 * type. fire passes the user's final row, column, width and delimiter choices to the engine.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTextToTableCommand extends EvCommand {

    private final EvInterface evInterface;

    public WordTextToTableCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {
        if (!evInterface.ICanTextToTable()) {
            return new CommandResult(false, 1, null);
        } else {
            return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle bundle = new Bundle();
        int delimiterType = 0;
        // Holds a delimiter character code as an int, not a text string; it is cast to short for
        // the engine.
        int delimiterText = 0;
        boolean bSetDelimiterType = false;
        boolean bSetDelimiterText = false;

        // The text code is read only when a type is also given, so bSetDelimiterText can be true
        // only if bSetDelimiterType is.
        if (params != null) {
            if (params.containsKey("delimiter_type")) {
                delimiterType = params.getInt("delimiter_type", 0);
                bSetDelimiterType = true;

                if (params.containsKey("delimiter_text")) {
                    delimiterText = params.getInt("delimiter_text", 0);
                    bSetDelimiterText = true;
                }
            }
        }

        EV.TEXT_DELIMITER_COLUMN_ROW_INFO columnRowDatails = com.privenex.office.evengine.EV().getTextDelimiterColumnRowInfo();
        columnRowDatails.eDelimiterType = delimiterType;
        columnRowDatails.nEtcCode = (short) delimiterText;

        // The engine fills the row and column counts into this same structure, which is read back
        // below.
        evInterface.IGetTextDelimiterColumnRowInfo(columnRowDatails);

        // When the caller gave a type, a comma, newline or tab code adopts the type the engine
        // wrote back, and any other code keeps the caller's type. Example: type 6 with code 59
        // stays 6, while type 6 with code 44 becomes the engine's type. Without a caller type, the
        // engine's type is always used.
        if (bSetDelimiterType || bSetDelimiterText) {
            switch (delimiterText) {
                case ',':
                case '\n':
                case '\t':
                    delimiterType = columnRowDatails.eDelimiterType;
                    break;
            }
        } else {
            delimiterType = columnRowDatails.eDelimiterType;
        }

        bundle.putInt("delimiter_type", delimiterType);


        int row = columnRowDatails.nRow;
        int column;

        // Type 3 uses the comma column count and type 2 the tab count. Type 6 uses the count for
        // the custom code and also returns that code as "property-id". Type 1 always means one
        // column.
        switch (delimiterType) {
            case 3:
                column = columnRowDatails.nCommaColumn;
                break;
            case 6:
                column = columnRowDatails.nEtcColumn;
                bundle.putInt("property-id", columnRowDatails.nEtcCode);
                break;
            case 2:
                column = columnRowDatails.nTabColumn;
                break;
            case 1:
                column = 1;
                break;
            default:
                // Any other type fails with code 0, and the bundle then carries only
                // "delimiter_type", with no row or column.
                return new CommandResult(false, 0, bundle);
        }

        bundle.putInt("row", row);
        bundle.putInt("column", column);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        int column = params.getInt("column");
        int newColumn = params.getInt("new_column");
        int row = params.getInt("row");
        int autoFitType = params.getInt("auto_fit_type");
        int width = params.getInt("width");
        int delimiterType = params.getInt("delimiter_type");
        String delimiterText = params.getString("delimiter_text");

        EV.TEXT_TO_TABLE textToTable = com.privenex.office.evengine.EV().getTextToTable();
        textToTable.nRow = row;
        textToTable.nColumn = column;
        textToTable.nNewColumn = newColumn;
        textToTable.eAutoCustomType = autoFitType;
        // The width is scaled by 1000, so 5 becomes 5000. A width of 0 or a missing key leaves
        // nFixedColWidth at whatever the structure already holds.
        if (width != 0) {
            textToTable.nFixedColWidth = 1000 * width;
        }
        textToTable.eDelimiterType = delimiterType;
        textToTable.pString = delimiterText;

        // Missing int keys reach the engine as 0, and a missing delimiter text reaches it as null.
        evInterface.ITextToTable(textToTable);

        return CommandResult.handledResult();
    }
}
