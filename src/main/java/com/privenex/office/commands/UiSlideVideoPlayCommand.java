/*
 * Forwards slide video play requests and remembers the last "on" and "slide-video-button" values
 * for fetch. canUse depends only on activeMode, and fire skips forwarding when
 * "slide-video-button" is true.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

public class UiSlideVideoPlayCommand extends FetchTask {

    private boolean mBoolean;
    private boolean mButton;

    private DocumentFragment f;

    public UiSlideVideoPlayCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult canUse(int activeMode, ObjectControlType type) {
        // Mode 16 yields code 0 and every other mode yields 1. type is not consulted.
        if(activeMode == 16) {
            return new CommandResult(false, 0, null);
        }
        else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle param) {
        mBoolean = param.getBoolean("on");
        mButton = param.getBoolean("slide-video-button", false);
        // When "slide-video-button" is true, both values are still stored for fetch, but
        // onUiCommandResult is not called.
        if(!mButton) {
            f.onUiCommandResult(getClass().getName(), param);
        }

        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fetch(Bundle p) {
        Bundle b = new Bundle();
        b.putBoolean("on", mBoolean);
        b.putBoolean("slide-video-button", mButton);
        return new CommandResult(true, 0, b);
    }
}
