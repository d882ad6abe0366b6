/*
 * Command whose fire reports every request as handled without reading the bundle or calling the
 * engine; canUse and fetch are inherited from EvCommand.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ObjectDistributeCommand extends EvCommand {
    private EvInterface evInterface;

    public ObjectDistributeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

	@Override
	public CommandResult fire(Bundle args) {
		return CommandResult.handledResult();
	}
}
