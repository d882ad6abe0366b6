/*
 * Maps between bullet names and engine bullet type codes for the current paragraph. fetch reads
 * the bullet item at the current depth and reports "on" plus a name. fire translates a name back
 * to its code and applies it with numbering arguments that are otherwise fixed. Both directions
 * share the codes 1, 2, 3, 5, 6 and 7, with 0 meaning none.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordBulletCommand extends EvCommand {
    private final EvInterface evInterface;

    public WordBulletCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType type) {
        // Ordinals 33 to 35 give status 1, and every other control type gives status 2.
        switch (type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle in) {
        Bundle out = new Bundle();
        EV.BULLET_TYPE bulletType = evInterface.IGetBulletType_Editor();
        // nCurBulletDepth indexes BulletItemInfo, so the depth must lie inside that array.
        EV.BULLET_TYPE.BULLETITEM_INFO item_info = bulletType.BulletItemInfo[bulletType.nCurBulletDepth];
        // Only bullet mode 0 is decoded. Any other mode is reported as off with type "none".
        if (item_info.nBulletMode == 0)
            switch (item_info.nBulletType) {
                case 1:
                    out.putBoolean("on", true);
                    out.putString("type", "big-circle");
                    break;
                case 2:
                    out.putBoolean("on", true);
                    out.putString("type", "square");
                    break;
                case 3:
                    out.putBoolean("on", true);
                    out.putString("type", "diamond");
                    break;
                case 5:
                    out.putBoolean("on", true);
                    out.putString("type", "check-mark");
                    break;
                case 6:
                    out.putBoolean("on", true);
                    out.putString("type", "right-arrow");
                    break;
                case 7:
                    out.putBoolean("on", true);
                    out.putString("type", "windings178");
                    break;
                // Code 0, code 4 and any unlisted code all report off, so a code such as 4 never
                // round-trips through fetch and fire.
                case 0:
                default:
                    out.putBoolean("on", false);
                    out.putString("type", "none");
                    break;
            }
        else {
            out.putBoolean("on", false);
            out.putString("type", "none");
        }
        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle in) {
        String type = in.getString("type");
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();

        int bulletType;
        switch (type) {
            // "none" sends code 0 through the same numbering call rather than a separate removal.
            case "none":
                bulletType = 0;
                break;
            case "big-circle":
                bulletType = 1;
                break;
            case "square":
                bulletType = 2;
                break;
            case "diamond":
                bulletType = 3;
                break;
            case "check-mark":
                bulletType = 5;
                break;
            case "right-arrow":
                bulletType = 6;
                break;
            case "windings178":
                bulletType = 7;
                break;
            default:
                return CommandResult.unhandled();
        }
        // Only bulletType varies. Every other argument is the same on each call.
        evInterface.IBulletNumbering(0, bulletType, 1, 0, 2, -16777216L, 10000);
        return CommandResult.handledResult();
    }
}
