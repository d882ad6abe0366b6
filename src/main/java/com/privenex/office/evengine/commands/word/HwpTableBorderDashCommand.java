/*
 * Names a table border pen style and remembers the last one chosen. fire maps one of twelve names
 * to a style number, stores it in mSelectedBorderStyle and sends it with ISetTablePenType. fetch
 * reports the stored number's name without asking the engine. The reported style therefore belongs
 * to this command instance, starts at 51 ("solid"), and does not follow changes made by other
 * means.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class HwpTableBorderDashCommand extends EvCommand {

    /**
     * Only fire writes this field. Starting at 51 makes fetch report "solid" before any fire.
     */
    private int mSelectedBorderStyle = 51;
    private final EvInterface evInterface;

    public HwpTableBorderDashCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectType) {
        // Only four type codes are listed, unlike the six in the table commands. Types outside the
        // list get result code 1 and listed ones get code 2, with the first flag false either way.
        if (type != 1
                && type != 2
                && type != 4
                && type != 27) {

            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }


    @Override
    public CommandResult fetch(Bundle bundle) {
        final Bundle tableBorderDashInfo = new Bundle();

        // The numbers do not follow name order: "dash" is 52 and "square-dot" is 53. Any unlisted
        // number falls back to "solid", although fire only ever stores listed numbers.
        switch (mSelectedBorderStyle) {
            case 0:
                tableBorderDashInfo.putString("type", "none");
                break;
            case 51:
                tableBorderDashInfo.putString("type", "solid");
                break;
            case 53:
                tableBorderDashInfo.putString("type", "square-dot");
                break;
            case 52:
                tableBorderDashInfo.putString("type", "dash");
                break;
            case 54:
                tableBorderDashInfo.putString("type", "dash-dot");
                break;
            case 55:
                tableBorderDashInfo.putString("type", "dash-dot-dot");
                break;
            case 56:
                tableBorderDashInfo.putString("type", "long-dash");
                break;
            case 57:
                tableBorderDashInfo.putString("type", "round-dash");
                break;
            case 58:
                tableBorderDashInfo.putString("type", "double-solid");
                break;
            case 59:
                tableBorderDashInfo.putString("type", "thin-thick-solid");
                break;
            case 60:
                tableBorderDashInfo.putString("type", "thick-thin-solid");
                break;
            case 61:
                tableBorderDashInfo.putString("type", "triple");
                break;
            default:
                tableBorderDashInfo.putString("type", "solid");
                break;
        }
        return new CommandResult(true, 0, tableBorderDashInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        // borderStyle and the field always receive the same number in each case. For example,
        // "long-dash" sets both to 56.
        int borderStyle = 0;

        switch (type) {
            case "none":
                borderStyle = 0;
                mSelectedBorderStyle = 0;
                break;
            case "solid":
                borderStyle = 51;
                mSelectedBorderStyle = 51;
                break;
            case "square-dot":
                borderStyle = 53;
                mSelectedBorderStyle = 53;
                break;
            case "dash":
                borderStyle = 52;
                mSelectedBorderStyle = 52;
                break;
            case "dash-dot":
                borderStyle = 54;
                mSelectedBorderStyle = 54;
                break;
            case "dash-dot-dot":
                borderStyle = 55;
                mSelectedBorderStyle = 55;
                break;
            case "long-dash":
                borderStyle = 56;
                mSelectedBorderStyle = 56;
                break;
            case "round-dash":
                borderStyle = 57;
                mSelectedBorderStyle = 57;
                break;
            case "double-solid":
                borderStyle = 58;
                mSelectedBorderStyle = 58;
                break;
            case "thin-thick-solid":
                borderStyle = 59;
                mSelectedBorderStyle = 59;
                break;
            case "thick-thin-solid":
                borderStyle = 60;
                mSelectedBorderStyle = 60;
                break;
            case "triple":
                borderStyle = 61;
                mSelectedBorderStyle = 61;
                break;
            default:
                // An unknown name leaves mSelectedBorderStyle unchanged and sends nothing to the
                // engine.
                return CommandResult.unhandled();
        }

        // The field is updated before this call, so fetch reports the new style regardless of what
        // the engine does with it.
        evInterface.ISetTablePenType(borderStyle);

        return CommandResult.handledResult();
    }
}
