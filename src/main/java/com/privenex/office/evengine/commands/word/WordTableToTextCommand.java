/*
 * Converts the current table to text with delimiter settings chosen by the caller. canUse reports
 * status 2 when the engine says the conversion is possible and 1 otherwise. fire copies three
 * bundle values into the engine's table-to-text structure and hands that structure to the engine.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTableToTextCommand extends EvCommand {

    private final EvInterface evInterface;

    public WordTableToTextCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {
        if (!evInterface.ICanTableToText()) {
            return new CommandResult(false, 1, null);
        } else {
            return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Missing keys give the Bundle defaults of 0 for the type, null for the text and false for
        // the nested-table flag, and these are passed on unchanged.
        int delimiterType = params.getInt("delimiter_type");
        String delimiterText = params.getString("delimiter_text");
        boolean convertNestedTable = params.getBoolean("convert_nested_table");

        EV.TABLE_TO_TEXT tableToText = com.privenex.office.evengine.EV().getTableToText();
        tableToText.eDelimiterType = delimiterType;
        tableToText.pString = delimiterText;
        tableToText.bOverlapTable = convertNestedTable;

        evInterface.ITableToText(tableToText);
        // Reported as handled whatever the engine does with the request.
        return CommandResult.handledResult();
    }
}
