/*
 * Maps bullet style names to the engine's bullet type numbers and back. fetch reads the first
 * bullet item from the editor and reports "on" and a "type" name. fire translates a name into its
 * number and applies it through IBulletNumbering. Both switches use the same table, so a type set
 * by fire, such as "diamond" as 2, reads back under the same name.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideBulletCommand extends EvCommand {
    public SlideBulletCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle param) {
        Bundle bundle = new Bundle();
        
        EV.BULLET_TYPE bulletType = evInterface.IGetBulletType_Editor();
        // Only the first item is inspected, so the report reflects that item alone.
        EV.BULLET_TYPE.BULLETITEM_INFO info = bulletType.BulletItemInfo[0];
        // A nonzero bullet mode is reported as off with type "none", whatever its bullet type.
        if (info.nBulletMode == 0) {
            switch (info.nBulletType) {
                case 1:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "small-circle");
                    break;
                case 4:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "big-circle");
                    break;
                case 2:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "diamond");
                    break;
                case 3:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "square");
                    break;
                case 7:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "check-mark");
                    break;
                case 6:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "right-arrow");
                    break;
                case 5:
                    bundle.putBoolean("on", true);
                    bundle.putString("type", "windings118");
                    break;
                // Type 0 and any number outside 1 to 7 are reported as off.
                default:
                    bundle.putBoolean("on", false);
                    bundle.putString("type", "none");
                    break;
            }
        } else {
            bundle.putBoolean("on", false);
            bundle.putString("type", "none");
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle param) {
        String type = param.getString("type");
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        int nBulletType;
        switch (type) {
            case "none":
                // "none" sends type 0, which fetch reads back as off.
                nBulletType = 0;
                break;
            case "small-circle":
                nBulletType = 1;
                break;
            case "big-circle":
                nBulletType = 4;
                break;
            case "diamond":
                nBulletType = 2;
                break;
            case "square":
                nBulletType = 3;
                break;
            case "check-mark":
                nBulletType = 7;
                break;
            case "right-arrow":
                nBulletType = 6;
                break;
            case "windings118":
                nBulletType = 5;
                break;
            // Names not in the table are unhandled, and nothing is sent to the engine.
            default:
                return CommandResult.unhandled();
        }

        // Only the second argument varies; the other six are constants passed on every call.
        evInterface.IBulletNumbering(
                0,
                nBulletType,
                1,
                0,
                66,
                0L,
                10000
        );

        return CommandResult.handledResult();
    }

    /**
     * This field is assigned once, in the constructor.
     */
    private final EvInterface evInterface;
}
