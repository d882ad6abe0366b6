/*
 * Forwards its bundle unchanged to onUiCommandResult and picks the canUse result from the object
 * control type alone.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

public class UiTTSCommand extends FetchTask {

    private final DocumentFragment f;

    public UiTTSCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult canUse(int activeMode, ObjectControlType type) {
        // Matching is by ordinal: ordinals 33 to 35 give code 1 and all others give 2. Reordering
        // the ObjectControlType constants changes which types match.
        switch(type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }
}
