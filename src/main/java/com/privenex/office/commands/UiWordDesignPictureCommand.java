/*
 * Remembers the last type string sent through fire and hands it back from fetch, after forwarding
 * the fired bundle to the DocumentFragment.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiWordDesignPictureCommand extends FetchTask {
    private String mEvCommand;
    private DocumentFragment fragment;

    public UiWordDesignPictureCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult fetch(final Bundle bundle) {
        final Bundle resultBundle = new Bundle();
        // Before the first fire call mEvCommand is still null, so fetch returns a null type. Each
        // fire overwrites it.
        resultBundle.putString("type", mEvCommand);

        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(final Bundle bundle) {
        mEvCommand = bundle.getString("type");

        fragment.onUiCommandResult(this.getClass().getName(), bundle);
        return CommandResult.handledResult();
    }
}
