/*
 * Mirrors WordFooterCommand with slot 1 in place of 2. "column-one" and "column-three" pick
 * templates 1 and 2, and "remove" and "edit" call ISetHeaderFooterEdit with a last argument of 1
 * or 0. Unknown or empty types return unhandled, and fetch echoes the given bundle as a handled
 * result.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordHeaderCommand extends EvCommand {

    private EvInterface evInterface;

    public WordHeaderCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        return new CommandResult(true, 0 , params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();
        switch (type) {
            case "column-one":
                evInterface.ISetHeaderFooterTemplate(1, 0, 1);
                break;
            case "column-three":
                evInterface.ISetHeaderFooterTemplate(1, 0, 2);
                break;
            case "remove":
                evInterface.ISetHeaderFooterEdit(0, 1, 1);
                break;
            case "edit":
                evInterface.ISetHeaderFooterEdit(0, 1, 0);
                break;
            default:
                return CommandResult.unhandled();
        }
        // Edit navigates with 0 where the footer command uses 1; remove uses 2 in both, as does
        // WordHeaderFooterCloseCommand.
        if (type.equals("remove")) {
            evInterface.ISetHeaderFooterNavigation(2);
        } else if (type.equals("edit")) {
            evInterface.ISetHeaderFooterNavigation(0);
        }
        return CommandResult.handledResult();
    }
}
