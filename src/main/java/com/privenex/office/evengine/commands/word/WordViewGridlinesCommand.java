/*
 * Shows or hides grid guides for a word document, building on the shared gridlines command.
 * Turning guides on first moves the view out of no-margin or web layout. The caller's "value" flag
 * is kept in mIsShowGridline only so that fetch can hand it back.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.commands.common.ViewGridlinesCommand;

import unnamed.CommandResult;

public class WordViewGridlinesCommand extends ViewGridlinesCommand {

    /**
     * Starts false and changes only in fire; fetch reports it under "value" without consulting the
     * engine.
     */
    boolean mIsShowGridline;

    public WordViewGridlinesCommand(EvInterface ei) {
        super(ei);
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();

        EV.BWPGRID gridGuides = e.EV().getBwpGrid();

        // IGetGridGuides fills the BWPGRID object passed in, and only its bShow field is reported.
        app.xml.stream.IGetGridGuides(gridGuides);
        result.putBoolean("on", gridGuides.bShow);
        result.putBoolean("value", mIsShowGridline);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        boolean on = args.getBoolean("on");
        mIsShowGridline = args.getBoolean("value", false);

        // Only one adjustment is made: when no-margin view is active, the web-mode check is
        // skipped.
        if (on) {
            if (app.xml.stream.IsNoMarginView()) {
                app.xml.stream.INoMarginView();
            } else if (app.xml.stream.IsWebMode() == 1) {
                app.xml.stream.ISetPrintMode();
            }
        }

        app.xml.stream.ISetGridGuides(on, false, 0);
        return CommandResult.handledResult();
    }
}
