/*
 * Maps the editor's numbering state to string names and back. fetch reads the bullet item at the
 * current depth from IGetBulletType_Editor and, when its mode is 1, names its type
 * "hwp-numbering1" to "hwp-numbering10". fire maps those names to 1 to 10 and calls
 * IBulletNumbering with mode 1. The mapping is one to one, so a fired name is reported back
 * unchanged by fetch.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpNumberingCommand extends EvCommand {

    private final EvInterface evInterface;

    public HwpNumberingCommand(EvInterface evInterface) {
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
        final Bundle numberingInfo = new Bundle();

        EV.BULLET_TYPE tNumbering = evInterface.IGetBulletType_Editor();
        // The entry at nCurBulletDepth is indexed directly, so the depth must lie within
        // BulletItemInfo.
        EV.BULLET_TYPE.BULLETITEM_INFO currentNumbering = tNumbering.BulletItemInfo[tNumbering.nCurBulletDepth];

        if (currentNumbering.nBulletMode == 1) { // 번호 매기기 상태 취득
            switch (currentNumbering.nBulletType) {
                case 1:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering1");
                    break;

                case 2:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering2");
                    break;

                case 3:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering3");
                    break;

                case 4:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering4");
                    break;

                case 5:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering5");
                    break;

                case 6:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering6");
                    break;

                case 7:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering7");
                    break;

                case 8:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering8");
                    break;

                case 9:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering9");
                    break;

                case 10:
                    numberingInfo.putBoolean("on", true);
                    numberingInfo.putString("type", "hwp-numbering10");
                    break;

                // Type 0 and any number outside 1 to 10 are reported as off even while the item is
                // in numbering mode.
                default:
                    numberingInfo.putBoolean("on", false);
                    numberingInfo.putString("type", "none");
                    break;
            }

        } else {
            // Mode 0, which HwpBulletCommand reports as a bullet, and any other mode read here as
            // no numbering.
            numberingInfo.putBoolean("on", false);
            numberingInfo.putString("type", "none");
        }

        return new CommandResult(true, 0, numberingInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        int nNumberingType = 9;
        // Each name maps to its trailing number, so "hwp-numbering7" becomes 7, and "none" becomes
        // 0, which fetch reports as off.
        switch (type) {
            case "none":
                nNumberingType = 0;
                break;

            case "hwp-numbering1":
                nNumberingType = 1;
                break;

            case "hwp-numbering2":
                nNumberingType = 2;
                break;

            case "hwp-numbering3":
                nNumberingType = 3;
                break;

            case "hwp-numbering4":
                nNumberingType = 4;
                break;

            case "hwp-numbering5":
                nNumberingType = 5;
                break;

            case "hwp-numbering6":
                nNumberingType = 6;
                break;

            case "hwp-numbering7":
                nNumberingType = 7;
                break;

            case "hwp-numbering8":
                nNumberingType = 8;
                break;

            case "hwp-numbering9":
                nNumberingType = 9;
                break;

            case "hwp-numbering10":
                nNumberingType = 10;
                break;

            default:
                // Unknown names return unhandled and nothing is sent to the engine.
                return CommandResult.unhandled();
        }

        // The first argument 1 is the numbering mode that fetch checks for, and the remaining
        // arguments match those HwpBulletCommand sends.
        evInterface.IBulletNumbering(1,
                nNumberingType, 1,
                0, 2,
                -16777216L, 10000);

        return CommandResult.handledResult();
    }
}
