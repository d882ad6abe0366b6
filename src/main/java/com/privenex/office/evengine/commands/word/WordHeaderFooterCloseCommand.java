/*
 * Fires ISetHeaderFooterNavigation(2), the same call the header and footer commands make after
 * "remove". Params are ignored and the result is always handled.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordHeaderFooterCloseCommand extends EvCommand {

    private EvInterface evInterface;

    public WordHeaderFooterCloseCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        evInterface.ISetHeaderFooterNavigation(2);
        return CommandResult.handledResult();
    }
}
