/*
 * Converts text to a table using a delimiter. canUse asks ICanTextToTable. fetch has the engine
 * fill a TEXT_DELIMITER_COLUMN_ROW_INFO and reports its delimiter type. fire fills a TEXT_TO_TABLE
 * from the bundle and passes it to ITextToTable, and the "delimiter_type" key is shared by fetch
 * and fire.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpTextToTableCommand extends EvCommand {

    private final EvInterface evInterface;

    public HwpTextToTableCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectType) {
        if (!evInterface.ICanTextToTable()) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        final Bundle data = new Bundle();

        final EV.TEXT_DELIMITER_COLUMN_ROW_INFO delimiterInfo = com.privenex.office.evengine.EV().getTextDelimiterColumnRowInfo();
        // The engine writes into the object passed in, and only eDelimiterType is copied out, so
        // other fields of the info are not reported.
        evInterface.IGetTextDelimiterColumnRowInfo(delimiterInfo);

        data.putInt("delimiter_type", delimiterInfo.eDelimiterType);

        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        final int delimiterType = bundle.getInt("delimiter_type");
        final String delimiterText = bundle.getString("delimiter_text");
        // A missing "keep_delimiter" means false. A missing type and text give 0 and null, which
        // are passed on unchecked, and fire returns handled in every case.
        final boolean keepDelimiter = bundle.getBoolean("keep_delimiter", false);

        final EV.TEXT_TO_TABLE param = com.privenex.office.evengine.EV().getTextToTable();
        param.eDelimiterType = delimiterType;
        param.pString = delimiterText;
        param.bKeepDelimiter = keepDelimiter;

        evInterface.ITextToTable(param);

        return CommandResult.handledResult();
    }

}
