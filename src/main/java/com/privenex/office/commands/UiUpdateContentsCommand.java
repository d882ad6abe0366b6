/*
 * Gates and launches the contents-update dialog. canUse reports availability from the object
 * control type and from the engine's auto table-of-contents check. fire shows an AipLabelViewModel
 * with the caller's bundle on the parent fragment manager.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

import aiplabel.AipLabelViewModel;

public class UiUpdateContentsCommand extends FetchTask {

    private final DocumentFragment fragment;

    public UiUpdateContentsCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult canUse(final int commandId, final ObjectControlType objectControlType) {
        // Ordinals 33 to 35 get the same code-1 result as a document with no auto TOC. Code 0 is
        // returned only when neither case applies.
        switch (objectControlType.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }

        if (!EvInterface.getInterface().IIsExistAutoTOC()) return new CommandResult(false, 1, null);

        return new CommandResult(false, 0, null);
    }

    @Override
    public CommandResult fire(final Bundle bundle) {
        final AipLabelViewModel contentsDialog= new AipLabelViewModel();

        contentsDialog.setArguments(bundle);
        contentsDialog.show(fragment.getParentFragmentManager(), null);

        return CommandResult.handledResult();
    }

}
