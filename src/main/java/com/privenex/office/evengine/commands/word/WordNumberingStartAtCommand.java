/*
 * Reads and sets list start numbering. fetch reports bAllSameNumID as "on" and nCurOutlineNumer as
 * "start-number". fire passes "start-number" to INumberingSetValue with the fixed flags true,
 * false, true, and never reads "on".
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordNumberingStartAtCommand extends EvCommand {

    private EvInterface evInterface;

    public WordNumberingStartAtCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle newBundle = new Bundle();
        EV.BULLET_TYPE pBullet = evInterface.IGetBulletType_Editor();
        newBundle.putBoolean("on", pBullet.bAllSameNumID);
        newBundle.putInt("start-number", pBullet.nCurOutlineNumer);
        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A bundle without "start-number" sends 1.
        int nNum = params.getInt("start-number", 1);
        evInterface.INumberingSetValue(true, false, true, nNum);
        return CommandResult.handledResult();
    }
}
