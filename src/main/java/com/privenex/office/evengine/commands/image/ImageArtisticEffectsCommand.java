/*
 * Applies a preset artistic effect to the selected picture. fire looks up a four-value parameter
 * group for the requested preset and copies its transparency and parameter value into the shape's
 * current artistic effect info. It then pushes that info through the shape property object with
 * ISetShapeProperty. fetch reports the current preset under the key type, and canUse checks the
 * command type and whether cropping mode is active.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageArtisticEffectsCommand extends EvCommand {
    private EvInterface evInterface;

    public ImageArtisticEffectsCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Maps a preset number to a group of four ints, of which fire reads indexes 2 and 3. Presets
     * 14 and 16 share one group. Unlisted presets, including 0, keep the all-zero group. Example:
     * preset 21 gives transparency 30 and parameter value 3.
     */
    private static int[] getArtisticGroupSet(int type) {
        int[] ret = {0, 0, 0, 0};

        switch(type) {
            case 7 :
                ret = new int[] { 0,  10, 0,  2 };
                break;
            case 8 :
                ret = new int[] { 0,  10, 0,  5 };
                break;
            case 10 :
                ret = new int[] { 0,  10, 0,  4 };
                break;
            case 9 :
                ret = new int[] { 0, 100, 0, 10 };
                break;
            case 3 :
                ret = new int[] { 0, 100, 0, 22 };
                break;
            case 14 :
            case 16 :
                ret = new int[] { 0, 100, 0, 34 };
                break;
            case 12 :
                ret = new int[] { 0, 100, 0, 40 };
                break;
            case 21 :
                ret = new int[] { 0,  10, 30, 3};
                break;
            case 22 :
                ret = new int[] { 0,  10, 15, 3};
                break;
        }

        return ret;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        // Type 120 and active cropping mode both return the result with 1, and every other call
        // returns the result with 0.
        if(type == 120) {
            return new CommandResult(false, 1, null);
        }

        if(evInterface.IGetCroppingMode()) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fetch(Bundle param) {

        // The caller's bundle is filled in and returned as the payload, so a null bundle is
        // reported as unhandled.
        if(param == null) {
            return CommandResult.unhandled();
        }

        EV.SHAPE_ARTISTIC_EFFECT effectInfo = evInterface.IGetShapeArtisticEffectInfo();
        if(effectInfo == null) {
            return CommandResult.unhandled();
        }

        param.putInt("type", effectInfo.nEffectPreset);

        return new CommandResult(true, 0, param);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // A missing type key reads as 0, which maps to the all-zero group.
        int iType = args.getInt("type", 0);

        int[] group = getArtisticGroupSet(iType);
        EV.SHAPE_ARTISTIC_EFFECT effectInfo = evInterface.IGetShapeArtisticEffectInfo();
        EV.SHAPE_PROPERTY evShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();

        // We need to get current effectInfo and then set new info.
        effectInfo.nEffectPreset = iType;
        // nParameterMin is set to 0 for every preset, and the transparency and value come from the
        // group, so the preset replaces the values set before.
        effectInfo.nParameterMin = 0;
        effectInfo.nTransparency = group[2];
        effectInfo.nParameterValue = group[3];

        evShapeProperty.setShapeArtisticEffectInfo(effectInfo);
        // The flag 4096 and true are passed for every preset, and this method sets only the
        // artistic effect info on the property object.
        evInterface.ISetShapeProperty(4096, true , evShapeProperty);

        return CommandResult.handledResult();
    }
}
