/*
 * Turns picture cropping mode on or off and reports its current state under the boolean key on.
 * canUse returns the result with 1 while the slide object lock is set. Otherwise it returns the
 * result with 0 only for types 5 and 25. fetch and fire go straight to the engine's cropping mode
 * getter and setter.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageCropCommand extends EvCommand{
    private EvInterface evInterface;

    public ImageCropCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        if(EvCommandManager.isSlideObjectLock()) {
            return new CommandResult(false, 1, null);
        }

        switch(type){
            case 5:
            case 25:
                break;
            default:
                return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle param) {
        Bundle result = new Bundle();
        result.putBoolean("on", evInterface.IGetCroppingMode());
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // A missing on key reads as false and turns cropping off.
        boolean on = args.getBoolean("on");
        EvInterface evInterface = this.evInterface;
        // The two setter arguments swap between cases, (1, 0) to enter cropping and (0, 1) to
        // leave it.
        if(on){
            evInterface.ISetCroppingMode(1, 0);
        } else {
            evInterface.ISetCroppingMode(0, 1);
        }
        return CommandResult.handledResult();
    }
}
