/*
 * Translates between the engine's numeric text wrap type and strings. fetch builds a fresh bundle
 * holding an "enabled" flag and the current "type". fire maps a "type" string back to a number for
 * ISetTextWrapType. The two mappings mirror each other: 0 forward, 1 inline, 2 top-bottom, 3 rect,
 * 6 backward.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ObjectTextWrappingCommand extends EvCommand {
    private EvInterface evInterface;

    public ObjectTextWrappingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle args) {
        // The result goes into a new bundle, so the caller's bundle is only read for
        // "ui-object-type"; object type 113 reports enabled as false.
        Bundle ret = new Bundle();
        int textWrapType = evInterface.IGetTextWrapType();

        if (args.getInt("ui-object-type") == 113) {
            ret.putBoolean("enabled", false);
        } else {
            ret.putBoolean("enabled", true);
        }

        switch (textWrapType) {
        case 0:
            ret.putString("type", "forward");
            break;
        case 2:
            ret.putString("type", "top-bottom");
            break;
        case 3:
            ret.putString("type", "rect");
            break;
        case 6:
            ret.putString("type", "backward");
            break;
        case 1:
            ret.putString("type", "inline");
            break;
        // Any other wrap type reports "none", which fire does not accept and answers with
        // unhandled.
        default:
            ret.putString("type", "none");
            break;
        }

        return new CommandResult(true, 0, ret);
    }

    @Override
    public CommandResult fire(Bundle args) {
        String textWrapType = args.getString("type");
        // The initial 3 is always either overwritten or dropped, because unknown strings return
        // before ISetTextWrapType is called.
        int nArg = 3;

        if (TextUtils.isEmpty(textWrapType)) {
            return CommandResult.unhandled();
        }

        switch (textWrapType) {
        case "forward":
            nArg = 0;
            break;
        case "top-bottom":
            nArg = 2;
            break;
        case "rect":
            nArg = 3;
            break;
        case "backward":
            nArg = 6;
            break;
        case "inline":
            nArg = 1;
            break;
        default:
            return CommandResult.unhandled();
        }

        evInterface.ISetTextWrapType(nArg);
        return CommandResult.handledResult();
    }
}
