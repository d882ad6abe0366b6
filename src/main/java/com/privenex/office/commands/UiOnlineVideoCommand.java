/*
 * Fires by calling the document fragment's onActionBarEvent with the fixed value 4 and reporting
 * the command as handled; the incoming bundle is never read.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiOnlineVideoCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiOnlineVideoCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult fire(Bundle data) {
        documentFragment.onActionBarEvent(4);
        return CommandResult.handledResult();
    }
}
