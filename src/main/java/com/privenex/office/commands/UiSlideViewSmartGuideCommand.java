/*
 * Toggles the slide smart guide. fire forwards the request and saves "on" as the
 * "key_slide_smart_guide" preference. fetch asks B2BConfig for the current setting instead of
 * keeping a field.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.B2BConfig;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideViewSmartGuideCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideViewSmartGuideCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        boolean on = param.getBoolean("on");
        f.onUiCommandResult(getClass().getName(), param);
        // save
        RuntimeConfig.getInstance().setBooleanPreference(f.getApplicationContext(), "key_slide_smart_guide", on);
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fetch(Bundle p) {
        Bundle b = new Bundle();
        b.putBoolean("on", B2BConfig.USE_SmartGuide(f.getContext()));
        return new CommandResult(true, 0, b);
    }
}
