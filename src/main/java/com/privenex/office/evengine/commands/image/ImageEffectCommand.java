/*
 * Ties an image effect command to the engine only through canUse, which returns the result with 1
 * while cropping mode is active and with 2 otherwise. fetch hands the caller's bundle back
 * unchanged as its payload, and fire reports handled without calling the engine.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageEffectCommand extends EvCommand {

    private EvInterface evInterface;

    public ImageEffectCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        if(evInterface.IGetCroppingMode()) {
            return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle param) {

        return new CommandResult(true, 0, param);
    }

    @Override
    public CommandResult fire(Bundle args) {
        return CommandResult.handledResult();
    }
}
