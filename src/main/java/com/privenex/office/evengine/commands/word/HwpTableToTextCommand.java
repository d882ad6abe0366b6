/*
 * Converts the current table to text using a delimiter the caller chooses. canUse asks
 * ICanTableToText, and fire fills a TABLE_TO_TEXT object from EV() with the bundle's delimiter
 * type and text, then passes it to ITableToText.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpTableToTextCommand extends EvCommand {

    private final EvInterface evInterface;

    public HwpTableToTextCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectType) {
        // The engine's answer alone decides the result: code 1 when it refuses and code 2
        // otherwise.
        if (!evInterface.ICanTableToText()) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // Missing keys give 0 and null. These values are passed on unchecked, and fire returns
        // handled in every case.
        final int delimiterType = bundle.getInt("delimiter_type");
        final String delimiterText = bundle.getString("delimiter_text");

        final EV.TABLE_TO_TEXT param = com.privenex.office.evengine.EV().getTableToText();
        param.eDelimiterType = delimiterType;
        param.pString = delimiterText;

        evInterface.ITableToText(param);

        return CommandResult.handledResult();
    }

}
