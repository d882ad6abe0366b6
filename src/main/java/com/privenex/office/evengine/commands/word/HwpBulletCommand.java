/*
 * Maps the editor's bullet state to string names and back. fetch reads the bullet item at the
 * current depth from IGetBulletType_Editor and names its type, and fire turns a name into a type
 * number for IBulletNumbering. The twelve names and the numbers 1 to 12 match one to one in both
 * directions, so a name that is fired and then fetched reads the same. HwpNumberingCommand reads
 * the same item but checks mode 1 instead of 0, so at most one of the two reports "on" for the
 * same item.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpBulletCommand extends EvCommand {

    private final EvInterface evInterface;

    public HwpBulletCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectType) {
        // Only the ordinal of objectType is tested, and the int type is ignored. Ordinals 33 to 35
        // give result code 1 and all others code 2, with the first flag false in both cases.
        switch (objectType.ordinal()) {
            case 33:
            case 34:
            case 35:
                // 객체 타입 33~35 에서는 결과 코드 1
                return new CommandResult(false, 1, null);

            default:
                return new CommandResult(false, 2, null);
        }
    }


    @Override
    public CommandResult fetch(Bundle bundle) {
        final Bundle bulletInfo = new Bundle();

        EV.BULLET_TYPE bulletType = evInterface.IGetBulletType_Editor();
        // nCurBulletDepth selects which level's entry is reported. The array is indexed directly,
        // so the depth must lie within BulletItemInfo.
        EV.BULLET_TYPE.BULLETITEM_INFO currentBullet = bulletType.BulletItemInfo[bulletType.nCurBulletDepth];

        if (currentBullet.nBulletMode == 0) { // 글머리 기호 상태 취득
            switch (currentBullet.nBulletType) {
                case 1:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "black-circle");
                    break;

                case 2:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "small-black-circle");
                    break;

                case 3:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "black-square");
                    break;

                case 4:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "small-black-square");
                    break;

                case 5:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "black-diamond");
                    break;

                case 6:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "small-black-diamond");
                    break;

                case 7:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "fisheye");
                    break;

                case 8:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "check-box");
                    break;

                case 9:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "check-mark");
                    break;

                case 10:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "black-star");
                    break;

                case 11:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "xrhombus");
                    break;

                case 12:
                    bulletInfo.putBoolean("on", true);
                    bulletInfo.putString("type", "handptright");
                    break;

                // Type 0 and any number outside 1 to 12 land here, so fetch reports off even while
                // the item is in bullet mode.
                default:
                    bulletInfo.putBoolean("on", false);
                    bulletInfo.putString("type", "none");
                    break;
            }

        } else {
            // Any other mode, such as the mode 1 that HwpNumberingCommand checks, reads here as no
            // bullet.
            bulletInfo.putBoolean("on", false);
            bulletInfo.putString("type", "none");
        }

        return new CommandResult(true, 0, bulletInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        int nBulletType = 11;
        // "none" becomes 0, which fetch later reports as off. For example, "check-box" becomes 8,
        // and fetch maps 8 back to "check-box".
        switch (type) {
            case "none":
                nBulletType = 0;
                break;

            case "black-circle":
                nBulletType = 1;
                break;

            case "small-black-circle":
                nBulletType = 2;
                break;

            case "black-square":
                nBulletType = 3;
                break;

            case "small-black-square":
                nBulletType = 4;
                break;

            case "black-diamond":
                nBulletType = 5;
                break;

            case "small-black-diamond":
                nBulletType = 6;
                break;

            case "fisheye":
                nBulletType = 7;
                break;

            case "check-box":
                nBulletType = 8;
                break;

            case "check-mark":
                nBulletType = 9;
                break;

            case "black-star":
                nBulletType = 10;
                break;

            case "xrhombus":
                nBulletType = 11;
                break;

            case "handptright":
                nBulletType = 12;
                break;

            default:
                // An unknown name returns unhandled before anything is sent to the engine.
                return CommandResult.unhandled();
        }

        // The first argument 0 is the bullet mode that fetch checks for. All other arguments
        // besides the type number are the same for every name.
        evInterface.IBulletNumbering(0,
                nBulletType, 1,
                0, 2,
                -16777216L, 10000);

        return CommandResult.handledResult();
    }
}
