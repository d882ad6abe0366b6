/*
 * Reports and applies text wrapping for the current sheet selection. fetch reads the selection's
 * format info from the engine and reports "on" as true only when bWrap equals 1. fire asks the
 * engine to turn wrapping on and ignores the bundle.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetWrapTextCommand extends EvCommand {

    private EvInterface evInterface;

    public SheetWrapTextCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Gives true only when a format info object is returned and its bWrap equals 1. When the first
     * call returns null, the info is requested once more before giving false.
     */
    private boolean isEnable() {
        boolean result = false;
        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();
        if(info == null) {
            EV.SHEET_FORMAT_INFO pResultInfo = evInterface.IGetFormatInfo();
            if(pResultInfo != null) {
                if(pResultInfo.bWrap == 1) {
                    result = true;
                }
            }
        } else {
             if(info.bWrap == 1) {
                 result = true;
             }
        }
        return result;
    }

    @Override
    public CommandResult fetch(Bundle bundle) {

        Bundle fetchInfo = new Bundle();
        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();
        // A null format info and any bWrap value other than 1 both report wrapping as off, for
        // example bWrap 0 gives "on" false.
        if(info != null) {
            if(info.bWrap == 1) {
                fetchInfo.putBoolean("on", true);
            } else {
                fetchInfo.putBoolean("on", false);
            }
        } else {
            fetchInfo.putBoolean("on", false);
        }

        return new CommandResult(true, 0, fetchInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        evInterface.ISheetWrap(true);

        return CommandResult.handledResult();

    }
}
