/*
 * Forwards its bundle to onUiCommandResult under the fully qualified class name and always returns
 * a handled result. It overrides neither canUse nor fetch.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideShowTransitionPreviewCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideShowTransitionPreviewCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        f.onUiCommandResult(getClass().getName(), param);
        return CommandResult.handledResult();
    }
}
