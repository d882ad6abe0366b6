/*
 * Restores a picture's effects or its size, chosen by the string key type, through
 * ISetPictureRestore. It passes 0 for reset-effect and 1 for reset-size. canUse returns the result
 * with 2 for types 5, 25 and 120 only while cropping mode is off.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageResetCommand extends EvCommand {
    private EvInterface evInterface;

    public ImageResetCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        switch(type) {
            case 5:
            case 25:
            case 120:
                // With cropping on, these cases fall through into default.
                if(!this.evInterface.IGetCroppingMode()) {
                    break;
                }
            default: {
                return new CommandResult(false, 1, null);
            }
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // A missing key yields a string that matches no case, so the command returns unhandled
        // without calling the engine.
        String type = args.getString("type", "");
        switch (type) {
            case "reset-effect":
                this.evInterface.ISetPictureRestore((short) 0);
                break;
            case "reset-size":
                this.evInterface.ISetPictureRestore((short) 1);
                break;
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
