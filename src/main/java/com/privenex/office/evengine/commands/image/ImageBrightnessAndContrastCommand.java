/*
 * Reads and changes the brightness and contrast of the selected picture. fetch copies both values
 * from the engine's picture correction info into a new bundle. fire reads the same info,
 * overwrites any value that differs from the bundle, and sends the info back through
 * ISetShapeProperty. When either value changes, the brightness-contrast preset is cleared to 0 and
 * true is passed as the change flag.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageBrightnessAndContrastCommand extends EvCommand {
    private EvInterface evInterface;

    public ImageBrightnessAndContrastCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        // Types 5, 25 and 120 reach the result with 2 only while cropping mode is off. With
        // cropping on they fall through to default and get the result with 1, as all other types
        // do.
        switch(type) {
            case 5:
            case 25:
            case 120:
                if(!evInterface.IGetCroppingMode()) {
                    break;
                }
            default:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle param) {
        EV.SHAPE_PICTURE_CORRECTION correctionInfo = evInterface.IGetShapePictureCorrectionInfo();
        if(correctionInfo == null) {
            return CommandResult.unhandled();
        }
        Bundle result = new Bundle();
        result.putInt("brightness", (int)correctionInfo.nBrightness);
        result.putInt("contrast", (int)correctionInfo.nContrast);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        EV.SHAPE_PICTURE_CORRECTION correctionInfo = evInterface.IGetShapePictureCorrectionInfo();
        if(correctionInfo == null) {
            return CommandResult.unhandled();
        }

        // Records whether any value differs, and it drives both the preset reset and the flag sent
        // to ISetShapeProperty.
        boolean bSetBrightnessPreset = false;

        // A missing key reads as 0, so a bundle without brightness sets brightness to 0 unless it
        // is already 0.
        int brightness = args.getInt("brightness");
        if(correctionInfo.nBrightness != brightness) {
            correctionInfo.nBrightness = brightness;
            bSetBrightnessPreset = true;
        }

        int contrast = args.getInt("contrast");
        if(correctionInfo.nContrast != contrast) {
            correctionInfo.nContrast = contrast;
            bSetBrightnessPreset = true;
        }

        // The preset is reset only when a value actually changed, so resending the current values
        // keeps the preset and passes false.
        if(bSetBrightnessPreset) {
            correctionInfo.nBrightnessContrastPreset = 0;
        }

        EV.SHAPE_PROPERTY evShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        evShapeProperty.setShapePictureCorrectionInfo(correctionInfo);

        evInterface.ISetShapeProperty(1024, bSetBrightnessPreset, evShapeProperty);

        return CommandResult.handledResult();
    }
}
