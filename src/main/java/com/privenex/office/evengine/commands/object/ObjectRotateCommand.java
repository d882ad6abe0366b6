/*
 * Rotates or flips the selected shape. canUse checks slide lock, cropping mode and per-activation
 * rotation flags to return status 1 or 2, and fetch hands the bundle back. fire takes the engine's
 * SHAPE_SIZE, sets mask 4 and a rotation preset or angle from "type", then sends it through
 * ISetShapeProperty with mask 16384.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectRotateCommand extends EvCommand {
    private final EvInterface evInterface;

    public ObjectRotateCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int activationId, ObjectControlType parent) {
        
        if (EvCommandManager.isSlideObjectLock()) {
            return new CommandResult(false, 1, null);
        }
        
        // Cropping mode and doc type are read from the shared EvInterface.getInterface(), while
        // the rotation flags come from the constructor's instance.
        EvInterface editor = EvInterface.getInterface();

        if (editor.IGetCroppingMode()) {
            return new CommandResult(false, 1, null);
        }

        switch (activationId) {
            case 5:
                // Activation 5 is only checked further in doc type 27; there, a zero
                // bRotationAllowed gives status 1 and any other value breaks to status 2.
                if (editor.IGetDocType() != 27) {
                    return new CommandResult(false, 2, null);
                }

                if (evInterface.IGetBWPGrapAttrInfo_Editor().bRotationAllowed == 0) {
                    return new CommandResult(false, 1, null);
                }

                break;

            case 10:
            case 113:
                EV.POINT_INFO[] pointInfo = evInterface.IGetMultiSelectPointInfoEx();
                // A null point array, or one where every point has rotation enabled, breaks to
                // status 2; the first point with bRotationEnabled 0 gives status 1.
                if (pointInfo != null) {
                    for (EV.POINT_INFO pi : pointInfo) {
                        if (pi.bRotationEnabled == 0) {
                            return new CommandResult(false, 1, null);
                        }
                    }
                }
                break;

            case 19:
            case 117:
                return new CommandResult(false, 1, null);

            default:
                return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle args) {
        String rotateType = args.getString("type");
        EV.SHAPE_SIZE shapeSize = evInterface.IGetShapeSizeInfo();
        if (shapeSize == null) {
            return CommandResult.unhandled();
        }

        // Mask 4 is written before the switch, so it is set for every type, including rotate-angle
        // and unknown types.
        shapeSize.nUseMask = 4;

        switch (rotateType) {
        case "left":
            shapeSize.nRotationPreset = 3;
            break;
        case "right":
            shapeSize.nRotationPreset = 1;
            break;
        case "flip-vertical":
            shapeSize.nRotationPreset = 4;
            break;
        case "flip-horizontal":
            shapeSize.nRotationPreset = 5;
            break;
        case "rotate-angle":
            // rotate-angle writes nRotation from "value" (0 when absent) and leaves
            // nRotationPreset as the engine reported it; for example, value 90 sets nRotation to
            // 90.
            shapeSize.nRotation = args.getInt("value");
            break;
        default:
            // Any other type string resets the preset to 0.
            shapeSize.nRotationPreset = 0;
            break;
        }

        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShapeSizeInfo(shapeSize);
        evInterface.ISetShapeProperty(16384, true, shapeProperty);
        return CommandResult.handledResult();
    }
}
