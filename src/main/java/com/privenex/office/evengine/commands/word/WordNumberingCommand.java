/*
 * Translates numbering styles between bundle strings and engine bullet-type codes for bullet mode
 * 1. fetch reads the item at the current bullet depth and reports "on" and "type". fire turns a
 * type string into a code and calls IBulletNumbering with mode 1 and fixed remaining arguments.
 * Together the two switches form one table: "digit-dot" 1, "space-digit-dot" 2, "circle-digit" 3,
 * "upper-roman" 4, "korean-parenthesis" 5, "chosung-parenthesis" 6, "upper-alphabet" 7,
 * "lower-roman" 8, "none" 0. Adding a style means changing both switches in step.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordNumberingCommand extends EvCommand {

    private final EvInterface evInterface;

    public WordNumberingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        // Relies on ObjectControlType's declaration order: ordinals 33, 34 and 35 yield state 1,
        // and all others yield state 2.
        switch (objectType.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle newBundle = new Bundle();

        EV.BULLET_TYPE pBullet = evInterface.IGetBulletType_Editor();
        // Only the item at nCurBulletDepth is read, so other list levels never change the answer.
        EV.BULLET_TYPE.BULLETITEM_INFO pItemInfo = pBullet.BulletItemInfo[pBullet.nCurBulletDepth];
        boolean on = true;

        // Items in any mode other than 1, such as the mode 2 that WordMultiLevelCommand sets,
        // report on=false with type "none".
        if (pItemInfo.nBulletMode == 1) {
            switch (pItemInfo.nBulletType) {
                case 1:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "digit-dot");
                    break;

                case 2:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "space-digit-dot");
                    break;

                case 3:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "circle-digit");
                    break;

                case 4:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "upper-roman");
                    break;

                case 7:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "upper-alphabet");
                    break;

                case 8:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "lower-roman");
                    break;

                case 5:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "korean-parenthesis");
                    break;

                case 6:
                    newBundle.putBoolean("on", on);
                    newBundle.putString("type", "chosung-parenthesis");
                    break;

                // A stored code of 0 reads back as on=false and "none", the string that fire maps
                // to 0. Unlisted codes such as 9 give the same answer.
                case 0:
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
        // fire assumes params is non-null; only the type value itself is checked for emptiness.
        String type = params.getString("type");
        int nType = 0;
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();
        // An unknown string returns unhandled without calling the engine.
        switch (type) {
            case "none":
                nType = 0;
                break;

            case "digit-dot":
                nType = 1;
                break;

            case "space-digit-dot":
                nType = 2;
                break;

            case "circle-digit":
                nType = 3;
                break;

            case "upper-alphabet":
                nType = 7;
                break;

            case "korean-parenthesis":
                nType = 5;
                break;

            case "chosung-parenthesis":
                nType = 6;
                break;

            case "upper-roman":
                nType = 4;
                break;

            case "lower-roman":
                nType = 8;
                break;
            default:
                return CommandResult.unhandled();
        }
        // Arguments after the type are the same constants WordMultiLevelCommand passes; only the
        // first argument, 1 here, differs.
        evInterface.IBulletNumbering(1, nType, 1, 0, 2, -16777216L, 10000);
        return CommandResult.handledResult();
    }
}
