/*
 * Forwards a request keyed by this class's name to onUiCommandResult, with "on" forced to true.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSheetTabModeCommand extends FetchTask {

    private DocumentFragment f;

    public UiSheetTabModeCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        if (null == param) {
            param = new Bundle();
        }
        // Any "on" from the caller is overwritten, so false never reaches the receiver.
        param.putBoolean("on", true);
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }

}
