/*
 * Translates between a string-keyed Bundle and the engine's gradient record inside the current
 * shape fill. fetch reads the fill info and reports type, direction and brightness only when the
 * fill selector is 2. fire rebuilds that record as a two-stop gradient, or turns it back into a
 * solid fill for "none", and tracks whether anything changed. It then sends the record back
 * through ISetShapeProperty with mask 2. Both methods use the same string codes: type codes 1 to 3
 * and direction codes 1 to 9.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeGradientCommand extends EvCommand {
    // begin-color(long)
    // end-color(long)
    // type(String : [ none | gradient-type-linear | gradient-type-radar | gradient-type-square ])
    // direction(String : [ gradient-dir-top | gradient-dir-bottom | gradient-dir-left | gradient-dir-right | gradient-dir-top-left-to-bottom-right | gradient-dir-top-right-to-bottom-left | gradient-dir-bottom-left-to-top-right | gradient-dir-bottom-right-to-top-left | gradient-dir-from-center ])
    // brightness(boolean) on fire, is-brightness(boolean) on fetch

    private EvInterface evInterface;

    public ShapeGradientCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // Only category 0 yields result code 2; every other category yields code 1.
        if (categoryId != 0) {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // The fill info is fetched fresh on every call, and a null result means no shape fill can
        // be read, so the command reports unhandled.
        EV.SHAPE_FILL stShapeFillInfo = evInterface.IGetShapeFillInfo();
        if (stShapeFillInfo == null)
            return CommandResult.unhandled();

        Bundle bundle = new Bundle();
        // For any other selector the bundle stays empty but is still returned as a successful
        // result, so callers must handle absent keys.
        if ( stShapeFillInfo.nFillSelector == 2 ) {
            // type
            EV.SHAPE_GRADIENT stShapeGradient = stShapeFillInfo.stGradientFill;
            // Type codes outside 1 to 3 leave "type" out of the bundle instead of failing.
            switch ( stShapeGradient.nGradientType ) {
            case 1:
                bundle.putString("type", "gradient-type-linear");
                break;
            case 2:
                bundle.putString("type", "gradient-type-radar");
                break;
            case 3:
                bundle.putString("type", "gradient-type-square");
                break;
            }

            // direction
            switch ( stShapeGradient.nGradientDirection ) {
            case 1:
                bundle.putString("direction", "gradient-dir-bottom");
                break;
            case 2:
                bundle.putString("direction", "gradient-dir-top");
                break;
            case 3:
                bundle.putString("direction", "gradient-dir-left");
                break;
            case 4:
                bundle.putString("direction", "gradient-dir-right");
                break;
            case 5:
                bundle.putString("direction", "gradient-dir-top-left-to-bottom-right");
                break;
            case 6:
                bundle.putString("direction", "gradient-dir-top-right-to-bottom-left");
                break;
            case 7:
                bundle.putString("direction", "gradient-dir-bottom-left-to-top-right");
                break;
            case 8:
                bundle.putString("direction", "gradient-dir-bottom-right-to-top-left");
                break;
            case 9:
                bundle.putString("direction", "gradient-dir-from-center");
                break;
            }

            // is-brightness
            bundle.putBoolean("is-brightness", (stShapeGradient.stGradientStop[0].nGradientStopBright == 1));
        }

        // The success result carries the bundle whether or not any keys were added.
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle value) {
        // getLong returns 0 for a missing key, so an absent color is compared and written as 0.
        long beginColor = value.getLong("begin-color");
        long endColor = value.getLong("end-color");
        String type = value.getString("type");
        // The type is required and is checked before the engine is queried.
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();

        // Starts false and becomes true only when a stored value differs or the fill is switched
        // to solid; it is passed as the update flag to ISetShapeProperty.
        boolean needUpdate = false;
        // These defaults survive for radial and square types, for from-center, and for linear with
        // no direction string; for example, linear with no direction writes direction 0 and angle
        // 0.
        int direction = 0;
        float angle = 0;

        EV.SHAPE_FILL stShapeFillInfo = evInterface.IGetShapeFillInfo();
        if ( stShapeFillInfo == null ) {
            return CommandResult.unhandled();
        }

        // brightness
        boolean isBrightness = value.getBoolean("brightness");
        EV.SHAPE_GRADIENT stShapeGradient = stShapeFillInfo.stGradientFill;
        // The bright flag of stop 0 is written here without touching needUpdate, so a brightness
        // change alone leaves the update flag false.
        if ( isBrightness )
            stShapeGradient.stGradientStop[0].nGradientStopBright = 1;
        else
            stShapeGradient.stGradientStop[0].nGradientStopBright = 0;

        // Forces the gradient selector, two stops at locations 0 and 100, and preset 0 before the
        // type is examined; the "none" branch later overrides the selector with 1.
        stShapeFillInfo.nFillSelector = 2;
        stShapeGradient.nGradientStopNumbers = 2;
        stShapeGradient.nPreset = 0;
        stShapeGradient.stGradientStop[0].nGradientStopLocation = 0;
        stShapeGradient.stGradientStop[1].nGradientStopLocation = 100;

        // type
        switch ( type ) {
        // Linear is the only type that reads "direction", and angles are in degrees. For example,
        // "gradient-dir-top-left-to-bottom-right" gives direction 5 with angle 45, while
        // from-center gives direction 9 and leaves the angle at 0.
        case "gradient-type-linear":
            stShapeGradient.nGradientType = 1;

            // direction (only linear gradients take one)
            String strDirection = value.getString("direction");
            if (!TextUtils.isEmpty(strDirection)) {
                switch ( strDirection ) {
                case "gradient-dir-top":
                    direction = 2;
                    angle = 270;
                    break;
                case "gradient-dir-bottom":
                    direction = 1;
                    angle = 90;
                    break;
                case "gradient-dir-left":
                    direction = 3;
                    angle = 180;
                    break;
                case "gradient-dir-right":
                    direction = 4;
                    angle = 0;
                    break;
                case "gradient-dir-top-left-to-bottom-right":
                    direction = 5;
                    angle = 45;
                    break;
                case "gradient-dir-top-right-to-bottom-left":
                    direction = 6;
                    angle = 135;
                    break;
                case "gradient-dir-bottom-left-to-top-right":
                    direction = 7;
                    angle = 315;
                    break;
                case "gradient-dir-bottom-right-to-top-left":
                    direction = 8;
                    angle = 225;
                    break;
                case "gradient-dir-from-center":
                    direction = 9;
                    break;
                default:
                    // An unknown direction string returns before ISetShapeProperty is called, so
                    // the engine receives nothing.
                    return CommandResult.unhandled();
                }
            }
            break;
        // Radial and square gradients always use direction 9 with angle 0, whatever "direction"
        // holds.
        case "gradient-type-radar":
            stShapeGradient.nGradientType = 2;
            direction = 9;
            break;
        case "gradient-type-square":
            stShapeGradient.nGradientType = 3;
            direction = 9;
            break;
        // Reverting to a solid fill (selector 1) takes the color of the gradient's first stop,
        // with theme palette index 0, and always requests an update.
        case "none":
            stShapeFillInfo.nFillSelector = 1;
            stShapeFillInfo.nSolidColor.nThemePaletteIndex = 0;
            stShapeFillInfo.nSolidColor.nColor = stShapeFillInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;

            needUpdate = true;
            break;
        default:
            return CommandResult.unhandled();
        }

        // After the switch, type is one of four exact strings, so this test skips only the "none"
        // case.
        if ( !type.equalsIgnoreCase("none") ) {
            // Each field is compared before it is written, so the flag is set only when something
            // differs. For example, matching colors and direction but a stored angle of 0 against
            // a new 90 still sets it.
            if (stShapeGradient.stGradientStop[0].nGradientStopColor.nColor != beginColor) {
                needUpdate = true;
                stShapeGradient.stGradientStop[0].nGradientStopColor.nColor = beginColor;
            }
            if ( stShapeGradient.stGradientStop[1].nGradientStopColor.nColor != endColor ) {
                needUpdate = true;
                stShapeGradient.stGradientStop[1].nGradientStopColor.nColor = endColor;
            }
            if ( stShapeGradient.nGradientDirection != direction ) {
                needUpdate = true;
                stShapeGradient.nGradientDirection = direction;
            }
            if ( stShapeGradient.fGradientAngle != angle ) {
                needUpdate = true;
                stShapeGradient.fGradientAngle = angle;
            }
            // Rotate-with-shape is always set on gradient fills and does not count as a change.
            stShapeGradient.bGradientRotateWithShape = true;
        }

        // The whole fill record is attached to the shared shape property and applied with mask 2.
        EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        stShapeProperty.setShapeFillInfo(stShapeFillInfo);
        evInterface.ISetShapeProperty(2, needUpdate, stShapeProperty);
        return CommandResult.handledResult();
    }
}
