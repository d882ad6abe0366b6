/*
 * Translates between engine cell alignment codes and named positions such as top-left. fetch maps
 * the code from IGetCellAlign to a "type" string. fire maps the string back and applies it with
 * ITableAlign, using the same nine pairs. In hex, the high digit 1, 2 or 3 picks left, center or
 * right, and the low digit 1, 2 or 3 picks top, middle or bottom. Example: 34 = 0x22 is
 * middle-center.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellAlignCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellAlignCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        Bundle newBundle = new Bundle();

        int align = evInterface.IGetCellAlign();
        // Any code outside the nine is reported as "none", a name that fire does not accept.
        switch (align) {
            case 17:
                newBundle.putString("type", "top-left");
                break;
            case 18:
                newBundle.putString("type", "middle-left");
                break;
            case 19:
                newBundle.putString("type", "bottom-left");
                break;
            case 33:
                newBundle.putString("type", "top-center");
                break;
            case 34:
                newBundle.putString("type", "middle-center");
                break;
            case 35:
                newBundle.putString("type", "bottom-center");
                break;
            case 49:
                newBundle.putString("type", "top-right");
                break;
            case 50:
                newBundle.putString("type", "middle-right");
                break;
            case 51:
                newBundle.putString("type", "bottom-right");
                break;
            default:
                newBundle.putString("type", "none");
        }

        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        // isEmpty catches both a missing key (null) and an empty string, so the string switch
        // below never receives null.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        int align;
        switch (type) {
            case "top-left":
                align = 17;
                break;
            case "middle-left":
                align = 18;
                break;
            case "bottom-left":
                align = 19;
                break;
            case "top-center":
                align = 33;
                break;
            case "middle-center":
                align = 34;
                break;
            case "bottom-center":
                align = 35;
                break;
            case "top-right":
                align = 49;
                break;
            case "middle-right":
                align = 50;
                break;
            case "bottom-right":
                align = 51;
                break;
            // An unknown name, including "none" from fetch, is unhandled and the engine is not
            // called.
            default:
                return CommandResult.unhandled();
        }

        evInterface.ITableAlign(align);

        return CommandResult.handledResult();
    }
}
