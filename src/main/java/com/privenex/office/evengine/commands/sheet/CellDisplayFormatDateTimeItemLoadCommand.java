/*
 * Loads a list of date or time format codes from the engine and hands it back later. fire fills
 * the mItems field for the requested kind and locale, and fetch returns that field, so fire must
 * run first for fetch to see a list.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CommandResult;

/**
 * Get date time item list
 *
 */
public class CellDisplayFormatDateTimeItemLoadCommand extends EvCommand {

    private EvInterface evInterface;
    /**
     * Stays null until the first successful fire, and a fetch before then puts null in the result
     * bundle.
     */
    private ArrayList<String> mItems;

    public CellDisplayFormatDateTimeItemLoadCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {
        Bundle resultData = new Bundle();
        resultData.putStringArrayList("cell-display-format-date-time-item-list", mItems);
        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        int type = data.getInt("type");
        int locale = data.getInt("locale");

        // The old list is emptied first, so an unsupported type returns unhandled and leaves an
        // empty list for the next fetch.
        if (mItems != null && !mItems.isEmpty()) {
            mItems.clear();
        }

        // 4: date format, 5: time format
        if (type == 4) {
            mItems = new ArrayList<>(Arrays.asList(evInterface.IGetSheetDateFormatCodeList(locale, 0)));
        } else if (type == 5) {
            mItems = new ArrayList<>(Arrays.asList(evInterface.IGetSheetTimeFormatCodeList(locale)));
        } else {
            return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
