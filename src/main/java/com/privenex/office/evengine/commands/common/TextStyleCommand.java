/*
 * Applies a font style by index and reports the current one. canUse gives code 1 when the object
 * type's ordinal is 33, 34 or 35, and 2 for any other. fetch returns IGetStyleTypeIndex under
 * "type", and fire passes a non-negative "type" to ISetFontStyle.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TextStyleCommand extends EvCommand {

	private final EvInterface e;

    public TextStyleCommand(EvInterface engine) {
        e = engine;
    }

	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
        boolean disabled = false;
        int reason = 0;
        // Switching on ordinal ties these cases to the declaration order of the ObjectControlType
        // constants; reordering that enum changes which types are disabled.
        switch (objectType.ordinal()) {
             case 33:
             case 34:
             case 35:
                 disabled = true;
                 reason = 1;
                 break;
        }
        if (disabled) {
            return new CommandResult(false, reason, null);
        }
        return new CommandResult(false, 2, null);
	}

    @Override
    public CommandResult fetch(Bundle data) {
        Bundle result = new Bundle();
        result.putInt("type", app.xml.stream.IGetStyleTypeIndex());
        return new CommandResult(true, 0, result);
    }

	@Override
	public CommandResult fire(Bundle data) {
        final int style = data.getInt("type");
        // A missing key reads as 0, which passes this check and applies style 0.
        if (style < 0) {
            return CommandResult.unhandled();
        }
		app.xml.stream.ISetFontStyle(style);
		return CommandResult.handledResult();
	}
}
