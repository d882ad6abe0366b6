/*
 * Reads and applies the image style preset of the selected picture through the engine's quick
 * style info. fetch returns nImageStylePreset under the key type. fire compares the requested
 * preset with the current one, and on a change it also sets the frame type to 6. It then passes
 * the info through the shape property object to ISetShapeProperty. canUse checks the document type
 * first, then the command type and cropping mode.
 */
package com.privenex.office.evengine.commands.image;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ImageStyleCommand extends EvCommand {

    private EvInterface evInterface;

    public ImageStyleCommand(final EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType controlType) {
        // Document type 2 returns the result with 1 before the command type is examined.
        if (this.evInterface.IGetDocType() == 2) {
            return new CommandResult(false, 1, null);
        }

        switch (type) {
            case 5:
            case 25:
            case 120:
                if (!this.evInterface.IGetCroppingMode()) {
                    break;
                }
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle param) {
        // Index 0 is passed in both fetch and fire, so both read the same quick style info.
        EV.SHAPE_QUICK_STYLE shapeInfo = this.evInterface.IGetShapeQuickStyleInfo(0);
        if (shapeInfo == null) {
            return CommandResult.unhandled();
        }

        Bundle result = new Bundle();
        result.putInt("type", shapeInfo.nImageStylePreset);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        // A missing key reads as 0 and is compared like any other preset.
        int newStyle = args.getInt("type");
        boolean isNewStyle = false;

        EV.SHAPE_QUICK_STYLE styleInfo = this.evInterface.IGetShapeQuickStyleInfo(0);
        if (styleInfo == null) {
            return CommandResult.unhandled();
        }

        int oldStyle = styleInfo.nImageStylePreset;
        // When the preset is unchanged the info is still sent, but with isNewStyle false and the
        // frame type left as it was.
        if (oldStyle != newStyle) {
            isNewStyle = true;

            styleInfo.nQuickStyleFrameType = 6;
            styleInfo.nImageStylePreset = newStyle;
        }

        EV.SHAPE_PROPERTY shapeProperty = this.evInterface.EV().getShapeProperty();
        shapeProperty.setShapeQuickStyleInfo(styleInfo);

        this.evInterface.ISetShapeProperty(1, isNewStyle, shapeProperty);

        return CommandResult.handledResult();
    }
}
