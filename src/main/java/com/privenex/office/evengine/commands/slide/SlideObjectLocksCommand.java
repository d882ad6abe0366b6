/*
 * Reads and sets object locks through IGetObjectLocks and ISetObjectLocks. fetch reports "on" only
 * when bNoMove and bNoResize are both set, and ignores bNoRot. fire sets all three flags or clears
 * them.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideObjectLocksCommand extends EvCommand {
    private EvInterface evInterface;

    public SlideObjectLocksCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle cmdData) {
        EV.OBJECT_LOCKS stCtrlLock = evInterface.IGetObjectLocks();

        boolean bOn = stCtrlLock.bNoMove && stCtrlLock.bNoResize;
        cmdData.putBoolean("on",			bOn);

        // The caller's own Bundle is returned with "on" added.
        return new CommandResult(true,0,cmdData);
    }

    @Override
    public CommandResult fire(Bundle params) {
        boolean bOn		= params.getBoolean("on");
        boolean bInline	= params.getBoolean("inline_command");

        EV.OBJECT_LOCKS stCtrlLock = evInterface.IGetObjectLocks();

        // An inline call follows "on" directly. Otherwise the state toggles, clearing when move
        // and resize are both locked, and "on" is ignored; with only bNoMove set, all three flags
        // become true.
        if(bInline == true)
        {
            if(bOn == true)
            {
                stCtrlLock.bNoMove = true;
                stCtrlLock.bNoResize = true;
                stCtrlLock.bNoRot = true;
            }
            else
            {
                stCtrlLock.clear();
            }
        }
        else
        {
            if(stCtrlLock.bNoMove == true && stCtrlLock.bNoResize == true)
            {
                stCtrlLock.clear();
            }
            else
            {
                stCtrlLock.bNoMove = true;
                stCtrlLock.bNoResize = true;
                stCtrlLock.bNoRot = true;
            }
        }
        // Set after clear(), so nType holds 1304 whichever path ran.
        stCtrlLock.nType = 1304;

        if (evInterface.IGetCroppingMode()) {
            evInterface.ISetCroppingMode(0, 1);
        }

        evInterface.ISetObjectLocks(stCtrlLock);

        return CommandResult.handledResult();
    }
}
