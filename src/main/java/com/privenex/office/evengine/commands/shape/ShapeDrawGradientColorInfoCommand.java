/*
 * Reports the brightness and darkness gradient color pairs for a selected shape's fill. When the
 * fill uses selector 2, the two stored gradient stops are returned under whichever group the first
 * stop's bright flag picks. Otherwise the engine is asked twice, once bright and once dark, to
 * derive gradient colors from the solid fill color. fire changes nothing and returns unhandled.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ShapeDrawGradientColorInfoCommand extends EvCommand {
    private EvInterface evInterface;
    public ShapeDrawGradientColorInfoCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_FILL info = evInterface.IGetShapeFillInfo();
        if( info ==  null )
            return CommandResult.unhandled();

        final Bundle out = new Bundle();

        EV.DRAW_GRADIENTCOLOR_INFO draw = com.privenex.office.evengine.EV().getGradientDrawInfo();
        // Only stops 0 and 1 are read, so this branch needs at least two stops. The group not
        // chosen is left without keys.
        if(info.nFillSelector == 2) {
            long nBeginColor = info.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
            long nEndColor = info.stGradientFill.stGradientStop[1].nGradientStopColor.nColor;

            // A bright value of 1 puts the pair under brightness; any other value puts it under
            // darkness.
            if(info.stGradientFill.stGradientStop[0].nGradientStopBright == 1) {
                out.putBoolean("brightness", true);
                out.putLong("brightness-begin-color", nBeginColor);
                out.putLong("brightness-end-color", nEndColor);

            } else {
                out.putBoolean("darkness", true);
                out.putLong("darkness-begin-color", nBeginColor);
                out.putLong("darkness-end-color", nEndColor);
            }
        } else {
            draw.bBright = true;
            // The fill info is fetched from the engine again here rather than taken from info.
            draw.lSelectedColor = evInterface.IGetShapeFillInfo().nSolidColor.nColor;
            EV.DRAW_GRADIENTCOLOR_INFO temp = evInterface.IGetGradientDrawColorInfo(draw);
            // When bSupport is false, only brightness=false is written. Otherwise lColor1 and
            // lColor3 become the begin and end colors, and lColor2 is not reported.
            if(temp.bSupport) {
                out.putBoolean("brightness", true);
                out.putLong("brightness-begin-color", temp.lColor1);
                out.putLong("brightness-end-color", temp.lColor3);
            } else {
                out.putBoolean("brightness", false);
            }

            draw = com.privenex.office.evengine.EV().getGradientDrawInfo();
            // The second query differs only in bBright, and its result fills the darkness keys in
            // the same way.
            draw.bBright = false;
            draw.lSelectedColor = evInterface.IGetShapeFillInfo().nSolidColor.nColor;
            temp = evInterface.IGetGradientDrawColorInfo(draw);
            if(temp.bSupport) {
                out.putBoolean("darkness", true);
                out.putLong("darkness-begin-color", temp.lColor1);
                out.putLong("darkness-end-color", temp.lColor3);
            } else {
                out.putBoolean("darkness", false);
            }
        }

        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        return CommandResult.unhandled();
    }
}
