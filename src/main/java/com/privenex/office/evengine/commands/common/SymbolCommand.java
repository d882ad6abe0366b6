/*
 * Inserts one character: fire reads its code from "type" (0 if missing), passes it as the second
 * argument to ICharInsert and always returns handled.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SymbolCommand extends EvCommand {

	private EvInterface e;

    public SymbolCommand(EvInterface engine) {
        e = engine;
    }

	@Override
	public CommandResult fire(Bundle data) {
		int charCode = data.getInt("type");
		app.xml.stream.ICharInsert(0, charCode, 0, 0);
        return CommandResult.handledResult();
	}
}
