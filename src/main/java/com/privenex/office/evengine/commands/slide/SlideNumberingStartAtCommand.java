/*
 * Reads and sets the "start-number" value. fetch reports nCurOutlineNumer from the editor's bullet
 * state, and fire passes the requested value to INumberingSetValue with the fixed flags true,
 * false, true.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideNumberingStartAtCommand extends EvCommand {
    private EvInterface evInterface;

    public SlideNumberingStartAtCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle cmdData) {
        final Bundle out = new Bundle();

        EV.BULLET_TYPE bullet = evInterface.IGetBulletType_Editor();
        out.putInt("start-number", bullet.nCurOutlineNumer);

        return new CommandResult(true,0,out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "start-number" starts at 1.
        int iStartNumber = params.getInt("start-number", 1);

        evInterface.INumberingSetValue(true,false,true,iStartNumber);

        return CommandResult.handledResult();
    }
}
