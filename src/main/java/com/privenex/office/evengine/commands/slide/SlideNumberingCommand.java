/*
 * Maps the numbering bullet from IGetBulletType_Editor to and from string names. fetch reads only
 * the first BulletItemInfo entry and reports "on" and "type". fire turns a "type" name back into a
 * subtype from 0 to 7 and applies it with IBulletNumbering. Names and numbers match one to one, so
 * a name from fetch fed to fire gives the same subtype, such as "upper-roman" and 3.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideNumberingCommand extends EvCommand {
    private final EvInterface evInterface;

    public SlideNumberingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle cmdData) {
        final Bundle out = new Bundle();
        EV.BULLET_TYPE stBullet = evInterface.IGetBulletType_Editor();

        // Any mode other than numbering (1) reports off with type "none", so other bullet modes
        // are not reflected here.
        switch (stBullet.BulletItemInfo[0].nBulletMode) {
            case 1/*BULLET_ITEM_NUMBERING*/:
                switch (stBullet.BulletItemInfo[0].nBulletType) {
                    case 1/*BULLET_NUMBERING_DIGIT_DOT*/:
                        out.putBoolean("on", true);
                        out.putString("type", "digit-dot");
                        break;
                    case 2/*BULLET_NUMBERING_CIRCLE_DIGIT*/:
                        out.putBoolean("on", true);
                        out.putString("type", "circle-digit");
                        break;
                    case 3/*BULLET_NUMBERING_UPPER_ROMAN*/:
                        out.putBoolean("on", true);
                        out.putString("type", "upper-roman");
                        break;
                    case 4/*BULLET_NUMBERING_UPPER_ALPHABET*/:
                        out.putBoolean("on", true);
                        out.putString("type", "upper-alphabet");
                        break;
                    case 5/*BULLET_NUMBERING_DIGIT_PARENTHESIS*/:
                        out.putBoolean("on", true);
                        out.putString("type", "digit-parenthesis");
                        break;
                    case 6/*BULLET_NUMBERING_LOWER_ALPHABET*/:
                        out.putBoolean("on", true);
                        out.putString("type", "lower-alphabet");
                        break;
                    case 7/*BULLET_NUMBERING_CHINESE_DIGIT*/:
                        out.putBoolean("on", true);
                        out.putString("type", "chinese-digit");
                        break;
                    // A numbering subtype outside 1 to 7 is also reported as off and "none".
                    default:
                        out.putBoolean("on", false);
                        out.putString("type", "none");
                        break;
                }
                break;
            default:
                out.putBoolean("on", false);
                out.putString("type", "none");
                break;
        }

        // fetch succeeds with code 0 and does not read its input Bundle.
        return new CommandResult(true,0,out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // getString returns null for a missing key, and TextUtils.isEmpty treats null as empty, so
        // both cases return unhandled.
        String bulletType = params.getString("type");
        if (TextUtils.isEmpty(bulletType)) {
            return CommandResult.unhandled();
        }

        // Declared without a value; every case assigns it and the default returns, so it is set
        // before use.
        int subType;
        switch (bulletType) {
            case "digit-dot":
                subType = 1;
                break;
            case "circle-digit":
                subType = 2;
                break;
            case "upper-roman":
                subType = 3;
                break;
            case "upper-alphabet":
                subType = 4;
                break;
            case "digit-parenthesis":
                subType = 5;
                break;
            case "lower-alphabet":
                subType = 6;
                break;
            case "chinese-digit":
                subType = 7;
                break;
            // "none" still makes the call, sending subtype 0 with numbering mode 1.
            case "none":
                subType = 0;
                break;
            // Unknown names, including those that differ only in case, return unhandled without
            // calling the engine.
            default:
                return CommandResult.unhandled();
        }

        // 패러그래프 전체 적용
        evInterface.IBulletNumbering(1,/*BULLET_ITEM_NUMBERING*/
                subType, // 0:none, 1:digit-dot, 2:circle-digit, 3:upper-roman
                1, // # of set
                1,  // change set index
                66,
                0L, 10000);

        return CommandResult.handledResult();
    }
}
