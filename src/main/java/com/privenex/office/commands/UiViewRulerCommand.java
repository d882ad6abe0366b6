/*
 * Reads and writes the ruler visibility setting. fetch reports it under on from B2BConfig. fire
 * saves the requested value as a boolean preference, then notifies the DocumentFragment.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.B2BConfig;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiViewRulerCommand extends FetchTask {
    private DocumentFragment fragment;
    public UiViewRulerCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult fetch(final Bundle bundle) {
        final Bundle resultBundle = new Bundle();

        resultBundle.putBoolean("on", B2BConfig.USE_ShowRuler(fragment.getContext()));

        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(final Bundle bundle) {
        // A bundle without on turns the ruler off, since getBoolean falls back to false. The
        // preference is written before the fragment is told.
        boolean show = bundle.getBoolean("on");
        RuntimeConfig.getInstance().setBooleanPreference(fragment.getApplicationContext(), "key_word_show_ruler", show);

        fragment.onUiCommandResult(this.getClass().getName(), bundle);
        return CommandResult.handledResult();
    }
}
