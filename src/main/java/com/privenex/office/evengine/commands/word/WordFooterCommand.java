/*
 * Applies a footer action chosen by the bundle's "type" string: one of two template layouts,
 * removal, or edit. Every action targets header/footer slot 2, where WordHeaderCommand uses slot
 * 1. After remove or edit it also changes header/footer navigation. fetch wraps the incoming
 * bundle unchanged in a handled result.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordFooterCommand extends EvCommand {

    private EvInterface evInterface;

    public WordFooterCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        return new CommandResult(true, 0 , params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");
        // A missing or empty type returns unhandled before the switch, so the switch never
        // receives null, which would throw.
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();
        switch (type) {
            case "column-one":
                evInterface.ISetHeaderFooterTemplate(2, 0, 1);
                break;
            case "column-three":
                evInterface.ISetHeaderFooterTemplate(2, 0, 2);
                break;
            case "remove":
                evInterface.ISetHeaderFooterEdit(0, 2, 1);
                break;
            case "edit":
                evInterface.ISetHeaderFooterEdit(0, 2, 0);
                break;
            default:
                return CommandResult.unhandled();
        }
        // Navigation runs only after a recognised case. Remove passes 2, the same value
        // WordHeaderFooterCloseCommand uses, while edit passes 1 here and 0 in WordHeaderCommand.
        // Template choices leave navigation unchanged.
        if (type.equals("remove")) {
            evInterface.ISetHeaderFooterNavigation(2);
        } else if (type.equals("edit")) {
            evInterface.ISetHeaderFooterNavigation(1);
        }
        return CommandResult.handledResult();
    }
}
