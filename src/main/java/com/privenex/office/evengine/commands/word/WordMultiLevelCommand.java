/*
 * Maps multi-level list styles between bundle strings and engine codes, where "none", "digit",
 * "digit-dot" and "digit-hyphen" correspond to bullet types 0 to 3. fetch reports the style at the
 * current bullet depth. fire applies a style through IBulletNumbering with bullet mode 2, the same
 * mode fetch checks for. canUse matches WordNumberingCommand's: state 1 for object type ordinals
 * 33 to 35 and state 2 otherwise.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordMultiLevelCommand extends EvCommand {

    private final EvInterface evInterface;

    public WordMultiLevelCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        switch (objectType.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle newBundle) {
        // A fresh bundle replaces the argument, so nothing passed in reaches the result.
        newBundle
                = new Bundle();
        EV.BULLET_TYPE pBullet = evInterface.IGetBulletType_Editor();
        // Only the item at nCurBulletDepth is read; other levels do not affect the result.
        EV.BULLET_TYPE.BULLETITEM_INFO pItemInfo = pBullet.BulletItemInfo[pBullet.nCurBulletDepth];
        boolean on = true;

        // Only mode 2 counts as on; any other mode, including the mode 1 that WordNumberingCommand
        // uses, reports on=false with type "none".
        if (pItemInfo.nBulletMode == 2) {
            switch (pItemInfo.nBulletType) {
                // Type 0 reports on=true with "none", unlike the default case, which gives the
                // same type with on=false; for example, type 5 yields on=false and "none".
                case 0:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "none");
                    break;
                case 1:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "digit");
                    break;
                case 2:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "digit-dot");
                    break;
                case 3:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "digit-hyphen");
                    break;
                default:
                    on = false;
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "none");
                    break;
            }
        } else {
            on = false;
            newBundle.putBoolean("on", on);
            newBundle.putString("type", "none");
        }
        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // The string-to-code table here must stay in step with fetch's switch, or a style set by
        // fire will read back differently.
        String type = params.getString("type");
        int nType = 0;
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();
        switch (type) {
            case "none":
                nType = 0;
                break;
            case "digit":
                nType = 1;
                break;
            case "digit-dot":
                nType = 2;
                break;
            case "digit-hyphen":
                nType = 3;
                break;
            default:
                return CommandResult.unhandled();
        }
        // Only the second argument varies between calls; the remaining arguments match
        // WordNumberingCommand's call except the first, which is 2 here and 1 there.
        evInterface.IBulletNumbering(2, nType, 1, 0, 2, -16777216L, 10000);
        return CommandResult.handledResult();
    }
}
